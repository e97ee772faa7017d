/*
 * Binds a layout whose root scroll view holds tabs, a pager and a continue button. mapBindings
 * fills four slots: the root at 0 by tag and the other three by id. The private constructor passes
 * slots 3, 1 and 2 to the base class, keeps the scroll view privately, tags the root and calls
 * invalidateAll, so a rebind is requested as soon as the binding is created.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import se.ralnoro.android.R;
import se.ralnoro.android.views.WrapContentViewPager;
import se.ralnoro.android.views.generic.SASBlueButton;

public class TabbedPagerBinding extends TabbedPagerBase {
    private TabbedPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class order is button, tabs, pager, while the id table numbers them tabs 1,
        // pager 2 and button 3.
        super(bindingComponent, root, 0, (SASBlueButton) bindings[3], (TabLayout) bindings[1], (WrapContentViewPager) bindings[2]);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public TabbedPagerBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, emptyIncludes, viewIds));
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ScrollView rootScrollView;
    private long mDirtyFlags = -1;

    static {
        viewIds.put(R.id.tabs, 1);
        viewIds.put(R.id.traveler_pager, 2);
        viewIds.put(R.id.continue_button, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings writes 0.
            this.mDirtyFlags = 1;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
