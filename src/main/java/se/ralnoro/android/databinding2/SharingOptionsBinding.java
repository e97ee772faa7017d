/*
 * Connects the sharing options panel to its fourteen child views. The static table gives each id a
 * slot from 1 to 14, mapBindings fills a fifteen-slot array with the root at 0, and the private
 * constructor casts each slot and hands it to BaseSharingOptionsBinding in that class's
 * alphabetical parameter order. No variables are bound, so a rebind only clears the single dirty
 * bit.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class SharingOptionsBinding extends BaseSharingOptionsBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.options_dropdown_button, 1);
        sViewsWithIds.put(R.id.options_arrow, 2);
        sViewsWithIds.put(R.id.title_text_view, 3);
        sViewsWithIds.put(R.id.sharing_options_layout, 4);
        // The from group takes slots 5 to 9 and the to group slots 10 to 14, in the same order:
        // container, title, switch, detail text, loading indicator.
        sViewsWithIds.put(R.id.sharing_detail_flight_events_from_data_container, 5);
        sViewsWithIds.put(R.id.sharing_flight_status_from_title, 6);
        sViewsWithIds.put(R.id.sharing_flight_status_from_switch, 7);
        sViewsWithIds.put(R.id.sharing_flight_status_from_detail_text, 8);
        // These loading-indicator ids contain flight_events, but the fields they fill are named
        // sharingDetailLoadingFromIndicator and sharingDetailLoadingToIndicator.
        sViewsWithIds.put(R.id.sharing_detail_loading_flight_events_from_indicator, 9);
        sViewsWithIds.put(R.id.sharing_detail_flight_events_to_data_container, 10);
        sViewsWithIds.put(R.id.sharing_flight_status_to_title, 11);
        sViewsWithIds.put(R.id.sharing_flight_status_to_switch, 12);
        sViewsWithIds.put(R.id.sharing_flight_status_to_detail_text, 13);
        sViewsWithIds.put(R.id.sharing_detail_loading_flight_events_to_indicator, 14);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public SharingOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 is the root plus fourteen views mapped by id, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SharingOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match both the table and the base parameter order; for example the from
        // switch comes from slot 7 and the to switch from slot 12, both cast to SwitchCompat. Zero
        // local fields means nothing observable is registered.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[3]);
        // Slot 0 is the root LinearLayout; clearing its tag and calling setRootTag lets the
        // binding be found from the root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks the whole binding as needing a rebind.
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
            // Zeroing the flags under the lock is the only work done on a rebind, leaving
            // hasPendingBindings false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
