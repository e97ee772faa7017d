/*
 * Holds three text views of a single lounge booking row and the OsloLoungeSingleBooking shown in
 * them. The subclass supplies the views and implements setBooking, which stores the booking and
 * schedules the rebind that writes the texts.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.osloLounge.OsloLoungeSingleBooking;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class OsloLoungeSingleBookingBinding extends ViewDataBinding {
    @NonNull
    public final ScandinavianRegularTextView tierLevelText;
    @NonNull
    public final ScandinavianRegularTextView nameText;
    @NonNull
    public final ScandinavianRegularTextView timeText;
    /**
     * Set by the subclass's setBooking, and may be null. No getter exposes it here.
     */
    @Bindable
    protected OsloLoungeSingleBooking mBooking;

    protected OsloLoungeSingleBookingBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                             ScandinavianRegularTextView tierLevelText, ScandinavianRegularTextView
                                                     nameText, ScandinavianRegularTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tierLevelText = tierLevelText;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    /**
     * Implementations must store the booking and schedule a rebind. A null booking is allowed.
     */
    public abstract void setBooking(@Nullable se.ralnoro.android.models.osloLounge.OsloLoungeSingleBooking Booking);
}
