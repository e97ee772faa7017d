/*
 * Binds the list header layout. The constructor maps a five-slot view array, with the root at slot
 * 0 and the four id-tagged views at slots 1 to 4, passes the four views to ListHeaderItemBinding
 * and keeps the root itself. No variable is bound, so each rebind only clears the dirty bit and
 * leaves the views as inflated.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ListHeaderItemBindingImpl extends ListHeaderItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's number is its index in the array mapBindings returns, and the private
        // constructor's casts must use the same indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * All bits set means a bind is pending straight after construction.
     */
    private long mDirtyFlags = -1L;

    public ListHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five equals the root plus the four views listed in sViewsWithIds; the private
        // constructor indexes 0 to 4 into this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (View) bindings[4]
            , (ScandinavianRegularTextView) bindings[2]
            , (ProgressBar) bindings[1]
            );
        // The root is held here rather than in the base class because only this subclass keeps a
        // reference to it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first executeBindings so hasPendingBindings turns false once it has run.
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
    public boolean setVariable(int variableId, Object variable)  {
        // No variable is declared for this layout, so the id and value are not examined.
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
        // Snapshot and reset happen together under the lock so a concurrent invalidateAll is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
