/*
 * Binds the edit-text layout: the two ids below locate the title and the edit field, the root
 * fills slot 0, and the three views go to the base constructor. There are no variables, so the
 * only state is the dirty flag, which invalidateAll sets and executeBindings clears.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.R;

public class EditTextBindingImpl extends EditTextBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.edit_text, 2);
    }

    private long dirtyFlags;

    public EditTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: root at 0, title at 1, edit field at 2, matching the casts in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private EditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (se.ralnoro.android.views.generic.ScandinavianBoldEditText) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
        );

        // All bits are set first, then invalidateAll leaves only 0x1 and schedules the first pass.
        this.dirtyFlags = -1L;
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only swaps the flag to zero under the lock, which is enough for hasPendingBindings to
        // report false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
