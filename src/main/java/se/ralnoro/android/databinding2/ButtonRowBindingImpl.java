/*
 * Binds the button row layout: its views are mapped into an array by position and handed to the
 * base class. There are no variables or observed fields, so the only state is a dirty flag. The
 * constructor and invalidateAll set the flag, requestRebind schedules a pass, and executeBindings
 * clears it without touching any view. hasPendingBindings reports whether the flag is still set.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ButtonRowBindingImpl extends ButtonRowBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the array that mapBindings fills; slot 0 is kept for
     * the root view.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.margin_top, 1);
        sViewsWithIds.put(R.id.lay_row, 2);
        sViewsWithIds.put(R.id.icon_view, 3);
        sViewsWithIds.put(R.id.btn_arrow_right, 4);
        sViewsWithIds.put(R.id.btn_value_text_container, 5);
        sViewsWithIds.put(R.id.btn_value, 6);
        sViewsWithIds.put(R.id.btn_value_text, 7);
        sViewsWithIds.put(R.id.txt_title, 8);
        sViewsWithIds.put(R.id.txt_description, 9);
        sViewsWithIds.put(R.id.txt_value, 10);
        sViewsWithIds.put(R.id.margin_below, 11);
    }

    private long dirtyFlags;

    public ButtonRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at index 0 plus the eleven ids registered above at indexes 1 to
        // 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ButtonRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing is observed; each slot is cast to the type the base
        // constructor expects, so changing a view type in the layout needs a matching cast here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (ScandinavianRegularTextView) bindings[9]
                , (ScandinavianBlackTextView) bindings[8]
                , (ScandinavianBoldTextView) bindings[10]
        );

        // Starts with every bit set; invalidateAll then narrows it to 0x1 and requests the first
        // rebind.
        this.dirtyFlags = -1L;
        // Clears the root's tag after mapping, before setRootTag stores this binding on the root.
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
        // Copying and zeroing the flag under the lock is what makes hasPendingBindings return
        // false after a pass; no views are bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
