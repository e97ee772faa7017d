/*
 * Keeps the views of one product row in step with an observable BaseProductItem. setItem, or a
 * property change reported by the registered item, sets bits in mDirtyFlags under the instance
 * lock and leads to a rebind request. executeBindings then takes the bits and clears them in one
 * locked step, calls only the getters whose views are dirty, and pushes the values out. The title
 * shows getPriceLabel, the subtitle shows getCode, priceValue shows getDescription, and itemIcon's
 * visibility follows availability.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Binds a BaseProductItem to the title, subtitle, price and icon views. Each view is refreshed only
 * when one of its own dirty bits is set.
 */
public class ProductItemBindingImpl extends ProductItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views need ids but have no binding expression of their own; 5 and 6 are their slots in
     * the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.price_container, 5);
        sViewsWithIds.put(R.id.add_button, 6);
    }
    private final ScandinavianRegularTextView priceValue;

    public ProductItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-slot array, indices 0 to 6, and the private constructor casts
        // each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which matches the single slot 0 that
        // setItem registers.
        super(bindingComponent, root, 1
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
            , (se.ralnoro.android.views.calendar.CalendarSegmentButton) bindings[6]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views, so the
        // views can use their tags freely.
        this.itemTitle.setTag(null);
        this.itemIcon.setTag(null);
        this.itemLayout.setTag(null);
        this.priceValue = (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3];
        this.priceValue.setTag(null);
        this.itemSubtitle.setTag(null);
        setRootTag(root);
        // invalidateAll makes the first executeBindings fill every view, even before an item is
        // set, and it replaces the initial all-ones flag value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 instead of or-ing it drops any pending bits in favour of the
                // full-rebind bit, which every view mask in executeBindings contains.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 58 is accepted. Any other id returns false and changes nothing, and a
        // value for 58 that is not a BaseProductItem fails the cast.
        if (58 == variableId) {
            setItem((BaseProductItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(BaseProductItem Item) {
        // Registering at local id 0 sends the item's property changes to onFieldChange with
        // localFieldId 0, in place of any earlier item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are notified under id 58, the same id that setVariable
        // accepts.
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((BaseProductItem) object, fieldId);
        }
        return false;
    }
    /**
     * Each item property id maps to one dirty bit, and a match returns true so that a rebind
     * follows; fieldId 0 marks the whole item dirty. For example, fieldId 75 sets 0x4, which only
     * the subtitle mask 0x25 contains, so only itemSubtitle is rebound. Unknown ids return false
     * and leave the flags as they are.
     */
    private boolean onChangeModel(BaseProductItem Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing together means a change that arrives during binding sets fresh bits
        // for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null item every text stays null, so the three text views are set to null text.
        BaseProductItem item = this.mItem;
        String itemTitleText = null;
        String itemCodeText = null;
        String itemDescriptionText = null;
        boolean itemUnavailable = false;

        // Each mask is bit 0 plus bit 5 plus one property bit: 0x23 adds bit 1 (fieldId 83), 0x25
        // adds bit 2 (75), 0x29 adds bit 3 (15) and 0x31 adds bit 4 (99). For example, dirtyFlags
        // of 0x2 calls only getPriceLabel and updates only itemTitle.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x29L) != 0 && item != null) {
                    itemDescriptionText = item.getDescription();
                }
                if ((dirtyFlags & 0x25L) != 0 && item != null) {
                    itemCodeText = item.getCode();
                }
                if ((dirtyFlags & 0x23L) != 0 && item != null) {
                    itemTitleText = item.getPriceLabel();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    // a missing item counts as unavailable
                    itemUnavailable = item == null || !item.isAvailable();
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {
                TextViewBindingAdapter.setText(this.itemTitle, itemTitleText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                ViewBindingAdapters.setVisible(this.itemIcon, itemUnavailable);
        }
        if ((dirtyFlags & 0x29L) != 0) {
                TextViewBindingAdapter.setText(this.priceValue, itemDescriptionText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
                TextViewBindingAdapter.setText(this.itemSubtitle, itemCodeText);
        }
    }
    // bit 0: item, bits 1-4: changed item fields, bit 5: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
