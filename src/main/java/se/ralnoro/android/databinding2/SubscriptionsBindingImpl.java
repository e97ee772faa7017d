/*
 * Binds the subscriptions layout. The constructor maps three slots, with the root at 0, the title
 * row at 1 and the category list at 2. It gives the title and list to SubscriptionsBinding, keeps
 * the root, and schedules one bind. With no bound variables, executeBindings only clears the dirty
 * bit, so the list's content is set elsewhere.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class SubscriptionsBindingImpl extends SubscriptionsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The numbers are array indexes that must match the casts in the private constructor: 1 is
        // the title and 2 is the list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscriptions_title, 1);
        sViewsWithIds.put(R.id.subscriptions_category_type_list, 2);
    }
    // views
    private final LinearLayout rootLayout;
    /**
     * Every bit set so hasPendingBindings reports true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public SubscriptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array is built before calling the superclass constructor, which Java allows only
        // through this constructor chain.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SubscriptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (CommonRowItemView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root is cleared here; the id-mapped views keep their tags.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag is enough because nothing else can make this binding dirty.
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
    public boolean setVariable(int variableId, Object variable)  {
        // No variables exist for this layout, so any id is accepted and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting together under the lock keeps hasPendingBindings consistent with a
        // pass in progress.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
