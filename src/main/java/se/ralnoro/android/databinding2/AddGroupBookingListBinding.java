/*
 * Binds a layout rooted in a ScrollView that holds the container LinearLayout and the list
 * RecyclerView. mapBindings collects the root and the two views listed in viewsWithIds into a
 * three-slot array, and the private constructor passes those slots to the superclass. No variables
 * are bound, so the dirty-flag cycle only records whether a rebind is still pending;
 * executeBindings writes nothing to any view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;

public class AddGroupBookingListBinding extends AddGroupBookingBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts at -1 (every bit set), so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;
    private final ScrollView rootView;

    public AddGroupBookingListBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: slot 0 is the root, and slots 1 and 2 come from the id-to-index entries in
        // viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private AddGroupBookingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing in this layout is tracked for changes, so onFieldChange is
        // never needed to return true.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RecyclerView) bindings[2]);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned and the root is tagged, so the rebind it
        // schedules sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L))
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores nothing, so a caller is never told that a variable
        // was rejected.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Only clears the flags under the lock; with no bound expressions this just ends the
            // pending state that hasPendingBindings reports.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Method is needed, do not modify!
        return false;
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        {
            // The values 1 and 2 are indices into the bindings array and must match the casts in
            // the private constructor.
            viewsWithIds.put(R.id.linearLayout3, 1);
            viewsWithIds.put(R.id.list_view, 2);
        }
    }

}
