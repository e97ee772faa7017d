/*
 * Resolves four slots from the inflated root, the info view at 1, the tab layout at 2, the pager
 * at 3 and the root linear layout at 0, and casts them into the parent's fields. It keeps a
 * lock-guarded dirty flag that holds 0x1 after invalidateAll and is cleared by executeBindings.
 * There are no variables or observed fields to bind.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import se.ralnoro.android.R;

public class SeatMapBoundBindingImpl extends SeatMapBoundBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bound_info, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }
    /**
     * Slot 0 is the root layout; it has no id entry and is not exposed, and here it is used only
     * to clear its tag.
     */
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;
    public SeatMapBoundBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SeatMapBoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The pager is slot 3 but the second argument; the tab layout is slot 2 but the third.
        super(bindingComponent, root, 0
            , (se.ralnoro.android.ui.ancillaries.views.AncillaryBoundInfoView) bindings[1]
            , (ViewPager) bindings[3]
            , (TabLayout) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any variable id without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
