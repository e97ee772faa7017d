/*
 * Concrete header binding that maps four slots: the RelativeLayout root at slot 0 and the three
 * texts by id at slots 1 to 3. It binds no data: invalidateAll sets the single dirty bit, and
 * executeBindings clears it without touching any view. setVariable accepts any id and
 * onFieldChange reports no change, so the texts are set only by code that holds the binding.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class LoungeBookingsHeaderBindingImpl extends LoungeBookingsHeaderBinding {

    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_IDS;
    /**
     * The root is kept here privately because the base class has no field for it.
     */
    private final RelativeLayout rootLayout;

    static {
        INCLUDES = null;

        VIEW_IDS = new SparseIntArray();
        // The numbers here fix the array indices the constructor casts from, so changing one means
        // changing the matching cast.
        VIEW_IDS.put(R.id.body_text, 1);
        VIEW_IDS.put(R.id.left_column_text, 2);
        VIEW_IDS.put(R.id.right_column_text, 3);
    }

    private long dirtyFlags = -1L;


    public LoungeBookingsHeaderBindingImpl(final DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 4, INCLUDES, VIEW_IDS));
    }

    private LoungeBookingsHeaderBindingImpl(final DataBindingComponent component, View view, Object[] bindings) {
        // Slot 1 becomes bodyText, slot 2 becomes leftColumnText and slot 3 becomes
        // rightColumnText.
        super(component, view, 0, (ScandinavianBoldTextView) bindings[1], (ScandinavianRegularTextView) bindings[2],
                (ScandinavianRegularTextView) bindings[3]);

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        // Tags the root with this binding, then schedules the first pass, which leaves
        // hasPendingBindings true until it runs.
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
