/*
 * Fills a FareBreakdownBinding from a LinearLayout root that includes view_row_header and has
 * views for the flight leg, the fare, and the count and price of adults, children and infants.
 * mapBindings walks the root into a thirteen-slot array, and the private constructor casts each
 * slot into the superclass field it belongs to. Rebinds are tracked in a long of dirty bits under
 * a lock on this. invalidateAll and header changes set those bits, and executeBindings clears them
 * and runs the header's pending bindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class FareBreakdownBindingImpl extends FareBreakdownBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: 0 the root, 1 the included header, and 2 to 12 from the id map. The
        // count passed to mapBindings below must match.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"view_row_header"},
            new int[] {1},
            new int[] {R.layout.view_row_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flight_leg, 2);
        sViewsWithIds.put(R.id.flight_fare, 3);
        // Each group is its LinearLayout followed by count and price: adults at 4 to 6, children
        // at 7 to 9, infants at 10 to 12.
        sViewsWithIds.put(R.id.adults_info, 4);
        sViewsWithIds.put(R.id.adults_count, 5);
        sViewsWithIds.put(R.id.adults_price, 6);
        sViewsWithIds.put(R.id.children_info, 7);
        sViewsWithIds.put(R.id.children_count, 8);
        sViewsWithIds.put(R.id.children_price, 9);
        sViewsWithIds.put(R.id.infants_info, 10);
        sViewsWithIds.put(R.id.infants_count, 11);
        sViewsWithIds.put(R.id.infants_price, 12);
    }
    // views
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;
    public FareBreakdownBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FareBreakdownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into superclass parameter order. For example, the first argument is
        // slot 5 (adults_count) and the second is slot 4 (adults_info).
        super(bindingComponent, root, 1
            , (ScandinavianRegularTextView) bindings[5]
            , (LinearLayout) bindings[4]
            , (ScandinavianRegularTextView) bindings[6]
            , (ScandinavianRegularTextView) bindings[8]
            , (LinearLayout) bindings[7]
            , (ScandinavianRegularTextView) bindings[9]
            , (ScandinavianRegularTextView) bindings[3]
            , (ScandinavianRegularTextView) bindings[2]
            , (RowHeaderBinding) bindings[1]
            , (ScandinavianRegularTextView) bindings[11]
            , (LinearLayout) bindings[10]
            , (ScandinavianRegularTextView) bindings[12]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Comes last, once the superclass holds the header that invalidateAll casts and
        // invalidates.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending header-change bit with the full-invalidation bit 0x2.
                mDirtyFlags = 0x2L;
        }
        ((RowHeaderBinding) headerInclude).invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Asks the header only when this binding's own bits are clear.
        if (((RowHeaderBinding) headerInclude).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included header, the only observed field, matching the
                // count of 1 passed to the super constructor.
                return onChangeInclude((RowHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(RowHeaderBinding object, int fieldId) {
        // 0: any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs so that a pending full-invalidation bit survives.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear share one lock, so bits set by a change during binding wait
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Called even when only bit 0x1 was set, so a header change is bound through this parent.
        executeBindingsOn((RowHeaderBinding) headerInclude);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        // Returns true for any id and ignores the value.
        return true;
    }

}
