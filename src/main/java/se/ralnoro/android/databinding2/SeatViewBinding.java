/*
 * Declares the binding for the seat view layout. It exposes the seat ImageView and holds the bound
 * seat. It also inflates R.layout.seat_view_layout through DataBindingUtil and casts the result to
 * this type. Turning the seat into visible state is left to the subclass's setSeat.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.seat.SeatLayout;

public abstract class SeatViewBinding extends ViewDataBinding {

    // UI Components
    public final ImageView seatImage;

    protected SeatLayout.Seat seat;

    protected SeatViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView seatImage) {
        super(bindingComponent, root, localFieldCount);
        this.seatImage = seatImage;
    }

    /**
     * Returns the seat last stored by setSeat, or null if none has been set.
     */
    public SeatLayout.Seat getSeat() {
        return seat;
    }

    public abstract void setSeat(@Nullable SeatLayout.Seat seat);

    /**
     * Same as the four-argument overload called with DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static SeatViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SeatViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SeatViewBinding)DataBindingUtil.inflate(inflater, R.layout.seat_view_layout, root, attachToRoot, bindingComponent);
    }

}
