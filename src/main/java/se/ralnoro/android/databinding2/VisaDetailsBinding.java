/*
 * Binds the visa-details layout without variables: the constructor looks up five views by id and
 * passes them with the tagged root to VisaDetailsBindingBase. Each binding pass only clears the
 * dirty flag, leaving the views to be driven through the public fields.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class VisaDetailsBinding extends VisaDetailsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five ids fill slots 1 to 5; slot 0 is the root, found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.destination_text, 1);
        sViewsWithIds.put(R.id.checkbox_visa_yes, 2);
        sViewsWithIds.put(R.id.checkbox_visa_no, 3);
        sViewsWithIds.put(R.id.expiryDatePicker, 4);
        sViewsWithIds.put(R.id.datePicker, 5);
    }

    private long mDirtyFlags = -1L;
    public VisaDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VisaDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed by id, not in slot order: slot 3 (checkbox_visa_no) becomes
        // visaNoCheckBox, slot 2 visaYesCheckBox, slot 5 datePicker, slot 1 destinationText and
        // slot 4 expiryDatePicker.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[2]
            , (ScandinavianBoldTextView) bindings[5]
            , (ScandinavianBoldTextView) bindings[1]
            , (LinearLayout) bindings[4]
            );
        // Only the root carried a binding tag; the views found by id are left as they are.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Accepts any variable id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Nothing is bound; clearing the flag only ends the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
