/*
 * Binds one boarding pass page: seven String fields of a BoardingPass go to text views, the whole
 * pass goes to the barcode image loader, and an Integer position chooses the top margin of the
 * name view. setBoardingPass and setPosition each set their own bit in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears the bits and updates only the views tied to the
 * bits that were set, while the full-rebind bit updates everything. The five header text views are
 * found by id and carry no bound values, and no fields are observed, so onFieldChange never asks
 * for a rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

public class BoardingPassViewPagerItemBindingImpl extends BoardingPassViewPagerItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null for includes.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The header views have ids but no bound expressions, so they are mapped by id to slots 9
        // to 13; the bound views in slots 0 to 8 are found through their layout tags instead.
        sViewsWithIds.put(se.ralnoro.android.R.id.zone_header, 9);
        sViewsWithIds.put(se.ralnoro.android.R.id.gate_header, 10);
        sViewsWithIds.put(se.ralnoro.android.R.id.boarding_header, 11);
        sViewsWithIds.put(se.ralnoro.android.R.id.seat_header, 12);
        sViewsWithIds.put(se.ralnoro.android.R.id.flight_no_header, 13);
    }

    // 0x1: boarding pass changed, 0x2: position changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public BoardingPassViewPagerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 14 slots cover indices 0 to 13 used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private BoardingPassViewPagerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are tracked, so changes inside a BoardingPass do not trigger a rebind;
        // only calls to the setters do. The casts follow the parent constructor's order, for
        // example slot 11 is boardingHeader and slot 4 is serviceClass.
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[11]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[13]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[12]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[6]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[8]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[5]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[7]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[9]
            );
        // Only views that carry bound values had binding tags to clear; the id-mapped header views
        // in slots 9 to 13 are left untouched.
        this.serviceClass.setTag(null);
        this.barcode.setTag(null);
        this.fullName.setTag(null);
        this.root.setTag(null);
        this.seat.setTag(null);
        this.boardingTime.setTag(null);
        this.flightNumber.setTag(null);
        this.gate.setTag(null);
        this.boardingZone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 makes both branches of executeBindings run, because it falls in both
                // masks, 0x5 and 0x6.
                mDirtyFlags = 0x4L;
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
        // Id 11 takes a BoardingPass and id 2 an Integer; a value of the wrong type throws
        // ClassCastException, and any other id returns false.
        if (11 == variableId) {
            setBoardingPass((se.ralnoro.android.models.bp.BoardingPass) variable);
        }
        else if (2 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBoardingPass(se.ralnoro.android.models.bp.BoardingPass BoardingPass) {
        this.mBoardingPass = BoardingPass;
        synchronized(this) {
            // Only bit 0x1 is set, so a new pass rewrites the texts and the barcode but leaves the
            // name margin alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Only bit 0x2 is set, so a position change recomputes the margin without rereading
            // the pass or reloading the barcode.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.ralnoro.android.models.bp.BoardingPass boardingPass = mBoardingPass;
        java.lang.Integer position = mPosition;

        boolean positionGreaterThan1 = false;
        float boardingPositionDimen = 0;
        java.lang.String boardingPassGate = null;
        java.lang.String boardingPassBoardingTime = null;
        java.lang.String boardingPassFlightNum = null;
        java.lang.String boardingPassSeat = null;
        java.lang.String boardingPassFullName = null;
        java.lang.String boardingPassBoardingZone = null;
        java.lang.String boardingPassService_class = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null pass every string stays null, and those nulls are still passed to
                // the text views below rather than skipped.
                if (boardingPass != null) {
                    boardingPassGate = boardingPass.getGate();
                    boardingPassBoardingTime = boardingPass.getBoarding_time();
                    boardingPassFlightNum = boardingPass.getFlightNum();
                    boardingPassSeat = boardingPass.getSeat();
                    boardingPassFullName = boardingPass.getFullName();
                    boardingPassBoardingZone = boardingPass.getBoardingZone();
                    boardingPassService_class = boardingPass.getService_class();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // read position > 1
                positionGreaterThan1 = androidx.databinding.ViewDataBinding.safeUnbox(position) > 1;
            if((dirtyFlags & 0x6L) != 0) {
                if(positionGreaterThan1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read position > 1 ? @dimen/bp_tile_name_top_margin_1 : @dimen/bp_tile_name_top_margin_2
                boardingPositionDimen = positionGreaterThan1 ? fullName.getResources().getDimension(se.ralnoro.android.R.dimen.bp_tile_name_top_margin_1) : fullName.getResources().getDimension(se.ralnoro.android.R.dimen.bp_tile_name_top_margin_2);
        }
        // Runs on a new pass or a full rebind; the barcode loader receives the pass itself, which
        // may be null here.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceClass, boardingPassService_class);
            se.ralnoro.android.views.bp.BoardingPassView.loadBoardingPassImage(this.barcode, boardingPass);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullName, boardingPassFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seat, boardingPassSeat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boardingTime, boardingPassBoardingTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.flightNumber, boardingPassFlightNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gate, boardingPassGate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boardingZone, boardingPassBoardingZone);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The margin is applied by a static method of BoardingPassPagerAdapter, with the
            // dimension already converted to pixels by getDimension.
            se.ralnoro.android.adapters.BoardingPassPagerAdapter.setTopMargin(this.fullName, boardingPositionDimen);
        }
    }
}
