/*
 * Holds ten views of a seat passenger row and the SeatLayout.Passenger bound to them. The views
 * are two icons, a seat label, three regular and bold texts, a passenger name and three
 * RelativeLayouts. A subclass constructor passes the views in; setPassenger is abstract and left
 * to the subclass. getPassenger returns the passenger field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.seat.SeatLayout;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SeatPassengerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView seatIcon;
    @NonNull
    public final TextView seatLabel;
    @NonNull
    public final ScandinavianBoldTextView nameText;
    @NonNull
    public final ScandinavianRegularTextView detailText;
    @NonNull
    public final RelativeLayout firstRow;
    @NonNull
    public final ScandinavianRegularTextView statusText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ScandinavianBoldTextView passengerName;
    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;
    /**
     * Stays null until a subclass stores a passenger.
     */
    @Bindable
    protected SeatLayout.Passenger mPassenger;

    /**
     * Each view is stored exactly as passed. _localFieldCount reserves the superclass's observable
     * slots.
     */
    protected SeatPassengerBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                   ImageView seatIcon, TextView seatLabel, ScandinavianBoldTextView
                                           nameText, ScandinavianRegularTextView detailText,
                                   RelativeLayout firstRow, ScandinavianRegularTextView statusText,
                                   ImageView statusIcon, ScandinavianBoldTextView passengerName,
                                   RelativeLayout leftPanel, RelativeLayout rightPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seatIcon = seatIcon;
        this.seatLabel = seatLabel;
        this.nameText = nameText;
        this.detailText = detailText;
        this.firstRow = firstRow;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.passengerName = passengerName;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    /**
     * Implementations decide how a passenger, or null, reaches the views.
     */
    public abstract void setPassenger(@Nullable SeatLayout.Passenger Passenger);

    /**
     * Returns the stored passenger, possibly null, without triggering any rebind.
     */
    @Nullable
    public SeatLayout.Passenger getPassenger() {
        return mPassenger;
    }
}
