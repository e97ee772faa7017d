/*
 * Draws one seat from a SeatLayout.Seat. The seat image is sized from one of two dimension
 * resources, depending on whether the seat is business class. An initials text is shown only when
 * the seat has a passenger. The seat is observed as local field 0 and its passenger as local field
 * 1, and their change callbacks set bits 1 and 2 of the dirty mask; setSeat sets bit 1 and
 * invalidateAll sets bit 4. executeBindings recomputes size and image only for bit 1 or 4, and
 * visibility and initials for any of the three bits.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.seat.SeatLayout;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.seat.SeatView;

public class SeatViewBindingImpl extends SeatViewBinding   {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // UI Components
    @NonNull
    private final ConstraintLayout seatRoot;
    @NonNull
    private final ScandinavianBoldTextView initialsText;

    // Databinding
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public SeatViewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: the root ConstraintLayout at index 0, the seat image
        // at 1 and the initials text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SeatViewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // A local field count of 2 gives one observation slot for the seat and one for its
        // passenger, matching the registrations at indexes 0 and 1.
        super(bindingComponent, root, 2, (ImageView) bindings[1]);

        // UI Components
        seatRoot = (ConstraintLayout) bindings[0];
        seatRoot.setTag(null);
        initialsText = (ScandinavianBoldTextView) bindings[2];
        initialsText.setTag(null);

        seatImage.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 32 is accepted and routed to setSeat; any other id returns false.
        if (32 == variableId) {
            this.setSeat((SeatLayout.Seat) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setSeat(@Nullable SeatLayout.Seat seat) {
        // Observing the new seat replaces the observation of the old one, so only the current seat
        // can mark this binding dirty.
        this.updateRegistration(0, seat);
        this.seat = seat;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeSeat((SeatLayout.Seat) object, fieldId);
            case 1:
                return this.onChangePassenger((SeatLayout.Passenger) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSeat(SeatLayout.Seat seat, int fieldId) {
        boolean refreshRequired = true;
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            // Field id 36 on the seat sets bit 2, the same bit as a passenger change, so only the
            // visibility and initials are redone, not the size and image.
            case 36:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            default:
                refreshRequired = false;
        }

        return refreshRequired;
    }

    private boolean onChangePassenger(SeatLayout.Passenger passenger, int fieldId) {
        boolean refreshRequired = true;
        switch(fieldId) {
            // Only field id 0 on the passenger sets bit 2; any other passenger field returns false
            // and causes no rebind.
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            default:
                refreshRequired = false;
        }

        return refreshRequired;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        float seatSize = 0.0F;
        SeatLayout.Seat seat = this.seat;
        boolean isOccupied = false;
        String initals = null;
        SeatLayout.Passenger passenger = null;

        long seatField;
        int seatVisibility = 0;
        // Any of bits 1, 2 or 4 means the passenger, and therefore the visibility, must be worked
        // out again.
        if ((dirtyFlags & 7L) != 0L) {
            seatField = dirtyFlags & 5L;
            // The size is computed only for bit 1 or 4. With bit 2 alone, seatSize stays 0.0 but
            // is never applied, because the size step below checks the same mask 5.
            if (seatField != 0L) {
                boolean isBusiness = false;
                if (seat != null) {
                    isBusiness = seat.getBusiness();
                }

                if (seatField != 0L) {
                    if (isBusiness) {
                        dirtyFlags |= 256L;
                    }
                    else {
                        dirtyFlags |= 128L;
                    }
                }

                // A null seat counts as not business and gets the regular seat_size dimension.
                seatSize = (isBusiness ? seatImage.getResources().getDimension(R.dimen.seat_size_business) : seatImage.getResources().getDimension(R.dimen.seat_size));
            }

            if (seat != null) {
                passenger = seat.getPassenger();
            }

            // Registering the current passenger under index 1 lets a later change on it reach
            // onChangePassenger. A null passenger removes the observation of the previous one.
            this.updateRegistration(1, passenger);
            boolean isOccupiedTemp = passenger != null;

            if ((dirtyFlags & 7L) != 0L) {
                if (isOccupiedTemp) {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                }
                else {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                }

            }

            // For example, a seat whose getPassenger() returns null gives isOccupied false and
            // seatVisibility GONE; a seat with a passenger gives VISIBLE.
            seatVisibility = isOccupiedTemp ? View.VISIBLE : View.GONE;
            isOccupied = isOccupiedTemp;
        }

        // Bit 16 is set above only when a passenger exists, so the initials are read just in that
        // case.
        long passengerField =  dirtyFlags & 16L;
        if (passengerField != 0L && passenger != null) {
            initals = passenger.getInitals();
        }

        long occupiedField = dirtyFlags & 7L;
        if (occupiedField != 0L) {
            if (!isOccupied) {
                // An empty seat gets the R.string.empty text, so initials left over from an
                // earlier passenger are replaced rather than kept.
                initals = initialsText.getResources().getString(R.string.empty);
            }
        }

        if (occupiedField != 0L) {
            this.initialsText.setVisibility(seatVisibility);
            TextViewBindingAdapter.setText(this.initialsText, initals);
        }

        long seatDimensionField = dirtyFlags & 5L;
        if (seatDimensionField != 0L) {
            // Width and height both get seatSize, so the image stays square. setSeatImage receives
            // the seat itself, which may be null.
            SeatView.SeatBindingAdapters.setViewWidth(this.seatImage, seatSize);
            SeatView.SeatBindingAdapters.setViewHeight(this.seatImage, seatSize);
            SeatView.SeatBindingAdapters.setSeatImage(this.seatImage, seat);
        }
    }
}
