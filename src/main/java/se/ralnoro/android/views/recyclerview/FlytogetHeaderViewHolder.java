/*
 * Binds the header row: the model is cast to FlytogetHeaderViewModel, and only its inner Flytoget
 * model is passed to the layout's data binding.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.databinding2.FlytogetBinding;
import se.ralnoro.android.models.flytoget.FlytogetHeaderViewModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class FlytogetHeaderViewHolder extends BaseViewHolder {

    public FlytogetHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecyclerViewModel model) {
        FlytogetHeaderViewModel headerModel = (FlytogetHeaderViewModel) model;
        FlytogetBinding binding = DataBindingUtil.bind(itemView);
        binding.setModel(headerModel.getFlytogetModel());
    }
}
