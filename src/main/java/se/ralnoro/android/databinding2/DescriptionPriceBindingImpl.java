/*
 * Binds the two-text layout: mapBindings fills a three-slot array from the root view, the private
 * constructor casts slots 1 and 2 into the base fields, and the dirty-flag methods run the rebind
 * cycle. With no variables, a rebind only clears the flags.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class DescriptionPriceBindingImpl extends DescriptionPriceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers for the two text views; slot 0 is reserved for the root, so the array size
        // passed to mapBindings is 3.
        sViewsWithIds.put(R.id.description, 1);
        sViewsWithIds.put(R.id.price, 2);
    }

    @NonNull
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public DescriptionPriceBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private DescriptionPriceBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
                , (ScandinavianRegularTextView) _bindings[1]
                , (ScandinavianRegularTextView) _bindings[2]
        );
        // The root LinearLayout sits in slot 0. Its tag is cleared and replaced by the binding tag
        // so the binding can be recovered from the view.
        this.root = (LinearLayout) _bindings[0];
        this.root.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag here and stands for a full refresh. requestRebind schedules an
            // executeBindings pass rather than running it at once.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the lock ends the pending state; there is nothing to bind.
            mDirtyFlags = 0;
        }
    }
}
// flag mapping
//   flag 0 (0x1L): null
// flag mapping end
