/*
 * Binds an inspection form item row. The title is built by InspectionFormFragment.formatTitle from
 * the item's model and the view context. Tapping the root layout passes that same model to the
 * search click handler.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.databinding2.BaseArrowItemBinding;
import se.ralnoro.android.fragments.inspectionform.InspectionFormFragment;
import se.ralnoro.android.fragments.inspectionform.InspectionFormItem;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class InspectionFormItemViewHolder extends BaseViewHolder {
    private final SearchClickHandler listener;

    public InspectionFormItemViewHolder(View itemView, SearchClickHandler listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        final InspectionFormItem item = (InspectionFormItem) model;

        BaseArrowItemBinding binding = DataBindingUtil.bind(itemView);
        binding.textView.setText(InspectionFormFragment.formatTitle(item.getModel(), itemView.getContext()));
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler gets the inner model, not the recycler item that wraps it.
                listener.onReportOpened(item.getModel());
            }
        });
    }
}
