/*
 * Concrete binding for the ancillary price layout. It locates the root ConstraintLayout and the
 * two text views by id, then hands the text views to the base class. It declares no variables and
 * observes no fields, so its dirty-flag cycle only records and clears a pending rebind and never
 * writes to a view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class AncillaryPriceBinding extends AncillaryPriceBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root, so the ids start at slot
     * 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.ancillary_amount, 1);
        sViewsWithIds.put(R.id.ancillary_price, 2);
    }

    public AncillaryPriceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AncillaryPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes amountText and slot 2 becomes priceText, matching the id map.
        // localFieldCount is 0 because no observable is ever registered.
        super(bindingComponent, root, 0, (ScandinavianRegularTextView) bindings[1], (ScandinavianRegularTextView) bindings[2]);
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there is no variable to track separately. Any
            // non-zero value makes hasPendingBindings return true until executeBindings clears it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
