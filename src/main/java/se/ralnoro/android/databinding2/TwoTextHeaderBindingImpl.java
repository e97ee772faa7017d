/*
 * Fills a TwoTextHeaderBinding from a LinearLayout root that includes view_row_header and has
 * views with ids eb_accural_points and booking_class. mapBindings walks the root into a four-slot
 * array that the private constructor casts into the superclass fields. Dirty bits in a long,
 * guarded by a lock on this, record full invalidations (0x2) and header changes (0x1).
 * executeBindings clears those bits and runs the header's pending bindings. No variables are
 * declared.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TwoTextHeaderBindingImpl extends TwoTextHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 the root, 1 the included header, 2 and 3 from the id map below.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"view_row_header"},
            new int[] {1},
            new int[] {R.layout.view_row_header});
        sViewsWithIds = new SparseIntArray();
        // The id eb_accural_points lands in slot 2 and feeds accuralPoints; booking_class in slot
        // 3 feeds bookingClass.
        sViewsWithIds.put(R.id.eb_accural_points, 2);
        sViewsWithIds.put(R.id.booking_class, 3);
    }
    // views
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;
    public TwoTextHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TwoTextHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 comes first because bookingClass is the first superclass parameter. Swapping the
        // two casts would still compile, since both are ScandinavianRegularTextView.
        super(bindingComponent, root, 1
            , (ScandinavianRegularTextView) bindings[3]
            , (ScandinavianRegularTextView) bindings[2]
            , (RowHeaderBinding) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Comes last, after the superclass has stored the header that invalidateAll casts.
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
        // Asked only when this binding's own bits are clear.
        if (((RowHeaderBinding) headerInclude).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because local field 0 is the header registered by
                // setContainedBinding in the superclass.
                return onChangeInclude((RowHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(RowHeaderBinding object, int fieldId) {
        // 0: any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs so that a pending full-invalidation bit is kept.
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
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear share one lock, so a change during binding is kept for the
            // next pass.
            mDirtyFlags = 0;
        }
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
