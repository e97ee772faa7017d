/*
 * Binds a price recap screen made only of six included row layouts inside a content layout, with
 * no variables of its own. The static include table places the rows in slots 2 to 7 of an
 * eight-slot array, and the constructor hands them to the base class. invalidateAll,
 * hasPendingBindings and executeBindings each fan out to all six rows. onFieldChange turns a
 * change reported by a row into that row's bit in mDirtyFlags.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class FragmentRecapPriceDetailsBinding extends FlightDetailsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // All six includes sit under slot 1, the content layout, and the three arrays line up by
        // position. For example, the third layout name, the ancillary row layout, lands in slot 4,
        // which the constructor passes as ancillaryRow. Both info rows use the same layout, in
        // slots 2 and 3.
        sIncludes.setIncludes(1, new String[]{"view_flight_details_info_row", "view_flight_details_info_row", "view_flight_details_ancillary_row", "view_info_breakdown_row", "view_flight_details_eurobonus_row", "view_flight_total_price_row"}, new int[]{2, 3, 4, 5, 6, 7}, new int[]{R.layout.view_flight_details_info_row, R.layout.view_flight_details_info_row, R.layout.view_flight_details_ancillary_row, R.layout.view_info_breakdown_row, R.layout.view_flight_details_eurobonus_row, R.layout.view_flight_total_price_row});
        // No view is looked up by id; apart from the root and the content layout, everything comes
        // from the includes.
        sViewsWithIds = null;
    }

    /**
     * Bits 0x1 to 0x20 are set by the six onChange handlers, one bit per row, and 0x40 marks a
     * full refresh. The initial -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    private final ScrollView rootScrollView;

    private final LinearLayout contentLayout;

    public FragmentRecapPriceDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentRecapPriceDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observed local fields, one per row, match cases 0 to 5 in onFieldChange. Slot 3 is
        // passed as firstInfoRow and slot 2 as secondInfoRow, which is the reverse of their slot
        // order.
        super(bindingComponent, root, 6
                , (HeaderContainerBinding) bindings[4]
                , (TwoTextHeaderBinding) bindings[6]
                , (FareBreakdownBinding) bindings[3]
                , (FareBreakdownBinding) bindings[2]
                , (BreakdownBinding) bindings[5]
                , (ViewFlightTotalPriceRowBinding) bindings[7]
        );
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        // Each row is invalidated as well, because marking only this binding dirty would not make
        // the rows rerun their own bindings.
        secondInfoRow.invalidateAll();
        firstInfoRow.invalidateAll();
        ancillaryRow.invalidateAll();
        breakdownRow.invalidateAll();
        eurobonusRow.invalidateAll();
        totalPriceRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true when this binding or any one of the six rows has work pending. The rows are
        // checked in a fixed order, and the first true ends the checks.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (secondInfoRow.hasPendingBindings()) {
            return true;
        }
        if (firstInfoRow.hasPendingBindings()) {
            return true;
        }
        if (ancillaryRow.hasPendingBindings()) {
            return true;
        }
        if (breakdownRow.hasPendingBindings()) {
            return true;
        }
        if (eurobonusRow.hasPendingBindings()) {
            return true;
        }
        if (totalPriceRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index of the observed field. Ids 0 to 5 each go to one row handler,
        // and any other id returns false without marking anything.
        switch (localFieldId) {
            case 0:
                return onChangeAncillaryRow((HeaderContainerBinding) object, fieldId);
            case 1:
                return onChangeTotalPriceRow((ViewFlightTotalPriceRowBinding) object, fieldId);
            case 2:
                return onChangeEurobonusRow((TwoTextHeaderBinding) object, fieldId);
            case 3:
                return onChangeBreakdownRow((BreakdownBinding) object, fieldId);
            case 4:
                return onChangeInfoRow((FareBreakdownBinding) object, fieldId);
            case 5:
                return onChangeSecondInfoRow((FareBreakdownBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAncillaryRow(HeaderContainerBinding AncillaryRow, int fieldId) {
        // Only fieldId 0 counts as a change of the row: it sets the row's bit and returns true.
        // Any other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTotalPriceRow(ViewFlightTotalPriceRowBinding TotalPriceRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEurobonusRow(TwoTextHeaderBinding EurobonusRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBreakdownRow(BreakdownBinding BreakdownRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInfoRow(FareBreakdownBinding InfoRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondInfoRow(FareBreakdownBinding SecondInfoRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags are consumed, but no view of this layout is set directly; the pass only runs
        // each row's pending bindings in turn.
        executeBindingsOn(this.secondInfoRow);
        executeBindingsOn(this.firstInfoRow);
        executeBindingsOn(this.ancillaryRow);
        executeBindingsOn(this.breakdownRow);
        executeBindingsOn(this.eurobonusRow);
        executeBindingsOn(this.totalPriceRow);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
