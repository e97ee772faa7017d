/*
 * Concrete binding for the legs container layout: it finds a scroll-view root, a title text and a
 * legs LinearLayout, and passes the last two to the base class. With no variables or observed
 * fields, its only state is the pending flag 0x1. invalidateAll sets the flag and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class LegsContainerBindingImpl extends LegsContainerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places the title text in slot 1 and the legs container in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView rootView;

    private long dirtyFlags;

    public LegsContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LegsContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base-class argument order (container, then title) differs from the slot order, so
        // both the indexes and the casts must match sViewsWithIds.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (ScandinavianBlackTextView) bindings[1]
        );
        this.dirtyFlags = -1L;
        this.rootView = (ScrollView) bindings[0];
        // Clears the root's binding tag once it has been found.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Resets the pending flag; no view depends on bound data.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted and ignored.
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title_my_trip, 1);
        sViewsWithIds.put(R.id.legs_container, 2);
    }
}
