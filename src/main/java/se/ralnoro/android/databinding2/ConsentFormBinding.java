/*
 * Binds a consent-form layout rooted in a LinearLayout. mapBindings gathers the root and the six
 * views in viewsWithIds into seven slots, and the private constructor casts each slot and hands
 * them to the superclass in its parameter order. No variables are bound, so the rebind cycle only
 * clears the dirty flag.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ConsentFormBinding extends ConsentFormBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootView;
    /**
     * Starts with every bit set so a rebind counts as pending before the constructor's
     * invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public ConsentFormBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 and indices 1 to 6 from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private ConsentFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass order: checkbox 6, fields container 4, info container 1,
        // mandatory 3, message 5 and title 2, matching the indices in viewsWithIds.
        super(bindingComponent, root, 0, (CheckBox) bindings[6], (LinearLayout) bindings[4], (LinearLayout) bindings[1], (ScandinavianRegularTextView) bindings[3], (ScandinavianRegularTextView) bindings[5], (ScandinavianBlackTextView) bindings[2]);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L))
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id while storing nothing, so a caller cannot tell a known variable
        // from an unknown one.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // With no bound expressions, clearing the flags only ends the pending state.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Method is needed, do not modify!
        return false;
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        {
            // The slot numbers follow the view order; each must match the cast in the private
            // constructor.
            viewsWithIds.put(R.id.info_container, 1);
            viewsWithIds.put(R.id.title, 2);
            viewsWithIds.put(R.id.mandatory, 3);
            viewsWithIds.put(R.id.fields_container, 4);
            viewsWithIds.put(R.id.message, 5);
            viewsWithIds.put(R.id.checkbox, 6);
        }
    }

}
