/*
 * Binds a layout whose LinearLayout root holds an included view_row_header and a view with id
 * ancillary_list, and tracks rebinds in a long of dirty bits. The public constructor has
 * mapBindings walk the root into a three-slot array, and the private constructor casts those slots
 * and hands the list and header to the superclass. invalidateAll and onChangeInclude set bits
 * under a lock on this. executeBindings takes and clears those bits, then runs the header's
 * pending bindings. No variables are declared.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class AncillaryListBindingImpl extends HeaderContainerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 the root, 1 the view_row_header include, 2 the ancillary_list view from
        // the id map below.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_row_header"},
            new int[] {1},
            new int[] {R.layout.view_row_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ancillary_list, 2);
    }
    // views
    private final LinearLayout mRoot;

    /**
     * Bit 0x1 marks a header change and bit 0x2 a full invalidation; -1 sets every bit until the
     * constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public AncillaryListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AncillaryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[2]
            , (RowHeaderBinding) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched on; setRootTag then registers this binding on
        // the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Runs last, after the super constructor has stored the header binding that invalidateAll
        // casts and invalidates.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        ((RowHeaderBinding) headerBinding).invalidateAll();
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass are handled in one run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header is checked after this binding's own bits, so a rebind still pending in the
        // header counts as pending work here too.
        if (((RowHeaderBinding) headerBinding).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included header, the only observed field, as the count of 1
                // passed to the super constructor shows.
                return onChangeInclude((RowHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(RowHeaderBinding object, int fieldId) {
        // 0: any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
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
            mDirtyFlags = 0;
        }
        // Runs for any dirty bits, so a header change with only bit 0x1 set is still bound through
        // this parent.
        executeBindingsOn((RowHeaderBinding) headerBinding);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        // Returns true for any id and ignores the value.
        return true;
    }

}
