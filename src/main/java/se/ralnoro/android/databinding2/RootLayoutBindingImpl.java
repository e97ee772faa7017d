/*
 * Concrete binding for a layout with only a root LinearLayout, so no view needs to be looked up by
 * id or include. The root from slot 0 goes to the base class as rootLayout. invalidateAll sets
 * flag 0x1 and requests a rebind, executeBindings clears the flag, and hasPendingBindings reads
 * it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RootLayoutBindingImpl extends RootLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;


    private long dirtyFlags;

    public RootLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot, which holds the root view that mapBindings starts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RootLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; slot 0 becomes the rootLayout field in the base class.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
        );
        this.dirtyFlags = -1L;

        // Uses the base-class field because the root is stored there, not in a private field of
        // this class.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pass as pending; no other bit is used.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Resets the pending flag; nothing here depends on bound data.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is accepted and ignored.
        return true;
    }

    static {
        sIncludes = null;
        // Null because no view is placed by id; the root comes from slot 0 alone.
        sViewsWithIds = null;
    }
}
