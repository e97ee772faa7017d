/*
 * Binds the offer-information layout: five views are found by id and passed to the base
 * constructor. The root ConstraintLayout is kept in a private field here, because the base class
 * takes no argument for it. Nothing is observed or set as a variable, so the only state is a
 * single dirty flag, which invalidateAll sets and executeBindings clears.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.R;

public class OfferInformationBindingImpl extends OfferInformationBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 hold the views with these ids; slot 0 is reserved for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.offerInformation_container, 1);
        sViewsWithIds.put(R.id.ancillary_info, 2);
        sViewsWithIds.put(R.id.ancillary_info_link, 3);
        sViewsWithIds.put(R.id.ancillary_passengers_list, 4);
        sViewsWithIds.put(R.id.not_available_text, 5);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout root;
    private long dirtyFlags;

    public OfferInformationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OfferInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
                , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
        );

        this.dirtyFlags = -1L;
        // Slot 0 must be a ConstraintLayout at the layout's root, or this cast throws
        // ClassCastException.
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared here, since every other view was located by id.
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
        // Clears pending work without binding any view; hasPendingBindings is false once this
        // runs.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
