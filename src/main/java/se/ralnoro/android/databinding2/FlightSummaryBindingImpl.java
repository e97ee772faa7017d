/*
 * Builds the flight summary binding from an inflated root: a static table maps view ids to slots,
 * the base class's mapBindings fills a 14-slot array, and the private constructor casts each slot
 * into the parent's fields. A dirty-flag word guarded by the instance lock tracks whether a
 * binding pass is pending: invalidateAll sets it and executeBindings clears it. This layout
 * declares no variables or observed fields, so a pass only consumes the flag.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class FlightSummaryBindingImpl extends FlightSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2–13 are found by view id; for example R.id.flight_info lands in slot 3 and becomes
     * flightInfo. Slots 0 and 1 have no entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.flight_info, 3);
        sViewsWithIds.put(R.id.flight_length, 4);
        sViewsWithIds.put(R.id.passengers_card, 5);
        sViewsWithIds.put(R.id.passenger_container, 6);
        sViewsWithIds.put(R.id.plane_card, 7);
        sViewsWithIds.put(R.id.columnIndicatorTop, 8);
        sViewsWithIds.put(R.id.gridview, 9);
        sViewsWithIds.put(R.id.columnIndicatorBottom, 10);
        sViewsWithIds.put(R.id.status_container, 11);
        sViewsWithIds.put(R.id.progress_bar, 12);
        sViewsWithIds.put(R.id.status, 13);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;
    public FlightSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the slot count: the twelve id entries plus slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FlightSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (GridLayout) bindings[10]
            , (GridLayout) bindings[8]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
            , (GridLayout) bindings[9]
            , (View) bindings[2]
            , (LinearLayout) bindings[6]
            , (CardView) bindings[5]
            , (CardView) bindings[7]
            , (ProgressBar) bindings[12]
            , (NestedScrollView) bindings[0]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[13]
            , (CardView) bindings[11]
            );
        // Slots 0 and 1 are the two views not listed in sViewsWithIds; their tags are cleared once
        // the references are held.
        this.contentLayout.setTag(null);
        this.scrollView.setTag(null);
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id by returning true, without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
