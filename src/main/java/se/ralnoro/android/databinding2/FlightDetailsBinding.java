/*
 * Connects the flight details layout to its view fields. The static table gives each of fourteen
 * view ids a slot from 1 to 14, mapBindings fills a fifteen-slot array with the root at slot 0,
 * and the private constructor casts the slots and passes them to BaseFlightDetailsBinding in that
 * class's parameter order. No data variables exist, so invalidation and rebinds only set and clear
 * a single dirty bit.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class FlightDetailsBinding extends BaseFlightDetailsBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this table, not the base constructor's order; changing a slot here
        // means changing the matching cast in the private constructor as well.
        sViewsWithIds.put(R.id.departure_title, 1);
        sViewsWithIds.put(R.id.departure_text, 2);
        sViewsWithIds.put(R.id.arrival_title, 3);
        sViewsWithIds.put(R.id.arrival_text, 4);
        sViewsWithIds.put(R.id.org_text, 5);
        sViewsWithIds.put(R.id.dest_text, 6);
        sViewsWithIds.put(R.id.carrier_title, 7);
        sViewsWithIds.put(R.id.carrier_text, 8);
        sViewsWithIds.put(R.id.baggage_title, 9);
        sViewsWithIds.put(R.id.baggage_text, 10);
        sViewsWithIds.put(R.id.baggage_text_list, 11);
        sViewsWithIds.put(R.id.booking_class, 12);
        sViewsWithIds.put(R.id.duration, 13);
        sViewsWithIds.put(R.id.stopover_text, 14);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces that with bit 0 alone.
     */
    private long mDirtyFlags = -1L;

    public FlightDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 is the root plus fourteen views mapped by id; it must be at least one more than the
        // highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FlightDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical field order, so slots arrive out of
        // sequence: arrivalText takes slot 4 (arrival_text) while departureTitle takes slot 1.
        // Zero local fields means nothing observable is registered.
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[9]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[12]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[8]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[7]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[6]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[13]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[5]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[14]);
        // Slot 0 is the root, held as a RelativeLayout; its tag is cleared and setRootTag attaches
        // this binding to the root view.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is the whole dirty state because there is nothing else to track.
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
        switch (localFieldId) {
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the bit under the lock is the only effect of a rebind, and it returns
        // hasPendingBindings to false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
