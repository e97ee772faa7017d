/*
 * Labels and sizes one seat-map column header from a SeatLayout.ColumnIndicator model.
 * setColumnIndicator, reached directly or through setVariable, stores the model, registers it for
 * change callbacks and marks it dirty; onFieldChange marks it dirty again when the model reports a
 * change. On the next rebind, executeBindings reads the indicator and business values. The
 * indicator becomes the title text, and the business flag picks which seat dimension is used as
 * both width and height of the root layout. Every read or write of mDirtyFlags holds the instance
 * lock.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.views.seat.SeatView;

public class ColumnIndicatorBinding extends ColumnIndicatorBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, slot 1 for the title must be filled by mapBindings without one; no
        // other view is mapped.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Bit 0 marks a model change and bit 1 a full refresh; the constructor's invalidateAll call
     * replaces the all-ones start value with just bit 1.
     */
    private long mDirtyFlags = -1L;

    public ColumnIndicatorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Count 2: slot 0 is the root layout and slot 1 the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ColumnIndicatorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot, index 0, that
        // setColumnIndicator registers the model under.
        super(bindingComponent, root, 1
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1]);
        // Tags on both bound views are cleared once the binding holds direct references to them.
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is set, but executeBindings tests the 0x3 mask, so a full refresh
                // re-reads the model and rewrites the text and size just as a model change does.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 54 is the only variable id accepted; any other id returns false and leaves the model
        // unchanged.
        if (54 == variableId) {
            setColumnIndicator((se.ralnoro.android.models.seat.SeatLayout.ColumnIndicator) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setColumnIndicator(se.ralnoro.android.models.seat.SeatLayout.ColumnIndicator ColumnIndicator) {
        // Registering under local field 0 sends later change callbacks from this model to case 0
        // of onFieldChange.
        updateRegistration(0, ColumnIndicator);
        this.mModel = ColumnIndicator;
        synchronized(this) {
            // The view update is deferred: bit 0 is set here and executeBindings writes the views
            // on the rebind requested below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only registered slot, so every other id falls through and
            // returns false, recording no change.
            case 0 :
                return onChangeColumnIndicator((se.ralnoro.android.models.seat.SeatLayout.ColumnIndicator) object, fieldId);
        }
        return false;
    }
    private boolean onChangeColumnIndicator(se.ralnoro.android.models.seat.SeatLayout.ColumnIndicator ColumnIndicator, int fieldId) {
        // Only field id 0 sets bit 0 and returns true; changes reported under any other field id
        // are ignored.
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
        synchronized(this) {
            // Snapshot and clear happen together under the lock, so a change flagged while views
            // are being written stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean columnIndicatorBusiness = false;
        java.lang.String columnIndicatorIndicator = null;
        se.ralnoro.android.models.seat.SeatLayout.ColumnIndicator columnIndicator = mModel;
        float viewWidth = 0;

        // Either bit 0 (model set or changed) or bit 1 (full refresh) runs the block; for example,
        // a new binding has flags 0x2, and 0x2 & 0x3 = 2, so it binds once at start.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves business false and indicator null, so the title is set to
                // null and the regular seat_size dimension is used.
                if (columnIndicator != null) {
                    // read columnIndicator.business
                    columnIndicatorBusiness = columnIndicator.getBusiness();
                    // read columnIndicator.indicator
                    columnIndicatorIndicator = columnIndicator.getIndicator();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(columnIndicatorBusiness) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read columnIndicator.business ? @dimen/seat_size_business : @dimen/seat_size
            viewWidth = columnIndicatorBusiness ? rootLayout.getResources().getDimension(R.dimen.seat_size_business) : rootLayout.getResources().getDimension(R.dimen.seat_size);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Text and size are rewritten together whenever either bit was set, even if only one
            // model value changed.
            TextViewBindingAdapter.setText(this.titleText, columnIndicatorIndicator);
            // Width and height get the same value: with business true both come from
            // seat_size_business, and otherwise both come from seat_size, keeping the header
            // square like a seat.
            SeatView.SeatBindingAdapters.setViewWidth(this.rootLayout, viewWidth);
            SeatView.SeatBindingAdapters.setViewHeight(this.rootLayout, viewWidth);
        }
    }

    /* flag mapping
        flag 0 (0x1L): columnIndicator
        flag 1 (0x2L): null
        flag 2 (0x4L): columnIndicator.business ? @dimen/seat_size_business : @dimen/seat_size
        flag 3 (0x8L): columnIndicator.business ? @dimen/seat_size_business : @dimen/seat_size
    flag mapping end*/
}
