/*
 * Shows one OsloLoungeSingleBooking in three text views. setBooking stores the booking, sets bit
 * 0x1, notifies listeners and schedules a rebind. executeBindings then reads the tier level, first
 * and last name, and from and to times. It joins the names as "first last" and the times as "from
 * - to", then writes all three texts. The booking is not observed, so only a fresh setBooking call
 * refreshes the row.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.osloLounge.OsloLoungeSingleBooking;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class OsloLoungeSingleBookingBindingImpl extends OsloLoungeSingleBookingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public OsloLoungeSingleBookingBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }

    private OsloLoungeSingleBookingBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The 0 reserves no observable slot. Slot 1 is timeText, 2 is nameText and 3 is
        // tierLevelText.
        super(_bindingComponent, _root, 0
                , (ScandinavianRegularTextView) _bindings[3]
                , (ScandinavianRegularTextView) _bindings[2]
                , (ScandinavianRegularTextView) _bindings[1]
        );
        this.tierLevelText.setTag(null);
        this.root = (LinearLayout) _bindings[0];
        this.root.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit and lies inside the 0x3 mask, so the first pass writes
            // all three texts.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id stores nothing and returns false.
        if (4 == variableId) {
            setBooking((OsloLoungeSingleBooking) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBooking(@Nullable OsloLoungeSingleBooking Booking) {
        this.mBooking = Booking;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slot is registered, so changes inside a booking never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OsloLoungeSingleBooking booking = mBooking;
        java.lang.String nameTextJavaLangObjectStringFirstNameJavaLangStringAndAndNameTextJavaLangObjectStringLastName = null;
        java.lang.String modelTierLevel = null;
        java.lang.String modelLastName = null;
        java.lang.String modelFirstName = null;
        java.lang.String timeTextJavaLangStringModelFromTimeJavaLangString = null;
        java.lang.String nameTextJavaLangStringModelFirstNameJavaLangStringAndAndNameTextJavaLangStringModelLastName = null;
        java.lang.String booleanModelToTime = null;

        // Either bit, 0x1 for a new booking or 0x2 for a full refresh, re-reads all fields and
        // rewrites all three texts.
        if ((dirtyFlags & 0x3L) != 0) {

                // The getters run only for a non-null booking. The joins below run either way,
                // because they sit outside this check.
                if (booking != null) {
                    // read model.tierLevel
                    modelTierLevel = booking.getTierLevel();
                    // read model.lastName
                    modelLastName = booking.getLastName();
                    // read model.firstName
                    modelFirstName = booking.getFirstName();
                    // read model.fromTime
                    timeTextJavaLangStringModelFromTimeJavaLangString = booking.getFromTime();
                    // read model.toTime
                    booleanModelToTime = booking.getToTime();
                }


                // read model.firstName + " "
                nameTextJavaLangObjectStringFirstNameJavaLangStringAndAndNameTextJavaLangObjectStringLastName = (modelFirstName) + (" ");
                // read (model.firstName + " ") + model.lastName
                nameTextJavaLangObjectStringFirstNameJavaLangStringAndAndNameTextJavaLangObjectStringLastName = (nameTextJavaLangObjectStringFirstNameJavaLangStringAndAndNameTextJavaLangObjectStringLastName) + (modelLastName);
                // The joined name is copied into the variable that setText receives. Example:
                // first name "X" and last name "Y" give "X Y", and from "10:00" to "11:00" gives
                // "10:00 - 11:00".
                nameTextJavaLangStringModelFirstNameJavaLangStringAndAndNameTextJavaLangStringModelLastName = (nameTextJavaLangObjectStringFirstNameJavaLangStringAndAndNameTextJavaLangObjectStringLastName);
                // read model.fromTime + " - "
                timeTextJavaLangStringModelFromTimeJavaLangString = (timeTextJavaLangStringModelFromTimeJavaLangString) + (" - ");
                // read (model.fromTime + " - ") + model.toTime
                timeTextJavaLangStringModelFromTimeJavaLangString = (timeTextJavaLangStringModelFromTimeJavaLangString) + (booleanModelToTime);
        }
        // Uses the same mask as the reads, so the texts always come from this pass's values.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tierLevelText, modelTierLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextJavaLangStringModelFirstNameJavaLangStringAndAndNameTextJavaLangStringModelLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeTextJavaLangStringModelFromTimeJavaLangString);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): model
//   flag 1 (0x2L): null
// flag mapping end
