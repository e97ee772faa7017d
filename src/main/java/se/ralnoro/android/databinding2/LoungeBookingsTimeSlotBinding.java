/*
 * Abstract binding for a booking time slot row: a title row with the time text, book and cancel
 * controls, and a container of radio buttons. The inflate overloads create the views from the
 * layout, and the bind overloads attach to views that already exist. Overloads without a component
 * use the default DataBindingComponent. The constructor stores all seven views, root included, in
 * public fields.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class LoungeBookingsTimeSlotBinding extends ViewDataBinding {

    public static LoungeBookingsTimeSlotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static LoungeBookingsTimeSlotBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
        // DataBindingUtil.inflate returns the binding for the inflated root, and with
        // attachToParent true the view is also added to parent.
        return (LoungeBookingsTimeSlotBinding) DataBindingUtil.inflate(inflater, R.layout.oslo_lounge_bookings_time_slot_layout, parent, attachToParent, component);
    }

    public static LoungeBookingsTimeSlotBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoungeBookingsTimeSlotBinding bind(View view, DataBindingComponent component) {
        return (LoungeBookingsTimeSlotBinding) bind(component, view, R.layout.oslo_lounge_bookings_time_slot_layout);
    }

    public final Button bookButton;
    /**
     * cancelButton is typed as a text view rather than a Button, so only TextView methods are
     * available on it.
     */
    public final ScandinavianRegularTextView cancelButton;
    public final LinearLayout radioButtons;
    public final LinearLayout radioButtonsContainer;
    public final ScandinavianBlackTextView timeText;
    public final RelativeLayout titleRow;
    public final LinearLayout rootLayout;

    protected LoungeBookingsTimeSlotBinding(
            DataBindingComponent component, View view, int fields,  Button button, ScandinavianRegularTextView text, LinearLayout layout, LinearLayout container, ScandinavianBlackTextView time, RelativeLayout relativeLayout, LinearLayout layout1) {
        super(component, view, fields);
        bookButton = button;
        cancelButton = text;
        radioButtons = layout;
        radioButtonsContainer = container;
        timeText = time;
        titleRow = relativeLayout;
        rootLayout = layout1;
    }
}
