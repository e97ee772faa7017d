/*
 * Binds the arrow item layout to the fields of BaseArrowItemBinding: a RelativeLayout root holding
 * a regular-text view and an arrow image. It has no variables, so the dirty flags only record
 * whether a pass is pending, and executeBindings() writes nothing to the views.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ArrowItemBinding extends BaseArrowItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Once the static block has run, the text id sits in slot 1 and the arrow id in slot 2. The
     * root takes slot 0, which is why the public constructor asks mapBindings for 3 slots and the
     * private one casts bindings[0] to [2].
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.arrow, 2);
    }

    /**
     * Starts with every bit set, so hasPendingBindings() is true even before the constructor's
     * invalidateAll() narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ArrowItemBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }
    private ArrowItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ImageView) bindings[2], (RelativeLayout) bindings[0], (ScandinavianRegularTextView) bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(view);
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports any variable id as set while storing nothing.
        boolean variableSet = true;
            return variableSet;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
