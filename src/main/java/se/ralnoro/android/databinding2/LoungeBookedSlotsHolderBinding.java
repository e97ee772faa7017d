/*
 * Abstract binding for the booked time slots holder layout, exposing its root LinearLayout. The
 * bind overloads attach a binding to an already inflated view, and the one-argument form uses the
 * default DataBindingComponent.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public abstract class LoungeBookedSlotsHolderBinding extends ViewDataBinding {


    public static LoungeBookedSlotsHolderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoungeBookedSlotsHolderBinding bind(View view, DataBindingComponent component) {
        // Passing the layout id lets the library choose the binding class for that layout, and the
        // cast assumes that class is this type.
        return (LoungeBookedSlotsHolderBinding) bind(component, view, R.layout.oslo_lounge_booked_by_me_time_slots_holder_layout);
    }

    public final LinearLayout rootLayout;


    protected LoungeBookedSlotsHolderBinding(DataBindingComponent component, View view, final int fields, LinearLayout layout) {
        super(component, view, fields);
        rootLayout = layout;
    }
}
