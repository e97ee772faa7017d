/*
 * Binds a RejseplanenDepartureModel to its row through the RejseplanenDepartureBinding data
 * binding.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import se.ralnoro.android.databinding2.RejseplanenDepartureBinding;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenDepartureModel;

public class RejseplanenDepartureViewHolder extends BaseViewHolder {

    public RejseplanenDepartureViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecyclerViewModel model) {
        // The adapter must pass a RejseplanenDepartureModel here; any other RecyclerViewModel
        // makes this cast throw ClassCastException.
        RejseplanenDepartureModel departure = (RejseplanenDepartureModel) model;
        // The binding is fetched from itemView on every bind.
        RejseplanenDepartureBinding binding = (RejseplanenDepartureBinding) androidx.databinding.DataBindingUtil.bind(itemView);
        binding.setDeparture(departure);
    }
}
