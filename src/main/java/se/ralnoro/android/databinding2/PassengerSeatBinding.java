/*
 * Shows one passenger's seat row: the name in upper case, an infant note, the selected seat
 * number, a price and a highlighted background, all read from a SeatLayout.Passenger. setPassenger
 * stores the passenger and observes it as local field 0. The changes it reports come in through
 * onFieldChange, which sets one dirty bit per property. executeBindings takes and clears the bits
 * under the lock, derives only the values whose bits are set and writes them to the views. It also
 * re-observes the current selected seat as local field 1, so changes on that seat trigger a rebind
 * too.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.seat.SeatLayout;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.seat.SeatView;

public class PassengerSeatBinding extends SeatPassengerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two views without a binding expression are looked up by id; the eight views
        // whose tags are cleared in the constructor occupy slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_value, 8);
        sViewsWithIds.put(R.id.text_container, 9);
    }
    /**
     * Bit layout: 0x1 passenger replaced or wholly changed, 0x2 selected seat, 0x4 highlighted,
     * 0x8 price, 0x10 full pass. Bits from 0x20 up are set only on the local copy inside
     * executeBindings, to record which branch a condition took.
     */
    private long mDirtyFlags = -1L;

    public PassengerSeatBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PassengerSeatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the observer slots for the passenger (0) and its
        // selected seat (1).
        super(bindingComponent, root, 2
            , (ImageView) bindings[8]
            , (TextView) bindings[4]
            , (ScandinavianBoldTextView) bindings[2]
            , (ScandinavianRegularTextView) bindings[6]
            , (RelativeLayout) bindings[0]
            , (ScandinavianRegularTextView) bindings[7]
            , (ImageView) bindings[5]
            , (ScandinavianBoldTextView) bindings[1]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[9]
            );
        this.seatLabel.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.firstRow.setTag(null);
        this.statusText.setTag(null);
        this.statusIcon.setTag(null);
        this.passengerName.setTag(null);
        this.leftPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings (0x1f, 0x11, 0x13, 0x15, 0x19) includes 0x10,
            // so a full pass recomputes every view.
            mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 36 is the id setPassenger reports; any other id is rejected with false. A variable that
        // is not a SeatLayout.Passenger throws ClassCastException.
        if (36 == variableId) {
            setPassenger((SeatLayout.Passenger) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPassenger(SeatLayout.Passenger Passenger) {
        // Moves the slot 0 observer from the old passenger to this one, or drops it for null, so
        // later property changes reach onFieldChange.
        updateRegistration(0, Passenger);
        this.mPassenger = Passenger;
        synchronized(this) {
            // Only 0x1 is set, but every data mask includes it, so replacing the passenger
            // refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int LOCAL_FIELD_id, Object object, int fieldId) {
        // LOCAL_FIELD_id selects the observed object; returning true tells the superclass to
        // schedule a rebind.
        switch (LOCAL_FIELD_id) {
            // the passenger
            case 0 :
                return onChangePassenger((SeatLayout.Passenger) object, fieldId);
            // the passenger's selected seat
            case 1 :
                return onChangePassengerSeatSelected((SeatLayout.Seat) object, fieldId);
        }
        return false;
    }
    private boolean onChangePassenger(SeatLayout.Passenger Passenger, int fieldId) {
        // Field id 0 means the passenger reported a change to all its properties, and it is
        // handled like a new passenger.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // highlighted
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // seatSelected
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // price
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassengerSeatSelected(SeatLayout.Seat PassengerSeatSelected, int fieldId) {
        // Only a whole-object change on the seat is acted on, and it marks the selected-seat bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults mean a null passenger gives a null name, a hidden infant note, price 0,
        // no seat and a white background.
        int passengerGetHasInfantViewVISIBLEViewGONE = 0;
        SeatLayout.Seat passengerSeatSelected = null;
        float passengerGetPrice = 0f;
        int passengerGetHighlightedFirstRowBackground = 0;
        boolean PassengerSeatSelected = false;
        String passengerGetFullNameToUpperCase = null;
        String passengerSeatSelectedGetNumberViewSTRINGEMPTY = null;
        String passengerSeatSelectedGetNumber = null;
        SeatLayout.Passenger Passenger = this.mPassenger;
        String passengerGetFullName = null;
        boolean passengerGetHasInfant = false;
        int PassengerSeatSelectedViewVISIBLEViewINVISIBLE = 0;
        boolean passengerGetHighlighted = false;
        int PassengerSeatSelectedViewGONEViewVISIBLE = 0;
        int PassengerSeatSelectedViewVISIBLEViewGONE = 0;

        // 0x1f covers all five data bits; when none is set, no value is derived.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                    if (Passenger != null) {
                        // read passenger.fullName
                        passengerGetFullName = Passenger.getFullName();
                        // read passenger.hasInfant
                        passengerGetHasInfant = Passenger.getHasInfant();
                    }
                if((dirtyFlags & 0x11L) != 0) {
                    if(passengerGetHasInfant) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // Guards toUpperCase against a missing name; the no-argument toUpperCase uses the
                // default locale.
                if (passengerGetFullName != null) {
                    // read passenger.fullName.toUpperCase()
                    passengerGetFullNameToUpperCase = passengerGetFullName.toUpperCase();
                }
                // read passenger.hasInfant ? View.VISIBLE : View.GONE
                passengerGetHasInfantViewVISIBLEViewGONE = ((passengerGetHasInfant) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (Passenger != null) {
                        // read passenger.price
                        passengerGetPrice = Passenger.getPrice();
                    }
            }
            // Seat views refresh on passenger, seat or full changes. For example, 0x2 from
            // onChangePassengerSeatSelected passes, because 0x2 & 0x13 = 0x2.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (Passenger != null) {
                        // read passenger.seatSelected
                        passengerSeatSelected = Passenger.getSeatSelected();
                    }
                    // Moves the slot 1 observer to the passenger's current seat, or drops it when
                    // there is none, so a later change on that seat reaches
                    // onChangePassengerSeatSelected.
                    updateRegistration(1, passengerSeatSelected);

                    // read passenger.seatSelected != null
                    PassengerSeatSelected = passengerSeatSelected != null;

                    if((dirtyFlags & 0x13L) != 0) {
                        // With a seat, 0x1000 is set and later allows the seat number to be read.
                        // Without one it stays clear, so getNumber is never called on a missing
                        // seat.
                        if(PassengerSeatSelected) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                        }
                    }
                // With a seat, the detail text is gone, the status text and icon are visible and
                // the left panel is visible. Without one, the detail text is visible, the status
                // views are INVISIBLE and still take space, and the left panel is gone.
                if(PassengerSeatSelected) {
                        PassengerSeatSelectedViewGONEViewVISIBLE = View.GONE;
                }
                else {
                        PassengerSeatSelectedViewGONEViewVISIBLE = View.VISIBLE;
                }
                if(PassengerSeatSelected) {
                        PassengerSeatSelectedViewVISIBLEViewINVISIBLE = View.VISIBLE;
                }
                else {
                        PassengerSeatSelectedViewVISIBLEViewINVISIBLE = View.INVISIBLE;
                }
                if(PassengerSeatSelected) {
                        PassengerSeatSelectedViewVISIBLEViewGONE = View.VISIBLE;
                }
                else {
                        PassengerSeatSelectedViewVISIBLEViewGONE = View.GONE;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (Passenger != null) {
                        // read passenger.highlighted
                        passengerGetHighlighted = Passenger.getHighlighted();
                    }
                // Highlighted passengers get the blue_sas_alpha colour and others get white,
                // resolved through firstRow's resources.
                if((dirtyFlags & 0x15L) != 0) {
                    if(passengerGetHighlighted) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read passenger.highlighted ? @color/blue_sas_alpha : @color/white
                    passengerGetHighlightedFirstRowBackground = getColorFromResource(firstRow, passengerGetHighlighted ? R.color.blue_sas_alpha : R.color.white);
            }
        }
        // The local 0x1000 bit exists only when a seat was found above, so a passenger without a
        // seat skips this read.
        if ((dirtyFlags & 0x1000L) != 0) {

                    if (passengerSeatSelected != null) {
                        // read passenger.seatSelected.number
                        passengerSeatSelectedGetNumber = passengerSeatSelected.getNumber();
                    }
        }
        if ((dirtyFlags & 0x13L) != 0) {

                // With no seat, seatLabel gets the empty string resource; otherwise it gets the
                // number read above.
                if(!PassengerSeatSelected) {
                    // read seatLabel.getResources().getString(R.string.empty)
                    passengerSeatSelectedGetNumberViewSTRINGEMPTY = seatLabel.getResources().getString(R.string.empty);
                }
                else {
                    passengerSeatSelectedGetNumberViewSTRINGEMPTY = passengerSeatSelectedGetNumber;
                }
        }
        // Views are written only for groups whose mask matched, so views unaffected by a change
        // keep their state.
        if ((dirtyFlags & 0x13L) != 0) {

            this.seatLabel.setText(passengerSeatSelectedGetNumberViewSTRINGEMPTY);
            this.detailText.setVisibility(PassengerSeatSelectedViewGONEViewVISIBLE);
            this.statusText.setVisibility(PassengerSeatSelectedViewVISIBLEViewINVISIBLE);
            this.statusIcon.setVisibility(PassengerSeatSelectedViewVISIBLEViewINVISIBLE);
            this.leftPanel.setVisibility(PassengerSeatSelectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.nameText.setVisibility(passengerGetHasInfantViewVISIBLEViewGONE);
            // The adapter's setText skips the write when the displayed text already equals the new
            // one.
            TextViewBindingAdapter.setText(this.passengerName, passengerGetFullNameToUpperCase);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // setBackgroundTintList exists only from API level 21, so older devices keep the
            // layout's background.
            if(getBuildSdkInt() >= 21) {

                this.firstRow.setBackgroundTintList(Converters.convertColorToColorStateList(passengerGetHighlightedFirstRowBackground));
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Formatting is left to SeatView.SeatBindingAdapters.setPriceText, which gets 0 for a
            // null passenger.
            SeatView.SeatBindingAdapters.setPriceText(this.statusText, passengerGetPrice);
        }
    }
}
