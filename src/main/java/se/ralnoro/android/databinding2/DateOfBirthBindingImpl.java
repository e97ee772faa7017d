/*
 * Binds the five-view layout declared by DateOfBirthBinding, although it has no variables to bind.
 * The public constructor has mapBindings walk the root view into a six-slot array, and the private
 * constructor casts those slots into the base fields. The dirty-flag methods keep the
 * ViewDataBinding rebind cycle working, but executeBindings only clears the flags, so a rebind
 * never touches a view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class DateOfBirthBindingImpl extends DateOfBirthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each layout id is tied to a slot in the array mapBindings fills. Slot 0 is the root, so
        // these ids take slots 1 to 5, and the casts in the private constructor depend on exactly
        // these numbers.
        sViewsWithIds.put(R.id.linearLayout2, 1);
        sViewsWithIds.put(R.id.date_of_birth_title, 2);
        sViewsWithIds.put(R.id.mandatory, 3);
        sViewsWithIds.put(R.id.date_of_birth_button, 4);
        sViewsWithIds.put(R.id.date_error_text, 5);
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces that with the
     * single full-refresh bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public DateOfBirthBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, sIncludes, sViewsWithIds));
    }

    private DateOfBirthBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
                , (TextView) _bindings[2]
                , (ScandinavianBoldTextView) _bindings[4]
                , (ScandinavianRegularTextView) _bindings[5]
                , (LinearLayout) _bindings[1]
                , (ScandinavianRegularTextView) _bindings[3]
        );
        this.root = (ConstraintLayout) _bindings[0];
        // Clears the root's tag once mapping is done. setRootTag then tags the root with this
        // binding, so the binding can later be looked up from its view.
        this.root.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The layout declares no variables, so every id is reported as accepted while nothing is
        // stored.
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
            // Taking the flags and zeroing them under one lock makes hasPendingBindings return
            // false afterwards. There are no views to update.
            mDirtyFlags = 0;
        }
    }
}
// flag mapping
//   flag 0 (0x1L): null
// flag mapping end
