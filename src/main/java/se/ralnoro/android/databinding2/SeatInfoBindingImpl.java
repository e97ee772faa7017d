/*
 * Shows a RouteHeaderItem's title and subtitle in two text views and refreshes them when the item
 * changes. setItem stores the item, registers it as observed field 0 and marks it dirty. Later
 * property changes reach onFieldChange, which sets only the bit of the changed property.
 * executeBindings reads those bits to decide which of the two texts to reread and set, so a change
 * to one property leaves the other view alone.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem;

public class SeatInfoBindingImpl extends SeatInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    private long dirtyFlags;

    public SeatInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 and the two tagged text views at 1 and 2; no ids are needed,
        // so the id map is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SeatInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[1]
                , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
        );

        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit; both masks in executeBindings include it, so both texts
            // are rebound.
            this.dirtyFlags = 0x8L;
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
        // Only id 58 is accepted and any other id returns false; a value that is not a
        // RouteHeaderItem throws ClassCastException at the cast.
        if (58 == variableId) {
            setItem((se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(RouteHeaderItem Item) {
        // Registers the new item as observed field 0, so that its property changes reach
        // onFieldChange.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((RouteHeaderItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to its bit: 0 sets 0x1, 8 sets 0x2 and 46 sets 0x4; any other id returns
     * false and leaves the flags as they are.
     */
    private boolean onItemChanged(RouteHeaderItem Item, int fieldId) {
        // 0 marks a change of the whole item
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.CharSequence itemTitle = null;
        java.lang.String itemSubtitle = null;
        se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem item = this.item;

        // 0xb is 0x8, 0x2 and 0x1, so the title follows a refresh, property 8 or a new item; 0xd
        // swaps 0x2 for 0x4. Example: property 46 sets 0x4, and 0x4 & 0xb is 0, so only the
        // subtitle is reread and set.
        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xbL) != 0) {
                    // With a null item both texts stay null, so the views receive null.
                    if(item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if(item != null) {
                        // read item.subtitle
                        itemSubtitle = item.getSubtitle();
                    }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, itemSubtitle);
        }
    }
}
