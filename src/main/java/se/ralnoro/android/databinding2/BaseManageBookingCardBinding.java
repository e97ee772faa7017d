/*
 * Abstract binding for the manage-booking card layout. It exposes a Button, a LinearLayout
 * container and a SASBlueButton action button, and holds the BookingStateModel that subclasses
 * receive through setBookingState. Unlike the bind-based bases, it creates the views itself: the
 * static inflate overloads inflate manage_booking_card_view_layout and return its binding.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.views.generic.SASBlueButton;

public abstract class BaseManageBookingCardBinding extends ViewDataBinding {

    public final Button button;
    public final LinearLayout container;
    public final SASBlueButton actionButton;

    protected BookingStateModel bookingState;

    protected BaseManageBookingCardBinding(androidx.databinding.DataBindingComponent component, View view, int local, Button button, LinearLayout container, SASBlueButton actionButton) {
        super(component, view, local);
        this.button = button;
        this.container = container;
        this.actionButton = actionButton;
    }

    public abstract void setBookingState(BookingStateModel bookingState);

    public static BaseManageBookingCardBinding inflate(LayoutInflater inflater, ViewGroup view, boolean attachToParent) {
        // Shorthand that passes DataBindingUtil's default component.
        return inflate(inflater, view, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    public static BaseManageBookingCardBinding inflate(LayoutInflater inflater, ViewGroup view, boolean attachToParent, androidx.databinding.DataBindingComponent component) {
        // As with LayoutInflater.inflate, attachToParent false means the given ViewGroup only
        // supplies layout parameters and does not receive the root.
        return (BaseManageBookingCardBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.manage_booking_card_view_layout, view, attachToParent, component);
    }

}
