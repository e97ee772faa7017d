/*
 * Binds a date-list layout that has no variables or expressions: it only resolves its views and
 * keeps the dirty-flag bookkeeping that ViewDataBinding checks. Each bind pass just clears the
 * flags.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class DateListBinding extends DateListBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout container;
    private long mDirtyFlags = -1L;

    public DateListBinding(DataBindingComponent component, View view)
    {
        // Three slots: 0 is the root container, 1 date_text and 2 list_view, in the order the base
        // constructor takes them.
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private DateListBinding(DataBindingComponent component, View view, Object bindings[])
    {
        super(component, view, 0, (ScandinavianBoldTextView)bindings[1], (ListView)bindings[2]);
        container = (LinearLayout)bindings[0];
        container.setTag(null);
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
            // Clearing the flags is all a pass does, after which hasPendingBindings returns false.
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
        sViewsWithIds.put(R.id.date_text, 1);
        sViewsWithIds.put(R.id.list_view, 2);
    }
}
