/*
 * Binds a layout holding a single list with no variables or expressions; the binding only resolves
 * the container and the me_list_view list and keeps the dirty flags that ViewDataBinding checks.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class MeListBinding extends ListLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public MeListBinding(DataBindingComponent component, View view)
    {
        // Two slots: 0 is the root list container and 1 is me_list_view, found by id.
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private MeListBinding(DataBindingComponent component, View view, Object bindings[])
    {
        super(component, view, 0, (ListView)bindings[1], (LinearLayout)bindings[0]);
        listContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Bit 1 is the only flag and stands for a full invalidation.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value)
    {
        // Every variable id is reported as handled, though nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this) {
            // A pass only clears the flags, after which hasPendingBindings returns false.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId)
    {
        return false;
    }

    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.me_list_view, 1);
    }
}
