/*
 * Draws a wall piece as an image whose drawable and height follow two Boolean inputs kept by its
 * base class. setChecked sets bit 0x1 and setExpanded sets 0x2; each stores its value and
 * schedules a rebind, while invalidateAll sets 0x4. executeBindings recomputes the height when
 * checked or a refresh is pending, and the drawable when expanded or a refresh is pending.
 * Changing one input therefore leaves the other property of the image untouched.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import se.ralnoro.android.R;

public class WallBindingImpl extends ToggleImageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.RelativeLayout container;
    private long dirtyFlags;

    public WallBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root RelativeLayout at 0 and the tagged image at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );

        this.dirtyFlags = -1L;
        this.image.setTag(null);
        // Slot 0, the root, is cast to RelativeLayout, so the layout's root must be one.
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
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
        // Id 51 goes to setChecked and 33 to setExpanded, and other ids return false. A value that
        // is not a Boolean throws ClassCastException, while null passes the cast and later unboxes
        // to false.
        if (51 == variableId) {
            setChecked((java.lang.Boolean) variable);
        } else if (33 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChecked(java.lang.Boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setExpanded(java.lang.Boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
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
        java.lang.Boolean Checked = this.checked;
        java.lang.Boolean Expanded = this.expanded;
        float checkedJavaLangFloat0 = 0;
        android.graphics.drawable.Drawable expandedDrawableOverlaysAirplaneWallOverlayAndroidAttrDrawableAirplaneWall = null;

        // 0x5 means checked (0x1) or a refresh (0x4). safeUnbox turns a null Boolean into false,
        // so an unset checked value gives the plain wall_size dimension.
        if ((dirtyFlags & 0x5L) != 0) {
                    // read Checked
                    boolean CheckedBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(Checked);
                    if((dirtyFlags & 0x5L) != 0) {
                        if(CheckedBoolean0) {
                            dirtyFlags |= 0x10L;
                        }
                        else {
                            dirtyFlags |= 0x8L;
                        }
                    }

                        // business cabins use a thicker wall
                        checkedJavaLangFloat0 = CheckedBoolean0 ? image.getResources().getDimension(R.dimen.wall_size_business) : image.getResources().getDimension(R.dimen.wall_size);
        }
        boolean expandedBoolean0 = false;
        // 0x6 means expanded (0x2) or a refresh (0x4). Example: setExpanded(true) sets only 0x2;
        // 0x2 & 0x6 is nonzero, so the image gets airplane_wall_exit, while 0x2 & 0x5 is 0, so the
        // height is not touched.
        if ((dirtyFlags & 0x6L) != 0) {
                    // read Expanded
                    expandedBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(Expanded);
                    if((dirtyFlags & 0x6L) != 0) {
                        if(expandedBoolean0) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                    }
                    if(expandedBoolean0) {
                            // An expanded wall swaps to the exit drawable; any other value,
                            // including null, falls back to airplane_wall.
                            expandedDrawableOverlaysAirplaneWallOverlayAndroidAttrDrawableAirplaneWall = getDrawableFromResource(image, R.drawable.airplane_wall_exit);
                    }
                    else {
                            expandedDrawableOverlaysAirplaneWallOverlayAndroidAttrDrawableAirplaneWall = getDrawableFromResource(image, R.drawable.airplane_wall);
                    }
                }
        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, expandedDrawableOverlaysAirplaneWallOverlayAndroidAttrDrawableAirplaneWall);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // getDimension returns the size in pixels, and that value is applied through the seat
            // view's binding adapter.
            se.ralnoro.android.views.seat.SeatView.SeatBindingAdapters.setViewHeight(this.image, checkedJavaLangFloat0);
        }
    }
}
