/*
 * Concrete binding for the holder layout, whose only mapped view is the root LinearLayout. It has
 * no variables or observed fields: invalidateAll sets dirty bit 0x1 and executeBindings clears it
 * without changing any view. setVariable reports every id as accepted without storing anything,
 * and onFieldChange reports no change.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class LoungeBookedSlotsHolderBindingImpl extends LoungeBookedSlotsHolderBinding {

    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;

        VIEW_IDS = null;
    }

    private long dirtyFlags = -1L;


    public LoungeBookedSlotsHolderBindingImpl(final DataBindingComponent component, View view) {
        // One slot with null includes and a null id map, so only the root view is found.
        this(component, view, mapBindings(component, view, 1, INCLUDES, VIEW_IDS));
    }

    private LoungeBookedSlotsHolderBindingImpl(final DataBindingComponent component, View view, Object[] bindings) {
        // Zero local fields are passed because nothing is observed.
        super(component, view, 0, (LinearLayout) bindings[0]);

        rootLayout.setTag(null);
        // Attaches this binding to the root view so the library can find it there, then schedules
        // the first bind.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flag is the whole bind, and it makes hasPendingBindings return false
            // afterward.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object dataBinder, final int localFieldType) {
        return false;
    }
}
