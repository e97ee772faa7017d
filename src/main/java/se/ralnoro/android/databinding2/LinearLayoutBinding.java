/*
 * Wraps a layout whose root is itself the LinearLayout container and hands that single view to
 * BaseLinearLayoutBinding.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Has no variables. The dirty bits only record that a pass is pending, and executeBindings() writes nothing to
 * the views.
 */
public class LinearLayoutBinding extends BaseLinearLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No ids are mapped because the only view is the root, so mapBindings is asked for 1 slot.
        sViewsWithIds = null;
    }

    /**
     * All bits are set until the constructor's invalidateAll(). After that only 0x1 is used, set
     * by invalidateAll() and cleared by executeBindings().
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LinearLayoutBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }
    private LinearLayoutBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (LinearLayout) bindings[0]);
        // The container is the root here, so its tag is cleared on the same view that
        // setRootTag(view) then marks.
        this.container.setTag(null);
        setRootTag(view);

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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Any variable id is reported as handled, and nothing is stored.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
