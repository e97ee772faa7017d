/*
 * Concrete SimpleRowIconItemBinding that binds an icon resource and a label string for a row whose
 * outer view is a LinearLayout. mapBindings fills four slots: 0 is the LinearLayout, 1 the label,
 * 2 the icon, and 3 the view with id root, which becomes the base class's container. setIconRes
 * and setText store their value, OR in bits 0x1 and 0x2, and schedule a rebind. executeBindings
 * snapshots and clears the flags under the lock, then loads the icon or sets the label when its
 * own bit or the full-rebind bit 0x4 is set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.BadgeIconRowItem;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class RootIconRowItemBinding extends SimpleRowIconItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        RootIconRowItemBinding.viewIds.put(R.id.root, 3);
    }

    /**
     * Kept here because the base type has no field for the outer LinearLayout. It is the slot-0
     * view, not the container with id root.
     */
    private final LinearLayout root;
    private long dirtyFlags;

    public RootIconRowItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, RootIconRowItemBinding.includes, RootIconRowItemBinding.viewIds));
    }

    private RootIconRowItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (RelativeLayout) bindings[3], (ScandinavianBlackTextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.icon.setTag(null);
        (this.root = (LinearLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Mark every binding as dirty
        synchronized (this) {
            // Replaces the -1 set in the constructor. 0x4 is in both masks in executeBindings(), so a full
            // rebind redraws the icon and the label.
            this.dirtyFlags = 4L;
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
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (92 == variableId) {
            // Unboxing the Integer means a null or non-Integer value for id 92 throws; id 5
            // expects a String.
            this.setIconRes((int) variable);
        } else if (5 == variableId) {
            this.setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIconRes(final int iconRes) {
        this.iconRes = iconRes;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    public void setText(final String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final int iconRes = this.iconRes;
        final String text = this.text;
        // 0x5 is the icon bit plus 0x4. After setText alone the flags are 0x2, so the icon is not
        // reloaded.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            BadgeIconRowItem.loadIcon(this.icon, iconRes);
        }
        // 0x6 is the text bit plus 0x4. After setIconRes alone (0x1), the label keeps its current
        // text.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, text);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
