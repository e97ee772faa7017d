/*
 * Binds the mandatory text-input layout to the fields of BaseEditTextInputBinding. It also keeps
 * the ConstraintLayout root, which the base class has no field for. There are no data variables.
 * Construction maps six slots, passes five views up, clears the root's lookup tag, stores the
 * binding on the root and requests a pass. Each pass only clears the single dirty flag.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class MandatoryTextInputBinding extends BaseEditTextInputBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The container is slot 1, not the root: slot 0 is the ConstraintLayout root, which is
        // found without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.mandatory, 3);
        sViewsWithIds.put(R.id.text_input_layout, 4);
        sViewsWithIds.put(R.id.edit_text, 5);
    }
    private long mDirtyFlags = -1L;
    /**
     * Root of the layout, kept privately because BaseEditTextInputBinding only exposes the inner
     * container and its children.
     */
    private final ConstraintLayout constraintRoot;

    public MandatoryTextInputBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MandatoryTextInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's order: container, edit text, mandatory,
        // input layout, title. A view of another type at one of these ids fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ScandinavianRegularTextInputEditText) bindings[5]
            , (ScandinavianRegularTextView) bindings[3]
            , (EditTextInputLayout) bindings[4]
            , (ScandinavianRegularTextView) bindings[2]
            );
        // Stored after the super call because a field cannot be assigned before the superclass
        // constructor returns.
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit; setting it makes hasPendingBindings true until the scheduled
            // pass zeroes it.
            mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        // No view depends on data, so a pass consists only of taking and zeroing the flag under
        // the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored; true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int LOCAL_FIELD_id, Object object, int fieldId) {
        // Nothing is observed (local field count 0), so field changes never schedule a rebind.
        return false;
    }
}
