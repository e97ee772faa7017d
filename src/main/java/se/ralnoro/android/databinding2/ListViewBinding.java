/*
 * Binds a layout with a LinearLayout root and a ListView found by the list_view id. The ListView
 * is exposed through BaseListViewBinding, and the root is kept here.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

/**
 * Binds no variables; executeBindings() only clears the dirty bits.
 */
public class ListViewBinding extends BaseListViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // list_view maps to slot 1 and the root takes slot 0, so mapBindings needs 2 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_view, 1);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Starts with all bits set, so hasPendingBindings() is true from construction until a pass
     * runs; invalidateAll() narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ListViewBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }
    private ListViewBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ListView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared. The ListView is found by id, and its tag is not touched
        // here.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, but 0x1 is the only bit in use, so no pending state
                // is lost.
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
            // There are no variables, and any id returns true.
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
