/*
 * Fills a ViewFlightTotalPriceRowBinding from a LinearLayout root that holds a view with id price.
 * mapBindings walks the root into a two-slot array: slot 0 is the root, and slot 1 is the price
 * view cast into the superclass field. With no includes, variables or observed fields, dirty state
 * is one bit. invalidateAll sets that bit, hasPendingBindings reports it and executeBindings
 * clears it without writing to the view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class ViewFlightTotalPriceRowBindingImpl extends ViewFlightTotalPriceRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.price, 1);
    }
    // views
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;
    public ViewFlightTotalPriceRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the count is one more than the largest index, 1, in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewFlightTotalPriceRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange is never given a field to handle and returns false.
        super(bindingComponent, root, 0
            , (ScandinavianBoldTextView) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched on; setRootTag then registers this binding on
        // the root.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because full invalidation is the only way this binding becomes
                // dirty.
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
        switch(variableId) {
        }
        // Returns true for any id and ignores the value, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
