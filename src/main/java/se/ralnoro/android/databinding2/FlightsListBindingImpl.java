/*
 * Concrete binding for the flights list layout: it finds a scroll-view root, a RecyclerView and a
 * continue button, and passes the last two to the base class. It has no variables or observed
 * fields. invalidateAll sets the single flag 0x1 and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reads it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;

public class FlightsListBindingImpl extends FlightsListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places the RecyclerView in slot 1 and the continue button in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView rootView;

    private long dirtyFlags;

    public FlightsListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root in slot 0 and the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FlightsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SASBlueButton) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        // All bits stay set until invalidateAll replaces them with 0x1.
        this.dirtyFlags = -1L;
        this.rootView = (ScrollView) bindings[0];
        // Clears the root's binding tag after mapping.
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
            // Clearing the flag is the whole pass, because no view depends on bound data.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing it.
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flights_list, 1);
        sViewsWithIds.put(R.id.continue_button, 2);
    }
}
