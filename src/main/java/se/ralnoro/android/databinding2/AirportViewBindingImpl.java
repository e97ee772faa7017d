/*
 * Binds the airport fragment's layout. The constructor resolves the view tree into three slots,
 * passes the scroll view, container and image view to AirportFragmentBinding, then queues a first
 * rebind. No variables or observed fields are bound, so the invalidateAll, hasPendingBindings and
 * executeBindings cycle only sets and clears one dirty bit without touching any view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class AirportViewBindingImpl extends AirportFragmentBinding  {

    /**
     * No included layouts, so mapBindings has no child bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, which the
     * private constructor casts to ScrollView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_airport_view_container, 1);
        sViewsWithIds.put(R.id.image_view, 2);
    }
    /**
     * Starting with every bit set makes the binding count as pending until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public AirportViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Delegating through this(...) lets mapBindings build the array before the superclass
        // constructor, which needs the cast views as arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AirportViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ScrollView) bindings[0]
            );
        this.scrollView.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x1 is the only flag this class ever uses.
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
        // The flags are read and reset under the lock so a request made while binding sets fresh
        // bits for the next pass; there are no views to update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
