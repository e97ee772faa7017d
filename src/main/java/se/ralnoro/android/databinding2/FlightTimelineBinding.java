/*
 * Connects the flight timeline layout to its seventeen child views. The static table gives each id
 * a slot from 1 to 17 in top-to-bottom layout order, mapBindings fills an eighteen-slot array with
 * the root at 0, and the private constructor casts each slot and passes it to
 * BaseFlightTimelineBinding in that class's alphabetical parameter order. No data variables exist,
 * so invalidation and rebinds only set and clear a single dirty bit.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class FlightTimelineBinding extends BaseFlightTimelineBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_text_view, 1);
        sViewsWithIds.put(R.id.value_text_view, 2);
        // Each stage follows the same sequence of slots: dotted image, then marker image, then
        // info view. Boarding, for example, uses 5, 6 and 7, while check-in, with no dots above
        // it, uses only 3 and 4.
        sViewsWithIds.put(R.id.check_in_image, 3);
        sViewsWithIds.put(R.id.check_in_info, 4);
        sViewsWithIds.put(R.id.five_dots_above_boarding, 5);
        sViewsWithIds.put(R.id.boarding_image, 6);
        sViewsWithIds.put(R.id.boarding_info, 7);
        sViewsWithIds.put(R.id.five_dots_above_departure, 8);
        sViewsWithIds.put(R.id.departure_image, 9);
        sViewsWithIds.put(R.id.departure_info, 10);
        sViewsWithIds.put(R.id.five_dots_above_duration, 11);
        sViewsWithIds.put(R.id.duration_image, 12);
        sViewsWithIds.put(R.id.duration_text, 13);
        sViewsWithIds.put(R.id.duration_time_text, 14);
        sViewsWithIds.put(R.id.five_dots_above_arrival, 15);
        sViewsWithIds.put(R.id.arrival_image, 16);
        sViewsWithIds.put(R.id.arrival_info, 17);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FlightTimelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the root plus seventeen views mapped by id, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FlightTimelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the base constructor out of order because its parameters are alphabetical:
        // arrival image and info come first from slots 16 and 17, then boarding from 6 and 7, then
        // check-in from 3 and 4. Zero local fields means nothing observable is registered.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[13]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2]);
        // Slot 0 is the root LinearLayout; its tag is cleared and setRootTag ties the binding to
        // that root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for the whole binding, since there are no variables to track
                // separately.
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
        synchronized(this) {
            // Snapshot and clear of the flags under the lock are the whole rebind; afterwards
            // hasPendingBindings reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
