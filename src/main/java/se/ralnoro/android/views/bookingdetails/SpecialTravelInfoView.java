/*
 * Wraps the special_travel_info_view layout in a LinearLayout, inflating it through data binding
 * and attaching it as this view's children in each constructor. The resulting
 * TravelInfoBaseBinding is kept so callers can set its variables through getBinding.
 */
package se.ralnoro.android.views.bookingdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.TravelInfoBaseBinding;

public final class SpecialTravelInfoView extends LinearLayout {

    private TravelInfoBaseBinding binding;


    public SpecialTravelInfoView(Context context) {
        super(context);
        // Passing true attaches the inflated root to this view; the cast requires the layout's
        // generated binding to be a TravelInfoBaseBinding.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.special_travel_info_view, this, true);
        this.binding = (TravelInfoBaseBinding) inflated;
    }

    public SpecialTravelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.special_travel_info_view, this, true);
        this.binding = (TravelInfoBaseBinding) inflated;
    }

    public SpecialTravelInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.special_travel_info_view, this, true);
        this.binding = (TravelInfoBaseBinding) inflated;
    }

    public final TravelInfoBaseBinding getBinding() {
        return this.binding;
    }

    /**
     * Only replaces the stored reference; it neither inflates nor attaches any views.
     */
    public final void setBinding(TravelInfoBaseBinding binding) {
        this.binding = binding;
    }
}
