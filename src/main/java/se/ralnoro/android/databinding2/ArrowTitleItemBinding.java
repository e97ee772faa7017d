/*
 * Concrete binding for the arrow-title layout that only locates its views; it has no variables and
 * never writes to a view. The constructor has mapBindings fill a three-slot array: slot 0 is the
 * root, and the viewIds table places the arrow button in slot 1 and the title text in slot 2.
 * These are handed to ArrowTitleBaseBinding. A single dirty bit exists only so that
 * hasPendingBindings() reports a pass as pending until executeBindings() clears it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class ArrowTitleItemBinding extends ArrowTitleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // The slot numbers here must match the indices the private constructor reads: slot 1 is
        // cast to AppCompatImageView and slot 2 to ScandinavianBlackTextView.
        ArrowTitleItemBinding.viewIds.put(R.id.btn_arrow_right, 1);
        ArrowTitleItemBinding.viewIds.put(R.id.txt_title, 2);
    }

    private long dirtyFlags;

    public ArrowTitleItemBinding(final androidx.databinding.DataBindingComponent component, final View root) {
        this(component, root, mapBindings(component, root, 3, ArrowTitleItemBinding.includes, ArrowTitleItemBinding.viewIds));
    }

    private ArrowTitleItemBinding(final androidx.databinding.DataBindingComponent component, final View view, final Object[] objects) {
        super(component, view, 0, (AppCompatImageView) objects[1], (ConstraintLayout) objects[0], (ScandinavianBlackTextView) objects[2]);
        this.dirtyFlags = -1L;
        // Clears the tag on the slot-0 layout only; the arrow and title views are not touched
        // here.
        this.root.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit is the rebind bit. executeBindings() has nothing to redraw, so this just makes hasPendingBindings()
            // report a pending pass until the next one runs.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns true for any variableId without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
