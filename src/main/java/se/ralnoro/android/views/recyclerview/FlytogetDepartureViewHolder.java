/*
 * Binds a departure row: the model is cast to FlytogetDepartureModel and handed to the layout's
 * data binding. The holder sets no views itself and registers no listeners.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.databinding2.DepartureBaseBinding;
import se.ralnoro.android.models.flytoget.FlytogetDepartureModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class FlytogetDepartureViewHolder extends BaseViewHolder {

    public FlytogetDepartureViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecyclerViewModel model) {
        FlytogetDepartureModel departureModel = (FlytogetDepartureModel) model;
        DepartureBaseBinding binding = DataBindingUtil.bind(itemView);
        binding.setDeparture(departureModel);
    }
}
