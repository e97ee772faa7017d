/*
 * Binds one checkbox row layout to an observable TravelerFormState. The constructor maps the
 * inflated views, setCheckboxState stores the model and subscribes to it, and
 * onChangeCheckboxState turns each property notification into a bit in mDirtyFlags. When the
 * framework later calls executeBindings, the pending bits are read and cleared under the object
 * lock, and only the views whose masks overlap them are rewritten. Seven getters feed seven view
 * writes: text for titleText, labelText, valueText and extraText, and visibility for checkBox,
 * labelText and detailsLayout.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.checkin.traveler.TravelerFormState;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class CheckinCheckboxRowBinding extends CheckinCheckboxRowBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the container is looked up by resource id, into slot 7 of the bindings array; slots 0
     * to 6 are filled from the binding tags on views in the layout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 7);
    }
    // views
    private final CardView cardView;
    private final ScandinavianRegularTextView labelText;
    private final LinearLayout detailsLayout;
    private final ScandinavianRegularTextView valueText;
    private final ScandinavianRegularTextView extraText;

    /**
     * Pending-change bits: 0x1 is a new model or an all-properties notice, 0x2 through 0x80 each
     * stand for one model property, and 0x100 is set by invalidateAll. The -1 start value is
     * overwritten by the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = -1L;
    public CheckinCheckboxRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CheckinCheckboxRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, matching the single observable registered at index 0;
        // checkBox, container and titleText go to the base class in the order its constructor
        // declares them.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[3]
            , (LinearLayout) bindings[7]
            , (ScandinavianBlackTextView) bindings[1]
            );
        // Clearing tags removes the binding markers that mapBindings read; container was found by
        // id and is not touched.
        this.checkBox.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.labelText = (ScandinavianRegularTextView) bindings[2];
        this.labelText.setTag(null);
        this.detailsLayout = (LinearLayout) bindings[4];
        this.detailsLayout.setTag(null);
        this.valueText = (ScandinavianRegularTextView) bindings[5];
        this.valueText.setTag(null);
        this.extraText = (ScandinavianRegularTextView) bindings[6];
        this.extraText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules a first full pass; until setCheckboxState supplies a model, that pass binds
        // null text and false visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 lies in every view mask (0x103 through 0x181), so
                // the next pass rewrites all seven views and any earlier bits add nothing.
                mDirtyFlags = 0x100L;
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
        if (58 == variableId) {
            setCheckboxState((TravelerFormState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCheckboxState(TravelerFormState CheckboxState) {
        // Listens to the new state in local field slot 0, so its later notifications arrive
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, CheckboxState);
        this.mModel = CheckboxState;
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
                return onChangeCheckboxState((TravelerFormState) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to its dirty bit and returns true so a rebind is scheduled; unknown ids
     * return false. For example, id 82 sets 0x4, which only the 0x105 mask contains, so just
     * labelText's text is rewritten from getDocumentNumber.
     */
    private boolean onChangeCheckboxState(TravelerFormState CheckboxState, int fieldId) {
        // Field id 0 means any property may have changed, so it sets the same 0x1 bit as replacing
        // the model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 116) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared together under the lock, so a notification that arrives
            // during this pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TravelerFormState checkboxState = this.mModel;
        boolean checkboxStateChecked = false;
        boolean checkboxStateVisaRequired;
        String checkboxStateLastName;
        String checkboxStateFirstName;
        boolean checkboxStateEnabled;
        CharSequence checkboxStateMessage;
        String checkboxStateDocumentNumber;
        // each dirty bit refreshes only the bindings that depend on that property
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each getter runs only when its own bit, 0x1 or 0x100 is pending and the model is
            // non-null; for dirtyFlags 0x20, only the 0x121 test passes, so isVisaRequired alone
            // is read.
            if ((dirtyFlags & 0x121L) != 0 && checkboxState != null) {
                checkboxStateVisaRequired = checkboxState.isVisaRequired();
            } else {
                checkboxStateVisaRequired = false;
            }
            if ((dirtyFlags & 0x141L) != 0 && checkboxState != null) {
                checkboxStateLastName = checkboxState.getLastName();
            } else {
                checkboxStateLastName = null;
            }
            if ((dirtyFlags & 0x111L) != 0 && checkboxState != null) {
                checkboxStateEnabled = checkboxState.isEnabled();
            } else {
                checkboxStateEnabled = false;
            }
            if ((dirtyFlags & 0x109L) != 0 && checkboxState != null) {
                // isEditable feeds labelText's visibility below; with no else branch, the value
                // stays at its initial false.
                checkboxStateChecked = checkboxState.isEditable();
            }
            if ((dirtyFlags & 0x181L) != 0 && checkboxState != null) {
                checkboxStateMessage = checkboxState.getMessage();
            } else {
                checkboxStateMessage = null;
            }
            if ((dirtyFlags & 0x105L) != 0 && checkboxState != null) {
                checkboxStateDocumentNumber = checkboxState.getDocumentNumber();
            } else {
                checkboxStateDocumentNumber = null;
            }
            if ((dirtyFlags & 0x103L) != 0 && checkboxState != null) {
                checkboxStateFirstName = checkboxState.getFirstName();
            } else {
                checkboxStateFirstName = null;
            }
        } else {
            // With no bits pending nothing is read, and every write below is mask-guarded, so no
            // view changes.
            checkboxStateDocumentNumber = null;
            checkboxStateLastName = null;
            checkboxStateMessage = null;
            checkboxStateFirstName = null;
            checkboxStateEnabled = false;
            checkboxStateChecked = false;
            checkboxStateVisaRequired = false;
        }
        if ((dirtyFlags & 0x111L) != 0) {
            ViewBindingAdapters.setVisible(this.checkBox, checkboxStateEnabled);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, checkboxStateDocumentNumber);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            ViewBindingAdapters.setVisible(this.labelText, checkboxStateChecked);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            ViewBindingAdapters.setVisible(this.detailsLayout, checkboxStateVisaRequired);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, checkboxStateLastName);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.extraText, checkboxStateMessage);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, checkboxStateFirstName);
        }
    }
}
