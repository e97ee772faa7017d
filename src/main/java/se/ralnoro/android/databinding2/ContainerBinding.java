/*
 * Binding for a layout whose only bound view is its root LinearLayout. mapBindings fills a single
 * slot from the root's tag, and the private constructor stores it as container. The dirty-flag
 * word is set by invalidateAll during construction and cleared by executeBindings, which binds
 * nothing else.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContainerBinding extends ContainerBase {
    private ContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public ContainerBinding(DataBindingComponent bindingComponent, View root) {
        // One slot; with no id table, the root can be matched only through its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, emptyIncludes, viewIds));
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    /**
     * Null because no child view is looked up by id.
     */
    private static final SparseIntArray viewIds = null;
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
