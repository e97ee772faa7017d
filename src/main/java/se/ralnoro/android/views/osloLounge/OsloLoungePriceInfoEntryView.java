/*
 * Inflates a description-and-price row and fills its two text fields through setters. Outside edit
 * mode the generated binding is also stored as the view's tag, so code that holds only the View
 * can reach the binding through getTag().
 */
package se.ralnoro.android.views.osloLounge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.DescriptionPriceBinding;

public class OsloLoungePriceInfoEntryView extends RelativeLayout {

    private DescriptionPriceBinding binding;

    public OsloLoungePriceInfoEntryView(final Context context) {
        super(context);
        bindLayout();
    }

    public OsloLoungePriceInfoEntryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        bindLayout();
    }

    public OsloLoungePriceInfoEntryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    public void bindLayout() {
        if (this.isInEditMode()) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.oslo_lounge_price_info_entry, this);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.oslo_lounge_price_info_entry, this, true);

            // Tagging the view with its binding lets other code get the binding from the View
            // alone; in edit mode no tag is set and binding stays null.
            setTag(binding);
        }
    }

    public void setPriceText(String priceText){
        binding.priceText.setText(priceText);
    }

    public void setDescriptionText(String descriptionText){
        binding.descriptionText.setText(descriptionText);
    }

}
