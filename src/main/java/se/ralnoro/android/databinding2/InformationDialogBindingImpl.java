/*
 * Resolves the dialog's views from an inflated root: mapBindings fills three slots, the ids place
 * the text view in slot 1 and the button in slot 2, and slot 0 holds the root scroll view, which
 * is kept privately. invalidateAll sets bit 0x1 and requests a rebind, hasPendingBindings reads
 * the flag under the lock, and executeBindings clears it. There are no variables to apply.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class InformationDialogBindingImpl extends InformationDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.information, 1);
        sViewsWithIds.put(R.id.button_accept, 2);
    }
    private final ScrollView rootScrollView;

    private long mDirtyFlags = -1L;
    public InformationDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InformationDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.SASBlueButton) bindings[2]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[1]
            );
        // The root scroll view has no id entry; it is kept in a private field, not exposed by the
        // parent class, and its tag is cleared after mapping.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Every variable id is reported as set; nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
