/*
 * Binds the item layout by finding its five views through mapBindings and passing them to
 * AncillaryItemBinding, which keeps them as public fields. There are no variables or observed
 * fields, so each rebind pass only clears the dirty flags. Once the first pass has run,
 * hasPendingBindings stays false until invalidateAll is called.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class AncillaryItemBindingImpl extends AncillaryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The four child ids take slots 1 to 4; slot 0 is the root.
        sViewsWithIds.put(R.id.ancillary_image, 1);
        sViewsWithIds.put(R.id.ancillary_name, 2);
        sViewsWithIds.put(R.id.ancillary_amount, 3);
        sViewsWithIds.put(R.id.ancillary_arrow, 4);
    }

    public AncillaryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AncillaryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ConstraintLayout in slot 0 becomes the inherited public root field, which is why
        // this class declares no private root of its own.
        super(bindingComponent, root, 0
            , (ScandinavianRegularTextView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (ScandinavianBlackTextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        // Clears the root's tag before setRootTag stores this binding on it.
        this.root.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id counts as set even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock ends the pending state; there are no expressions to
        // apply.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
