/*
 * Binds a RejseplanenHeaderViewModel's inner model into the RejseplanenHeaderBinding layout and
 * sends taps on rootTo to the adapter's RejseplanenActionListener.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import se.ralnoro.android.adapters.RejseplanenAdapter;
import se.ralnoro.android.databinding2.RejseplanenHeaderBinding;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenHeaderViewModel;

/**
 * Header row of the Rejseplanen list. A tap on rootTo fires onArrivalStationClicked, where the
 * footer fires onReadMoreClicked.
 */
public class RejseplanenHeaderViewHolder extends BaseViewHolder {

    private final RejseplanenAdapter.RejseplanenActionListener listener;

    public RejseplanenHeaderViewHolder(View v, RejseplanenAdapter.RejseplanenActionListener listener){
        super(v);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        // The model must be a RejseplanenHeaderViewModel; the layout binds its getModel value, not
        // the wrapper itself.
        RejseplanenHeaderViewModel rejseplanenHeaderModel = (RejseplanenHeaderViewModel) model;
        RejseplanenHeaderBinding binding = (RejseplanenHeaderBinding) androidx.databinding.DataBindingUtil.bind(itemView);
        binding.setHeader(rejseplanenHeaderModel.getModel());
        // Only rootTo gets a click listener here. A new one replaces the old one on every bind, so
        // one tap gives one callback.
        binding.rootTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArrivalStationClicked();
            }
        });
    }

}
