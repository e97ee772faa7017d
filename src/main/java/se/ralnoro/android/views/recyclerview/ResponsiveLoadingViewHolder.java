/*
 * Loading row of a paging list: binds a ResponsiveLoadingViewModel's inner model into the
 * LoadingViewBinding layout, and asks the OnLoadMoreListener for more items when loadingContainer
 * is tapped.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import se.ralnoro.android.adapters.LoadingAdapter;
import se.ralnoro.android.databinding2.LoadingViewBinding;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.recyclerview.ResponsiveLoadingViewModel;

public class ResponsiveLoadingViewHolder extends BaseViewHolder {

    /**
     * The listener to call on a tap, fixed at construction.
     */
    private final LoadingAdapter.OnLoadMoreListener listener;

    public ResponsiveLoadingViewHolder(View v, LoadingAdapter.OnLoadMoreListener listener) {
        super(v);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        ResponsiveLoadingViewModel loadingViewHolderModel = (ResponsiveLoadingViewModel) model;
        final LoadingViewBinding binding = (LoadingViewBinding) androidx.databinding.DataBindingUtil.bind(itemView);
        binding.setModel(loadingViewHolderModel.getModel());
        // Registered again on each bind and replaces the previous one, so each tap calls
        // onLoadMore once.
        binding.loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoadMore();
            }
        });
    }
}
