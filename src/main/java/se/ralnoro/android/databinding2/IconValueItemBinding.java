/*
 * Binds an icon resource, a badge string and an int value to a row holding an icon, a counter, a
 * label and a row container whose visibility follows the int. Each setter stores its value in an
 * inherited field, ORs in one dirty bit (0x1 icon, 0x2 badge text, 0x4 int) and schedules a
 * rebind, while invalidateAll sets 0x8. executeBindings snapshots and zeroes the flags under the
 * lock. It then updates only the views whose mask holds a set bit, so a view is redrawn when its
 * own value or the full-rebind bit changed.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.BadgeIconRowItem;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class IconValueItemBinding extends SimpleRowBadgeIconBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    private final RelativeLayout rowContainer;

    private long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        // Slots 5 and 6 from these ids become the second and third ImageView arguments to the base
        // constructor. Slot 6 is the highest index read, which is why mapBindings is given 7.
        viewIds.put(R.id.btn_arrow_right, 5);
        viewIds.put(R.id.btn_value, 6);
    }

    public IconValueItemBinding(final androidx.databinding.DataBindingComponent component, final View root) {
        this(component, root, mapBindings(component, root, 7, includes, viewIds));
    }

    private IconValueItemBinding(final androidx.databinding.DataBindingComponent component,
                        final View root,
                        final Object[] bindings) {
        super(component, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
                , (RelativeLayout) bindings[0]
                , (ScandinavianBlackTextView) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        this.counter.setTag(null);
        this.container.setTag(null);
        // The base constructor is given no argument for slot 3, so it is kept in this class's own
        // field; it is the view whose visibility executeBindings sets.
        this.rowContainer = (RelativeLayout) bindings[3];
        this.rowContainer.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Mark every binding as dirty
        synchronized (this) {
            // This assigns rather than ORs. 0x8 is part of every mask tested in executeBindings(), so any bits
            // it overwrites still get redrawn.
            dirtyFlags = 8;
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
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        if (92 == variableId) {
            // The cast unboxes an Integer, so a null or non-Integer value for id 92 or id 2
            // throws.
            setIconResource((int) variable);
        } else if (5 == variableId) {
            setBadgeText((String) variable);
        } else if (2 == variableId) {
            setIconColor((int) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setIconResource(int iconResource) {
        this.mIconResource = iconResource;
        // The field is written before its bit is set, so an executeBindings() that sees the bit also reads the
        // new value.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    public void setBadgeText(String badgeText) {
        this.mBadgeText = badgeText;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setIconColor(int iconColor) {
        this.mIconColor = iconColor;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int iconResource = this.mIconResource;
        String badgeText = this.mBadgeText;
        int iconColor = this.mIconColor;
        int rowContainerVisibility = 0;

        boolean iconColorGtZero = (iconColor) > 0;
        if ((dirtyFlags & 0xcL) != 0) {
            if(iconColorGtZero) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }

        // Mask 0x9 is the icon bit plus the full-rebind bit. A pass after setBadgeText alone has
        // flags 0x2 and leaves the icon untouched.
        if ((dirtyFlags & 9) != 0L) {
            BadgeIconRowItem.loadIcon(this.iconView, iconResource);
        }
        // Mask 0xc pairs the int bit with the full-rebind bit. For an int of 3 the counter shows
        // "3" and visibility stays 0, View.VISIBLE. For 0 or -1 the counter still shows the
        // number, but the container becomes View.INVISIBLE and keeps its space in the layout.
        if ((dirtyFlags & 0xcL) != 0) {
            this.counter.setText(String.valueOf(iconColor));
            // The row container is only shown for a positive value
            if(!iconColorGtZero)
                rowContainerVisibility = View.INVISIBLE;

            this.rowContainer.setVisibility(rowContainerVisibility);
        }
        // Mask 0xa is the badge bit plus the full-rebind bit; the badge string, null included, is
        // passed to TextViewBindingAdapter.setText for label.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, badgeText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
