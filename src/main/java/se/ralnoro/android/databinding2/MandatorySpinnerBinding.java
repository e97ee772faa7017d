/*
 * Binds the mandatory spinner layout to the view fields of BaseSpinnerBinding. The layout has no
 * data variables, so the binding only locates views and keeps one dirty flag. Construction maps
 * the views, hands them to the superclass, marks the binding dirty and requests a rebind. Each
 * later pass clears the flag.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class MandatorySpinnerBinding extends BaseSpinnerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 holds the root
     * LinearLayout, which needs no entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_title, 1);
        sViewsWithIds.put(R.id.mandatory, 2);
        sViewsWithIds.put(R.id.spinner, 3);
    }
    private long mDirtyFlags = -1L;

    public MandatorySpinnerBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MandatorySpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ScandinavianRegularTextView) bindings[2]
            , (SasSpinner) bindings[3]
            , (ScandinavianRegularTextView) bindings[1]
            );
        // Clears the lookup tag on the root now that mapping is done. setRootTag then stores this
        // binding on the root view.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses; any nonzero value makes hasPendingBindings
            // report true until executeBindings runs.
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
        // No view here depends on data, so a pass only reads and zeroes the flag under the lock;
        // afterwards hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Nothing is stored; true is returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    /**
     * The local field count is 0, so no observed field can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int LOCAL_FIELD_id, Object object, int fieldId) {
        return false;
    }
}
