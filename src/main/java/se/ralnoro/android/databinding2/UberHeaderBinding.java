/*
 * Binds a header state model to the header layout. The constructor locates sixteen views, passes
 * eleven to the base, keeps the root and four sorting views itself, then invalidates everything so
 * the first rebind fills them. setHeaderState, or setVariable with id 4, stores the model,
 * observes it through local field 0 and sets dirty bit 0; a later whole-object notification from
 * the model sets the same bit via onFieldChange. executeBindings reads the model once and, when
 * bit 0 or bit 1 is set, rewrites subtitles, icon visibility and the sorting colors and arrows.
 */
package se.ralnoro.android.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.uber.UberHeaderStateModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class UberHeaderBinding extends UberHeaderBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 15 are found by id. Slots 0 to 8, the root, the four bound origin and
        // destination views and the four sorting text and arrow views, are absent here and found
        // by their binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.uber_header_view, 9);
        sViewsWithIds.put(R.id.root_from, 10);
        sViewsWithIds.put(R.id.from_title_text_view, 11);
        sViewsWithIds.put(R.id.root_to, 12);
        sViewsWithIds.put(R.id.to_title_text_view, 13);
        sViewsWithIds.put(R.id.sorting_time_container, 14);
        sViewsWithIds.put(R.id.sorting_price_container, 15);
    }

    /**
     * Written only by executeBindings; these views are not exposed through the base class.
     */
    private final LinearLayout mRootView;
    private final ScandinavianBoldTextView sortingTimeText;
    private final ImageView sortingTimeArrow;
    private final ScandinavianBoldTextView sortingPriceText;
    private final ImageView sortingPriceArrow;

    // bit 0: header state changed, bit 1: everything invalidated
    private long mDirtyFlags;

    public UberHeaderBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 16, sIncludes, sViewsWithIds));
    }

    private UberHeaderBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Local field count 1 reserves the observer slot used for the header state. Arguments
        // follow the base order: for example, originIcon comes from slot 2, originTitle from 11
        // and originSubtitle from 1.
        super(component, view, 1, (ImageView) bindings[2], (ScandinavianBlackTextView) bindings[11], (ScandinavianBoldTextView) bindings[1],
                (RelativeLayout) bindings[10], (RelativeLayout) bindings[12], (LinearLayout) bindings[15], (LinearLayout) bindings[14],
                (ImageView) bindings[4], (ScandinavianBlackTextView) bindings[13], (ScandinavianBoldTextView) bindings[3], (ScandinavianBoldTextView) bindings[9]);
        this.mDirtyFlags = -1;
        this.originIcon.setTag(null);
        this.originSubtitle.setTag(null);
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.sortingTimeText = (ScandinavianBoldTextView) bindings[5];
        this.sortingTimeText.setTag(null);
        this.sortingTimeArrow = (ImageView) bindings[6];
        this.sortingTimeArrow.setTag(null);
        this.sortingPriceText = (ScandinavianBoldTextView) bindings[7];
        this.sortingPriceText.setTag(null);
        this.sortingPriceArrow = (ImageView) bindings[8];
        this.sortingPriceArrow.setTag(null);
        this.destinationIcon.setTag(null);
        this.destinationSubtitle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-refresh bit; every check in executeBindings uses mask 3, so it
            // redraws the same views as a state change does.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted, and the value must be a UberHeaderStateModel or null for the cast
        // to succeed. The steps below repeat setHeaderState.
        if (4 != variableId) {
            return false;
        }
        UberHeaderStateModel headerState = (UberHeaderStateModel) variable;
        // Moves the change listener for local field 0 onto the new model before it is stored, so
        // notifications from the previous model no longer mark this binding dirty.
        this.updateRegistration(0, headerState);
        this.headerState = headerState;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
        return true;
    }

    @Override
    public void setHeaderState(UberHeaderStateModel headerState) {
        this.updateRegistration(0, headerState);
        this.headerState = headerState;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true here makes the library request a rebind; slot 0 is the header state and
        // no other slot is registered.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderState((UberHeaderStateModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHeaderState(UberHeaderStateModel uberHeaderStateModel, int fieldId) {
        // Only field id 0, a change of the whole object, marks bit 0. Notifications for single
        // properties return false and leave the views unchanged until the next whole-object
        // notification or setHeaderState call.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a setter called during this bind sets
            // fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UberHeaderStateModel uberHeaderStateModel = this.headerState;
        String destination = null;
        String origin;
        int sortingPriceColor;
        Drawable sortingPriceDrawable;
        int sortingTimeColor;
        Drawable sortingTimeDrawable;
        int originIconVisibility;
        int destinationIconVisibility;
        if ((dirtyFlags & 3) != 0) {
            boolean isSortingPrice;
            boolean isSortingTime;
            boolean isFrom;
            // A null model yields null texts and all flags false, the same result as a model with
            // every flag unset.
            if (uberHeaderStateModel != null) {
                isSortingPrice = uberHeaderStateModel.isSortingPrice();
                destination = uberHeaderStateModel.getDestination();
                isSortingTime = uberHeaderStateModel.isSortingTime();
                isFrom = uberHeaderStateModel.isFrom();
                origin = uberHeaderStateModel.getOrigin();
            } else {
                origin = null;
                isSortingPrice = false;
                isSortingTime = false;
                isFrom = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (isSortingPrice) {
                    dirtyFlags |= 0x800L | 0x2000L;
                } else {
                    dirtyFlags |= 0x400L | 0x1000L;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isSortingTime) {
                    dirtyFlags |= 8L | 0x20L;
                } else {
                    dirtyFlags |= 4L | 0x10L;
                }
            }
            // A true flag picks the blue color and down-arrow drawable, and false picks the gray
            // color and right-arrow drawable. With isSortingPrice true and isSortingTime false,
            // only the price column shows blue with a down arrow.
            sortingPriceColor = isSortingPrice ? getColorFromResource(this.sortingPriceText, R.color.blue_medium_sas) : getColorFromResource(this.sortingPriceText, R.color.gray_deep_sas);
            sortingPriceDrawable = isSortingPrice ? getDrawableFromResource(this.sortingPriceArrow, R.drawable.ic_down_arrow_blue) : getDrawableFromResource(this.sortingPriceArrow, R.drawable.ic_right_arrow_grey);
            sortingTimeColor = isSortingTime ? getColorFromResource(this.sortingTimeText, R.color.blue_medium_sas) : getColorFromResource(this.sortingTimeText, R.color.gray_deep_sas);
            sortingTimeDrawable = isSortingTime ? getDrawableFromResource(this.sortingTimeArrow, R.drawable.ic_down_arrow_blue)
                    : getDrawableFromResource(this.sortingTimeArrow, R.drawable.ic_right_arrow_grey);
            boolean notFrom = !isFrom;
            if ((dirtyFlags & 3) != 0) {
                if (notFrom) {
                    dirtyFlags |= 0x80L | 0x200L;
                } else {
                    dirtyFlags |= 0x40L | 0x100L;
                }
            }
            // The icons are exclusive: isFrom false shows the origin icon and hides the
            // destination one, and isFrom true does the reverse. INVISIBLE keeps each hidden
            // icon's space in the layout.
            originIconVisibility = notFrom ? View.VISIBLE : View.INVISIBLE;
            destinationIconVisibility = notFrom ? View.INVISIBLE : View.VISIBLE;
        } else {
            origin = null;
            sortingTimeDrawable = null;
            sortingPriceDrawable = null;
            sortingTimeColor = 0;
            destinationIconVisibility = 0;
            originIconVisibility = 0;
            sortingPriceColor = 0;
        }
        // All eight writes happen together, so any state change redraws every bound view even if
        // only one property differs.
        if ((dirtyFlags & 3) != 0) {
            this.originIcon.setVisibility(originIconVisibility);
            TextViewBindingAdapter.setText(this.originSubtitle, origin);
            this.sortingTimeText.setTextColor(sortingTimeColor);
            ImageViewBindingAdapter.setImageDrawable(this.sortingTimeArrow, sortingTimeDrawable);
            this.sortingPriceText.setTextColor(sortingPriceColor);
            ImageViewBindingAdapter.setImageDrawable(this.sortingPriceArrow, sortingPriceDrawable);
            this.destinationIcon.setVisibility(destinationIconVisibility);
            TextViewBindingAdapter.setText(this.destinationSubtitle, destination);
        }
    }
}
