/*
 * Binds the booking form layout to the base-class view fields and has no data variables. A static
 * table maps six view ids to slots 1 to 6 of the array that mapBindings fills, with slot 0 holding
 * the root ScrollView. The private constructor casts each slot into the base-class field it
 * belongs to. The dirty flags only track whether a bind pass is pending, and executeBindings just
 * clears them.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;

public class BookingFormBinding extends BookingFormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers here must match the indexes cast in the private constructor; for example,
        // R.id.button goes to slot 6, which becomes submitButton, and R.id.lay_form goes to slot
        // 1, which becomes formLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_form, 1);
        sViewsWithIds.put(R.id.txt_last_name_layout, 2);
        sViewsWithIds.put(R.id.txt_last_name, 3);
        sViewsWithIds.put(R.id.txt_booking_ref_layout, 4);
        sViewsWithIds.put(R.id.txt_booking_ref, 5);
        sViewsWithIds.put(R.id.button, 6);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    private final ScrollView rootScrollView;

    public BookingFormBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 7 covers the root in slot 0 plus the six views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BookingFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SASBlueButton) bindings[6]
                , (LinearLayout) bindings[1]
                , (ScandinavianBoldEditText) bindings[5]
                , (EditTextInputLayout) bindings[4]
                , (ScandinavianBoldEditText) bindings[3]
                , (EditTextInputLayout) bindings[2]
        );
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so a first pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one flag bit is used, because this layout has neither variables nor observed
            // fields.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock consumes the pending state; with nothing to
        // bind, that is all this pass does.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
