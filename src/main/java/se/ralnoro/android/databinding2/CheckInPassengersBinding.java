/*
 * Binds the passengers screen. The public constructor maps five slots: slot 0 is the root scroll
 * view, and slots 1 to 4 are the message, the passenger list and two buttons, found by id. The
 * private constructor hands slots 1 to 4 to the ItemListBinding constructor in the order it
 * expects, keeps the scroll view itself, then tags the root and marks everything dirty.
 * invalidateAll, hasPendingBindings and executeBindings share one flag word guarded by the
 * instance lock.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class CheckInPassengersBinding extends ItemListBinding {
    private CheckInPassengersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass arguments take slots 3 and 4 before 1 and 2, so renumbering the id table
        // in the static block means changing these indices as well.
        super(bindingComponent, root, 0, (ScandinavianBoldTextView) bindings[3], (SASBlueButton) bindings[4], (ScandinavianBoldTextView) bindings[1], (RecyclerView) bindings[2]);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public CheckInPassengersBinding(DataBindingComponent bindingComponent, View root) {
        // Five is the root plus the four ids registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, emptyIncludes, viewIds));
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ScrollView rootScrollView;
    private long mDirtyFlags = -1;

    static {
        viewIds.put(R.id.message, 1);
        viewIds.put(R.id.passengers_list, 2);
        viewIds.put(R.id.button_add_traveler, 3);
        viewIds.put(R.id.button_check_in, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 1 rather than OR-ing replaces any earlier bits. requestRebind then asks
            // the library to run executeBindings, which resets the word to 0.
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
        // The observable field count passed up is 0, so no field is registered and every change is
        // reported as not needing a rebind.
        return false;
    }
}
