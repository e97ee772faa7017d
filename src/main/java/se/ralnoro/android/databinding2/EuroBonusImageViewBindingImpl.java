/*
 * Binds the EuroBonus card's views to one variable, expanded, kept in ToggleableItemBinding.
 * setExpanded and invalidateAll set a dirty bit under this object's lock and request a rebind.
 * executeBindings later takes and clears the bits, making the title, primary and secondary texts
 * invisible while expanded and visible otherwise. The constructor maps the views, then invalidates
 * so the first pass applies the current value.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import se.ralnoro.android.R;

public class EuroBonusImageViewBindingImpl extends ToggleableItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no bound expression, mapped to slots 4 to 12 of the bindings array;
     * slots 0 to 3 hold the root and the three texts, found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.eb_image, 4);
        sViewsWithIds.put(R.id.qr_image, 5);
        sViewsWithIds.put(R.id.text_container, 6);
        sViewsWithIds.put(R.id.start_alliance_logo_container, 7);
        sViewsWithIds.put(R.id.start_alliance_logo, 8);
        sViewsWithIds.put(R.id.start_alliance_logo_container_gold_silver, 9);
        sViewsWithIds.put(R.id.start_alliance_logo_gold_silver, 10);
        sViewsWithIds.put(R.id.sas_logo, 11);
        sViewsWithIds.put(R.id.sas_chip, 12);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;

    public EuroBonusImageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 slots: the root, three bound texts and nine id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private EuroBonusImageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (PercentRelativeLayout) bindings[6]
            );
        // The tags used to find the bound views are cleared once the views are mapped.
        this.titleText.setTag(null);
        this.primaryText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh; any nonzero value makes hasPendingBindings true and
                // makes executeBindings apply the visibility.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 64 is the id of expanded; any other id is left unset and reported as false.
            if (64 == variableId) {
                setExpanded((boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            // 0x1 marks expanded as changed, so the next executeBindings reapplies the visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change made during the pass sets a
            // fresh bit and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expandedJavaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxExpandedInt0 = 0;
        boolean expanded = this.expanded;

        expandedJavaLangObjectNull = (expanded) == (true);
        if ((dirtyFlags & 0x3L) != 0) {
            if (expandedJavaLangObjectNull) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            // the texts are hidden while expanded
            if (expandedJavaLangObjectNull) {
                // Left at 0 (View.VISIBLE) when not expanded, so collapsing shows the texts again.
                androidxDatabindingViewDataBindingSafeUnboxExpandedInt0 = View.INVISIBLE;
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {

            // Runs when bit 0x1 or 0x2 is set; for example, dirtyFlags 0x1 after setExpanded(true)
            // makes all three texts INVISIBLE.
            this.titleText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedInt0);
            this.primaryText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedInt0);
            this.secondaryText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedInt0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change calls for a rebind.
        return false;
    }
}
