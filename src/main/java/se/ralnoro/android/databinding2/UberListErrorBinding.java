/*
 * Binds a layout with a RelativeLayout root, a ListView and an error TextView, found by id into a
 * three-slot array and passed to UberListBaseBinding. It has no variables, so invalidateAll sets
 * one dirty bit and executeBindings only clears it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class UberListErrorBinding extends UberListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list goes to slot 1 and the error text to slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.uber_list_view, 1);
        sViewsWithIds.put(R.id.google_play_services_error_text, 2);
    }

    private final RelativeLayout mRootView;
    private long mDirtyFlags;


    static {
        // Runs after the first static block, so sIncludes is assigned before any constructor reads
        // it.
        sIncludes = null;
    }

    public UberListErrorBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private UberListErrorBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The base takes the error text first, so slot 2 precedes slot 1 here.
        super(component, view, 0, (TextView) bindings[2], (ListView) bindings[1]);
        this.mDirtyFlags = -1;
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any id as set while storing nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole bind; it ends the pending state reported by
        // hasPendingBindings.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }


}
