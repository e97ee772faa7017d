/*
 * Binds the traveler-count row: a LinearLayout root plus two styled text views, found by id into a
 * three-slot array and passed to TravelerTypeBaseBinding. It holds no variables, so binding only
 * sets and clears a single dirty bit.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TravelerCountBinding extends TravelerTypeBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The type label goes to slot 1 and the count to slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.traveler_type_text, 1);
        sViewsWithIds.put(R.id.traveler_count, 2);
    }

    private final LinearLayout mRootView;
    private long mDirtyFlags;

    static {
        // This second static block runs after the first, so both tables are ready before any
        // constructor calls mapBindings.
        sIncludes = null;
    }

    public TravelerCountBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private TravelerCountBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The base takes the count first, so slot 2 precedes slot 1 here.
        super(component, view, 0, (ScandinavianRegularTextView) bindings[2], (ScandinavianBlackTextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.mRootView = (LinearLayout) bindings[0];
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
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, which ends the pending state reported by hasPendingBindings.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

}
