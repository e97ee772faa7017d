/*
 * Fills a DescriptionValueBinding from a LinearLayout root with views whose ids are
 * description_text and value_text. mapBindings returns a three-slot array (0 root, 1 description,
 * 2 value) that the private constructor casts. With no includes, variables or observed fields, its
 * dirty state is a single bit. invalidateAll sets that bit, hasPendingBindings reports it and
 * executeBindings clears it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class DescriptionValueBindingImpl extends DescriptionValueBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.description_text, 1);
        sViewsWithIds.put(R.id.value_text, 2);
    }
    // views
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;
    public DescriptionValueBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: one more than the largest index, 2, in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DescriptionValueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange has no cases and
        // returns false.
        super(bindingComponent, root, 0
            , (ScandinavianRegularTextView) bindings[1]
            , (ScandinavianRegularTextView) bindings[2]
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
        // Returns true for any id and ignores the value.
        switch(variableId) {
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
