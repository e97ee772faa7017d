/*
 * Maps the views of a flight row layout into FlightRowBinding without binding any values. All nine
 * child views are found by id in slots 1 to 9, and the root LinearLayout sits in slot 0. The
 * dirty-flag cycle still runs: invalidateAll sets a bit and requests a rebind, hasPendingBindings
 * reports that bit, and executeBindings only clears it.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

public class FlightRowBindingImpl extends FlightRowBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every child has an id and no bound expression, so each is found by id. The slot numbers
        // must match the casts in the constructor; for example, header_row in slot 1 becomes
        // headerRow.
        sViewsWithIds.put(se.ralnoro.android.R.id.header_row, 1);
        sViewsWithIds.put(se.ralnoro.android.R.id.header_text, 2);
        sViewsWithIds.put(se.ralnoro.android.R.id.check_box, 3);
        sViewsWithIds.put(se.ralnoro.android.R.id.departure_row, 4);
        sViewsWithIds.put(se.ralnoro.android.R.id.arrival_row, 5);
        sViewsWithIds.put(se.ralnoro.android.R.id.carrier, 6);
        sViewsWithIds.put(se.ralnoro.android.R.id.status_row, 7);
        sViewsWithIds.put(se.ralnoro.android.R.id.status_icon, 8);
        sViewsWithIds.put(se.ralnoro.android.R.id.status_text, 9);
    }
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 is the only flag ever set, by invalidateAll, which replaces the initial -1 during
     * construction.
     */
    private long mDirtyFlags = -1L;

    public FlightRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots cover the root plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FlightRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[5]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[9]
            );
        // The root has no field in the parent class, so it is cast here and its tag cleared; the
        // id-mapped children keep their tags.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
    public boolean setVariable(int variableId, Object variable)  {
        // There are no variables, so the id and value are ignored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags is the whole pass: with no expressions to run, its
            // only effect is that hasPendingBindings returns false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
