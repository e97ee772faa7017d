/*
 * Fills a BreakdownBinding from a LinearLayout root that includes view_row_header and has views
 * with ids description, breakdown_expand and breakdown_details. mapBindings places these in a
 * five-slot array, and the private constructor casts each slot into the matching superclass field.
 * A long of dirty bits, guarded by a lock on this, records full invalidations and header changes.
 * executeBindings clears those bits and forwards to the header binding.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class BreakdownBindingImpl extends BreakdownBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 the root, 1 the included header, and 2 to 4 from the id map below. The
        // count passed to mapBindings must grow if an id is added.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_row_header"},
            new int[] {1},
            new int[] {R.layout.view_row_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.description, 2);
        sViewsWithIds.put(R.id.breakdown_expand, 3);
        sViewsWithIds.put(R.id.breakdown_details, 4);
    }
    // views
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;
    public BreakdownBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BreakdownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 4
        // (breakdown_details) comes first and slot 1 (the header) comes last.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[4]
            , (ScandinavianRegularTextView) bindings[3]
            , (ScandinavianRegularTextView) bindings[2]
            , (RowHeaderBinding) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending header-change bit 0x1 is replaced by
                // the full-invalidation bit 0x2.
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
        // Pending work is reported if either this binding or the included header still has dirty
        // bits.
        if (((RowHeaderBinding) headerInclude).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because local field 0 is the header that the superclass
                // registered with setContainedBinding.
                return onChangeInclude((RowHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(RowHeaderBinding object, int fieldId) {
        // 0: any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs so that a full-invalidation bit that is already pending is kept.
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
            // Taking and clearing the bits under one lock means a change that arrives during
            // binding sets fresh bits and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn((RowHeaderBinding) headerInclude);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return true;
    }

}
