/*
 * Binds a screen section made of a LinearLayout root, an included common row header, a position
 * indicator, a divider and a ViewPager, driven by one Integer variable, the selected position.
 * Setting the position, or a change reported by the included header, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * pushes only the affected values into the views. Positions above 1 show the indicator and give
 * the pager the larger top padding, while the header title and arrow are set only on a full
 * rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

public class BoardingPassPagerBindingImpl extends BoardingPassItemBinding {

    /**
     * Describes the include: the view in binding slot 1 holds the common_row_item_layout include,
     * whose binding lands in slot 4 of the six-slot array that mapBindings fills.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"common_row_item_layout"},
            new int[] {4},
            new int[] {se.ralnoro.android.R.layout.common_row_item_layout});
        // Views that have an id but no bound expression are found by that id; line_divider goes to
        // slot 5, which the constructor passes on as the divider view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(se.ralnoro.android.R.id.line_divider, 5);
    }
    /**
     * Root LinearLayout from slot 0; it is kept here only so its tag can be cleared, because the
     * parent constructor takes no root LinearLayout.
     */
    private final android.widget.LinearLayout mboundView0;

    // 0x1: header changed, 0x2: selected position changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public BoardingPassPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 6 covers indices 0 to 5 used in the casts below; a change to the layout's
        // bound views means changing this count, sIncludes and the casts together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BoardingPassPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the included header is local field 0, and
        // its changes arrive in onFieldChange.
        super(bindingComponent, root, 1
            , (se.ralnoro.android.boardingpass.CommonRowItemBinding) bindings[4]
            , (se.ralnoro.android.views.generic.PositionIndicatorView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // The tags were only needed by mapBindings to find these views, so they are cleared once
        // the views are mapped.
        this.positionIndicator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.container.setTag(null);
        this.viewPager.setTag(null);
        // setRootTag records this binding on the root view; invalidateAll then schedules the first
        // full bind, so the header title appears even if no position is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: the full-rebind bit alone makes executeBindings
                // run both the position branch (mask 0x6) and the title branch (mask 0x4).
                mDirtyFlags = 0x4L;
        }
        // The included header is invalidated too, so its own views are fully rebound in the same
        // pass instead of keeping stale values.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, so callers that wait on this binding
        // also wait for the header.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is known here; a value that is not an Integer throws
        // ClassCastException, and any other id returns false so the caller can tell the variable
        // was not taken.
        if (2 == variableId) {
            setSelectedPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectedPosition(java.lang.Integer SelectedPosition) {
        // The field is written before the dirty bit is set, so the value is in place before the
        // bit that makes executeBindings read it.
        this.selectedPosition = SelectedPosition;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged(2) tells listeners of this binding about the change; requestRebind
        // schedules executeBindings rather than binding at once, so several sets before the next
        // pass cost only one pass.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included header; any other id is not observed and returns false,
        // which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((se.ralnoro.android.boardingpass.CommonRowItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(se.ralnoro.android.boardingpass.CommonRowItemBinding Model, int fieldId) {
        // Only field id 0 is handled: it sets bit 0x1 and returns true, which makes the base class
        // request a rebind; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs while the views
        // are being bound sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer selectedPosition = this.selectedPosition;

        int selectedPositionInt = 0;
        boolean selectedPositionGreaterThan1 = false;
        int positionIndicatorViewVISIBLEViewGONE = 0;
        float viewPagerTopPadding = 0;
        java.lang.String headerTitle = null;
        boolean headerShowArrow = false;
        java.lang.String androidStringBoardingPasses = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // safeUnbox turns a null position into 0. For example, position 3 gives true, so
                // the indicator is VISIBLE and the pager gets lay_padding; null, 0 or 1 give GONE
                // and lay_padding_quarter.
                selectedPositionInt = androidx.databinding.ViewDataBinding.safeUnbox(selectedPosition);
                // read selectedPosition > 1
                selectedPositionGreaterThan1 = selectedPositionInt > 1;
            if((dirtyFlags & 0x6L) != 0) {
                if(selectedPositionGreaterThan1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read selectedPosition > 1 ? View.VISIBLE : View.GONE
                positionIndicatorViewVISIBLEViewGONE = ((selectedPositionGreaterThan1) ? (View.VISIBLE) : (View.GONE));
                // read selectedPosition > 1 ? @dimen/lay_padding : @dimen/lay_padding_quarter
                viewPagerTopPadding = selectedPositionGreaterThan1 ? viewPager.getResources().getDimension(se.ralnoro.android.R.dimen.lay_padding) : viewPager.getResources().getDimension(se.ralnoro.android.R.dimen.lay_padding_quarter);
        }
        // The title is read from the boarding_passes string and the arrow turned on only on a full
        // rebind, because neither depends on the position.
        if ((dirtyFlags & 0x4L) != 0) {
                androidStringBoardingPasses = this.getRoot().getResources().getString(se.ralnoro.android.R.string.boarding_passes);
                headerTitle = androidStringBoardingPasses;
                headerShowArrow = true;
        }
        // Views are written only after all values are computed; the header receives the unboxed
        // position as its count, so a null position is passed as 0.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setCount(selectedPositionInt);
            this.positionIndicator.setVisibility(positionIndicatorViewVISIBLEViewGONE);
            se.ralnoro.android.adapters.adapteritems.BoardingPassAdapterItem.setPagerTopPadding(this.viewPager, viewPagerTopPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.header.setTitle(headerTitle);
            this.header.setShowArrow(headerShowArrow);
        }
        // Runs the header's own pending bindings now, in the same pass, so the count, title and
        // arrow set just above reach its views together with this binding's changes.
        executeBindingsOn(header);
    }
}
