/*
 * Resolves the seat map views into five slots: the segmented control at 1, outbound at 2, inbound
 * at 3, the pager at 4, and the root linear layout at 0, held in a private field. Dirty state is
 * one flag word under the instance lock: invalidateAll sets 0x1 and requests a rebind,
 * hasPendingBindings is true while it is non-zero, and executeBindings clears it. There are no
 * variables or observed fields, so setVariable accepts any id and onFieldChange never asks for a
 * rebind.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class SeatMapBindingImpl extends SeatMapBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.segmented_control, 1);
        sViewsWithIds.put(R.id.outbound_button, 2);
        sViewsWithIds.put(R.id.inbound_button, 3);
        sViewsWithIds.put(R.id.mainPager, 4);
    }
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;
    public SeatMapBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SeatMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: inbound (slot 3) comes
        // first and outbound (slot 2) third.
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.calendar.CalendarSegmentButton) bindings[3]
            , (se.ralnoro.android.views.ViewPagerNonSwipapable) bindings[4]
            , (se.ralnoro.android.views.calendar.CalendarSegmentButton) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the first pass is scheduled only after every field and the root tag are
        // set.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
