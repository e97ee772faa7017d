/*
 * Inflates a radio-button row into this view and exposes setters for its description, price and
 * checked state, plus the index it was built with so a caller can tell rows apart. The setters go
 * through binding, which is assigned only when the view is not in edit mode.
 */
package se.ralnoro.android.views.osloLounge;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.RadioItemBinding;

public class OsloLoungeBookingsRadioButtonView extends RelativeLayout {

    private RadioItemBinding binding;
    /**
     * Set once in the constructor and only read back through getIndex.
     */
    private int index;


    public OsloLoungeBookingsRadioButtonView(final Context context, final int index) {
        super(context);
        this.index = index;
        bindLayout();
    }

    public void bindLayout() {
        // Only the non-edit-mode branch stores a binding. With attachToRoot true, this view
        // becomes the parent of the inflated layout in both branches.
        if (this.isInEditMode()) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.oslo_lounge_bookings_radio_button_view, this);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.oslo_lounge_bookings_radio_button_view, this, true);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setDescriptionText(String descriptionText){
        binding.descriptionText.setText(descriptionText);
    }

    public void setPriceText(String priceText){
        binding.priceText.setText(priceText);
    }

    public void setRadioButtonState(boolean isChecked){
        binding.radioButton.setChecked(isChecked);
    }
}
