/*
 * Binds a RejseplanenFooterViewModel's title into the BoldTextBinding layout and routes taps to
 * the adapter's RejseplanenActionListener.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import se.ralnoro.android.adapters.RejseplanenAdapter;
import se.ralnoro.android.databinding2.BoldTextBinding;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenFooterViewModel;

/**
 * Footer row of the Rejseplanen list. A tap anywhere on its footer container fires the listener's
 * onReadMoreClicked.
 */
public class RejseplanenFooterViewHolder extends BaseViewHolder {

    /**
     * Supplied by whoever creates the holder and kept for its lifetime; every tap on any row this
     * holder binds goes to it.
     */
    private final RejseplanenAdapter.RejseplanenActionListener listener;

    public RejseplanenFooterViewHolder(View v, RejseplanenAdapter.RejseplanenActionListener listener){
        super(v);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        RejseplanenFooterViewModel footerViewModel = (RejseplanenFooterViewModel) model;
        BoldTextBinding binding = (BoldTextBinding) androidx.databinding.DataBindingUtil.bind(itemView);
        binding.setText(footerViewModel.getTitle());
        // Set on every bind and replaces the previous click listener, so a recycled holder fires
        // once per tap.
        binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReadMoreClicked();
            }
        });
    }
}
