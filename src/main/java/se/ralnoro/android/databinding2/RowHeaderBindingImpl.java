/*
 * Fills a RowHeaderBinding from a LinearLayout root that holds header_layout, title_text_view and
 * value_text_view. mapBindings walks the root into a four-slot array, and the private constructor
 * casts slots 1 to 3 into the superclass fields. It declares no variables and observes no fields,
 * so its dirty state is one bit. invalidateAll sets that bit, hasPendingBindings reports it and
 * executeBindings clears it. Parent bindings in this package call invalidateAll,
 * hasPendingBindings and executeBindingsOn on it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class RowHeaderBindingImpl extends RowHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.title_text_view, 2);
        sViewsWithIds.put(R.id.value_text_view, 3);
    }
    // views
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;
    public RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 the root LinearLayout and 1 to 3 from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has nothing to route and returns false.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (ScandinavianBlackTextView) bindings[2]
            , (ScandinavianRegularTextView) bindings[3]
            );
        // The root is kept only so its tag can be cleared; setRootTag then registers this binding
        // on it.
        this.mRoot = (LinearLayout) bindings[0];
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
            // Clearing under the lock makes hasPendingBindings false afterwards, which parents
            // check when asking whether the header is still pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        // Returns true for any id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
