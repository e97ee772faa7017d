/*
 * Binds the flight info String to the info text of bound_flight_layout. setFlightInfo stores the
 * value, sets bit 0x1 and requests a rebind. executeBindings copies the value to infoText when bit
 * 0x1 or the full-rebind bit 0x2 is set.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

public class BoundFlightLayoutBindingImpl extends BoundFlightLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The leg container has an id but no bound value, so it is mapped by id to slot 2; the
        // info text (slot 1) and the root (slot 0) are found through their tags.
        sViewsWithIds.put(se.ralnoro.android.R.id.leg_info_container, 2);
    }

    // 0x1: flight info changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public BoundFlightLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BoundFlightLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Only the tagged views have their tags cleared; the id-mapped leg container is left as
        // is.
        this.infoText.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough for executeBindings, whose mask 0x3 includes it.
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
        // Only variable id 84 is accepted; a non-String value throws ClassCastException and any
        // other id returns false.
        if (84 == variableId) {
            setFlightInfo((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlightInfo(java.lang.String FlightInfo) {
        this.mFlightInfo = FlightInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String flightInfo = mFlightInfo;
        // A null flight info is passed on to the text view rather than skipped. For example, flags
        // 0x1 after a set and 0x2 after invalidateAll both pass the 0x3 mask.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, flightInfo);
        }
    }
}
