/*
 * Binds a footer row: the model is cast to FooterModel, its title goes to the data-bound layout,
 * and tapping the root view calls the adapter's footer listener.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.adapters.FlyTogetRecyclerAdapter.FooterClickListener;
import se.ralnoro.android.databinding2.RelativeLayoutTextBinding;
import se.ralnoro.android.fragments.FooterModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class ClickableViewHolder extends BaseViewHolder {
    private final FooterClickListener listener;

    public ClickableViewHolder(View itemView, FooterClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        // Throws ClassCastException if the adapter hands this holder any model other than a
        // FooterModel.
        final FooterModel itemModel = (FooterModel) model;

        RelativeLayoutTextBinding binding = DataBindingUtil.bind(itemView);
        binding.setTitle(itemModel.getTitle());
        binding.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFooterClicked();
            }
        });
    }
}
