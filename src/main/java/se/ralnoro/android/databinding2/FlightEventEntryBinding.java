/*
 * Connects a flight event row layout to its four text views: actual time, scheduled time, event
 * description and location description. The static table gives their ids slots 1 to 4, mapBindings
 * fills a five-slot array with the root at 0, and the private constructor casts the slots into
 * BaseFlightEventEntryBinding's fields. No variables are bound, so rebinds only clear one dirty
 * bit.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class FlightEventEntryBinding extends BaseFlightEventEntryBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order of the ids in this table; the constructor below must cast the
        // same slot numbers.
        sViewsWithIds.put(R.id.actual_time_text, 1);
        sViewsWithIds.put(R.id.scheduled_time_text, 2);
        sViewsWithIds.put(R.id.event_description_text, 3);
        sViewsWithIds.put(R.id.location_description_text, 4);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FlightEventEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus the four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FlightEventEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameters are alphabetical, so the slots are passed as 1, 3, 4, 2: actual time,
        // event description, location description, then scheduled time.
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]);
        // The root LinearLayout from slot 0 has its tag cleared before setRootTag links this
        // binding to the root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it makes hasPendingBindings true until
                // executeBindings runs.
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
            // Taking and zeroing the flags under the lock is all a rebind does, since there is no
            // data to write to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
