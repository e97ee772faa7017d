/*
 * Fills a TaxesFeesBinding from a RelativeLayout root that includes simple_header_description_item
 * and has views for taxes, fees and total price. mapBindings walks the root into a five-slot
 * array; slot 0 becomes rootLayout itself, so no separate root field is kept. Dirty bits live in a
 * long under a lock on this: bit 0x2 marks a full invalidation and bit 0x1 a header change. On a
 * full invalidation, executeBindings also writes fixed values into the header before running the
 * header's pending bindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TaxesFeesBindingImpl extends TaxesFeesBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 the root RelativeLayout, 1 the included header, and 2 to 4 the taxes, fees
        // and total price text views.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"simple_header_description_item"},
            new int[] {1},
            new int[] {R.layout.simple_header_description_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.taxes_text, 2);
        sViewsWithIds.put(R.id.fees_text, 3);
        sViewsWithIds.put(R.id.total_price_text, 4);
    }

    private long mDirtyFlags = -1L;
    public TaxesFeesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TaxesFeesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root RelativeLayout goes to the superclass as rootLayout (slot 0), which is why its
        // tag is cleared through that field below.
        super(bindingComponent, root, 1
            , (ScandinavianRegularTextView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (SimpleHeaderDescriptionBinding) bindings[1]
            , (ScandinavianRegularTextView) bindings[2]
            , (ScandinavianRegularTextView) bindings[4]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, which makes the first executeBindings write the header's divider flag and
        // subtitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 0x2, the bit that executeBindings tests before writing the
                // header's divider flag and subtitle.
                mDirtyFlags = 0x2L;
        }
        ((SimpleHeaderDescriptionBinding) headerInclude).invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header's own pending work counts as pending here as well.
        if (((SimpleHeaderDescriptionBinding) headerInclude).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included header, registered by the superclass through
                // setContainedBinding.
                return onChangeInclude((SimpleHeaderDescriptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(SimpleHeaderDescriptionBinding object, int fieldId) {
        // 0: any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only bit 0x1 is set, so a header change alone reruns the header but does not
                    // write the divider and subtitle again.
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
            // The snapshot is what the 0x2 test below reads; a change during binding sets fresh
            // bits for the next pass.
            mDirtyFlags = 0;
        }
        // static header values are set only on a full invalidation
        if ((dirtyFlags & 0x2L) != 0) {
            ((SimpleHeaderDescriptionBinding) headerInclude).setShowDivider(true);
            ((SimpleHeaderDescriptionBinding) headerInclude).setSubtitle(getRoot().getResources().getString(R.string.booking_low_fare_total_price));
        }
        // Runs after the header setters. Example: after invalidateAll, dirtyFlags is 0x2, so both
        // setters run and then this call; after a header change, dirtyFlags is 0x1 and only this
        // call runs.
        executeBindingsOn((SimpleHeaderDescriptionBinding) headerInclude);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        // Returns true for any id and ignores the value.
        return true;
    }

}
