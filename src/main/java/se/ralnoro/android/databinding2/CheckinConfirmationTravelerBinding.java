/*
 * Binds a traveler card to an observable CheckinTravelerViewState, extending
 * CheckinTravelerBinding, which holds the shared views and the mTraveler field. setTraveler stores
 * the state and subscribes to it, onChangeTraveler turns property notifications into dirty bits,
 * and executeBindings rewrites only the views whose masks overlap the pending bits. nameText shows
 * getErrorText and subtitleText shows getNote. detailsContainer follows isExpanded, divider1 and
 * cepRow2 both follow isSelected, and travelerList receives getTravelers through
 * CheckinTravelerListBinder.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.models.checkin.CheckinConfirmationTravelerModel;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.checkin.traveler.CheckinTravelerViewState;
import se.ralnoro.android.ui.checkin.views.CheckinTravelerListBinder;
import se.ralnoro.android.ui.checkin.views.CheckinTravelerListView;
import se.ralnoro.android.views.cep.CepRowView;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class CheckinConfirmationTravelerBinding extends CheckinTravelerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten views, in slots 7 to 16, are found by resource id; slots 0 to 6 come from binding tags,
     * and only those have their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bound_header, 7);
        sViewsWithIds.put(R.id.bound_info, 8);
        sViewsWithIds.put(R.id.caret, 9);
        sViewsWithIds.put(R.id.change_seat_divider, 10);
        sViewsWithIds.put(R.id.change_seat_row, 11);
        sViewsWithIds.put(R.id.fqtv_divider, 12);
        sViewsWithIds.put(R.id.fqtv_row, 13);
        sViewsWithIds.put(R.id.traveler_header_divider, 14);
        sViewsWithIds.put(R.id.traveler_header, 15);
        sViewsWithIds.put(R.id.travelers_divider, 16);
    }
    // views
    private final CardView cardView;
    private final ScandinavianRegularTextView nameText;
    private final ScandinavianRegularTextView subtitleText;
    private final LinearLayout detailsContainer;

    /**
     * Bits: 0x1 for a new traveler or an all-properties notice, 0x2 through 0x20 for one property
     * each, and 0x40 for invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public CheckinConfirmationTravelerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private CheckinConfirmationTravelerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The thirteen views after the field count follow the base constructor's parameter order;
        // misplacing a slot would cast the wrong view and fail with ClassCastException.
        super(bindingComponent, root, 1
            , (CepRowView) bindings[7]
            , (LinearLayout) bindings[8]
            , (AppCompatImageView) bindings[9]
            , (View) bindings[3]
            , (CepRowView) bindings[4]
            , (View) bindings[10]
            , (CepRowView) bindings[11]
            , (View) bindings[12]
            , (CepRowView) bindings[13]
            , (ScandinavianBlackTextView) bindings[15]
            , (View) bindings[14]
            , (CheckinTravelerListView) bindings[6]
            , (View) bindings[16]
            );
        this.divider1.setTag(null);
        this.cepRow2.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.nameText = (ScandinavianRegularTextView) bindings[1];
        this.nameText.setTag(null);
        this.subtitleText = (ScandinavianRegularTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.detailsContainer = (LinearLayout) bindings[5];
        this.detailsContainer.setTag(null);
        this.travelerList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask from 0x43 to 0x61, so the next pass rewrites all six bound
                // views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 58 and casts it to CheckinTravelerViewState; any other id
        // returns false.
        if (58 == variableId) {
            setTraveler((CheckinTravelerViewState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTraveler(CheckinTravelerViewState Traveler) {
        // Subscribes to the state in local field slot 0, so its notifications come back through
        // onFieldChange.
        updateRegistration(0, Traveler);
        this.mTraveler = Traveler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTraveler((CheckinTravelerViewState) object, fieldId);
        }
        return false;
    }
    /**
     * Converts a property id to its dirty bit and returns true to schedule a rebind. For example,
     * id 88 sets 0x8, which only the 0x49 mask contains, so just divider1 and cepRow2 are reshown
     * or hidden from isSelected.
     */
    private boolean onChangeTraveler(CheckinTravelerViewState Traveler, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock keeps notifications that arrive mid-pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CheckinTravelerViewState traveler = this.mTraveler;
        List<CheckinConfirmationTravelerModel> travelerTravelers = null;
        CharSequence travelerName;
        String travelerNote;
        boolean travelerExpanded;
        boolean travelerSelected;
        // each dirty bit refreshes only the bindings that depend on that property
        if ((dirtyFlags & 0x7fL) != 0) {
            // A value is read only when its bit, 0x1 or 0x40 is pending and traveler is non-null;
            // otherwise it falls back to null or false.
            travelerName = (dirtyFlags & 0x43L) != 0 && traveler != null ? traveler.getErrorText() : null;
            travelerNote = (dirtyFlags & 0x45L) != 0 && traveler != null ? traveler.getNote() : null;
            if ((dirtyFlags & 0x49L) != 0 && traveler != null) {
                travelerSelected = traveler.isSelected();
            } else {
                travelerSelected = false;
            }
            // There is no else branch here, so the list stays null when the mask misses or
            // traveler is null, and setTravelers can then receive null.
            if ((dirtyFlags & 0x61L) != 0 && traveler != null) {
                travelerTravelers = traveler.getTravelers();
            }
            if ((dirtyFlags & 0x51L) != 0 && traveler != null) {
                travelerExpanded = traveler.isExpanded();
            } else {
                travelerExpanded = false;
            }
        } else {
            travelerName = null;
            travelerNote = null;
            travelerTravelers = null;
            travelerSelected = false;
            travelerExpanded = false;
        }
        // Both views share one mask and one value, so their visibility always changes together.
        if ((dirtyFlags & 0x49L) != 0) {
            ViewBindingAdapters.setVisible(this.divider1, travelerSelected);
            ViewBindingAdapters.setVisible(this.cepRow2, travelerSelected);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, travelerName);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, travelerNote);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            ViewBindingAdapters.setVisible(this.detailsContainer, travelerExpanded);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            CheckinTravelerListBinder.setTravelers(this.travelerList, travelerTravelers);
        }
    }
}
