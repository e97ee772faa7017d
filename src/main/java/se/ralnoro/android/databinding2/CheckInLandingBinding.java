/*
 * Concrete binding for the check-in landing layout. The public constructor walks the root view
 * with mapBindings into a two-slot array, and the private constructor casts slot 0 to the layout
 * and slot 1 to the list view. A dirty-flag word, guarded by the instance lock, is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings. setVariable routes
 * variable id 2 to setLandingIndex.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class CheckInLandingBinding extends CheckInLandingBase {
    private CheckInLandingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the tagged root layout; slot 1 is found through the id table built in the
        // static block. The root's tag is cleared once mapBindings has read it.
        super(bindingComponent, root, 0, (ListView) bindings[1], (LinearLayout) bindings[0]);
        this.checkinLandingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public CheckInLandingBinding(DataBindingComponent bindingComponent, View root) {
        // The size 2 matches the two slots cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, emptyIncludes, viewIds));
    }

    public void setLandingIndex(Integer landingIndex) {
        this.landingIndex = landingIndex;
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        viewIds.put(R.id.checkin_landing_list_view, 1);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // the word to 0.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id leaves the index unchanged and returns false.
        if (2 == variableId) {
            setLandingIndex((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
