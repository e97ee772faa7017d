/*
 * Fills an image-and-text widget: the title and subtitle strings go to two text views, and the
 * icon resource id is loaded into the icon background image. The title, icon and subtitle setters
 * each store their value, set their own dirty bit (title 0x2, icon 0x4, subtitle 0x8) and schedule
 * a rebind, while invalidateAll sets 0x10. executeBindings combines each bit with 0x10, so a
 * refresh updates all three views while a single setter updates only its own.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.BadgeIconRowItem;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class WidgetImageTextBindingImpl extends WidgetImageTextBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 4 to 7 are found by id; slots 1 to 3 hold the tagged title, icon background and
        // subtitle views, and slot 0 holds the outer root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root, 4);
        sViewsWithIds.put(R.id.title_header, 5);
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.description_container, 7);
    }

    /**
     * The outer layout from slot 0; the view whose id is root is a different view, slot 4, which
     * is passed to the base class as contentLayout.
     */
    private final android.widget.LinearLayout root;
    private long dirtyFlags;

    public WidgetImageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots, indexes 0 to 7, matching the casts in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WidgetImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (ScandinavianBoldTextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[5]
                , (ScandinavianBlackTextView) bindings[1]
        );

        this.dirtyFlags = -1L;
        // Tags are cleared on the root and the three bound views, slots 0 to 3; the views at slots
        // 4 to 7 are left as found.
        this.iconBackground.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10L;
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
        // Ids 97 and 7 carry ints: the cast unboxes an Integer, so a null value throws
        // NullPointerException and any other type throws ClassCastException.
        if (97 == variableId) {
            setIconTint((int) variable);
        } else if (5 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (7 == variableId) {
            setIconResId((int) variable);
        } else if (3 == variableId) {
            setSubtitle((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIconTint(int IconTint) {
        this.iconTint = IconTint;
    }
    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setIconResId(int IconResId) {
        this.iconResId = IconResId;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(java.lang.String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        int iconResId = this.iconResId;
        java.lang.String subtitle = this.subtitle;
        // 0x14 means the icon bit or a refresh. Example: setSubtitle sets 0x8; 0x8 & 0x14 and 0x8
        // & 0x12 are 0 while 0x8 & 0x18 is not, so only the subtitle view changes.
        if ((dirtyFlags & 0x14L) != 0) {
            // An icon id that was never set is the int default 0, and that is what reaches
            // loadIcon on the first refresh.
            BadgeIconRowItem.loadIcon(this.iconBackground, iconResId);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
