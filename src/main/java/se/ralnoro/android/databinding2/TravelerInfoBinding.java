/*
 * Shows a label, a value and a mandatory marker for one traveler field, driven by three variables:
 * mandatory, value and label. Each setter stores its value, sets its own dirty bit (0x1, 0x2 or
 * 0x4), notifies listeners of its property id and requests a rebind. executeBindings then writes
 * only the views whose bit, or the full-pass bit 0x8, is set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class TravelerInfoBinding extends BaseTravelerInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; all four views are located through the layout's tags, in slots 0
     * to 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public TravelerInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TravelerInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, passed up as containerLayout.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (RelativeLayout) bindings[0]
            , (ScandinavianBoldTextView) bindings[2]
            , (ScandinavianBlackTextView) bindings[1]
            );
        this.mandatoryIndicator.setTag(null);
        this.containerLayout.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // The first pass fills every view from the field defaults: not mandatory, with a null
        // label and value.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of every mask executeBindings tests (0x9, 0xc, 0xa), so a full pass
            // refreshes all three views.
            mDirtyFlags = 0x8L;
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
        // Ids 80, 5 and 3 match the ids the setters report. Casting null or a non-Boolean to
        // boolean throws, and so does a non-String for value or label.
        if (80 == variableId) {
            setMandatory((boolean) variable);
        }
        else if (5 == variableId) {
            setValue((String) variable);
        }
        else if (3 == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: setMandatory(true) ORs in 0x1. The next pass sees 0x1 & 0x9, shows the indicator
     * and leaves the label and value alone.
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    public void setValue(String value) {
        this.value = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setLabel(String label) {
        this.label = label;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are taken, so a setter that runs after the lock is
        // released is picked up again by the pass it schedules.
        boolean mandatory = this.mandatory;
        int mandatoryViewVISIBLEViewGONE = 0;
        String value = this.value;
        String label = this.label;

        // The indicator is VISIBLE when mandatory and GONE otherwise, so an optional field's
        // indicator takes no space.
        if ((dirtyFlags & 0x9L) != 0) {
            if((dirtyFlags & 0x9L) != 0) {
                if(mandatory) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read mandatory ? View.VISIBLE : View.GONE
                mandatoryViewVISIBLEViewGONE = ((mandatory) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.mandatoryIndicator.setVisibility(mandatoryViewVISIBLEViewGONE);
        }
        // 0xc means label (0x4) or full pass (0x8); 0xa below means value (0x2) or full pass.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.labelText, label);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.valueText, value);
        }
    }
    @Override
    protected boolean onFieldChange(int LOCAL_FIELD_id, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }
}
