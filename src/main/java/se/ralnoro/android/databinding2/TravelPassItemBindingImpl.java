/*
 * Binds a TravelPassCardModel to a travel pass card that contains an included header binding. The
 * model is observed: setModel registers it as local field 1, and a whole-object change reported
 * through onFieldChange marks it dirty again. executeBindings hands the model to
 * TravelPassTileView to set the container and failed-view visibility and fill the rows. It sets
 * the header text only on a full invalidation and then always runs the header's own pending
 * bindings. invalidateAll and hasPendingBindings also cover the header, so the pair stays in step.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.tp.TravelPassCardModel;
import se.ralnoro.android.views.tp.TravelPassTileView;

public class TravelPassItemBindingImpl extends TravelPassItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots; the include is declared at index 0, the root, and its child binding is
        // placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"list_header_item_with_divider"},
            new int[] {3}, new int[] {R.layout.list_header_item_with_divider});
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Bit 0x1 means the header changed, 0x2 the model changed and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public TravelPassItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TravelPassItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are tracked: 0 is the header binding and 1 is the model, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            , (AbstractBlackTextBinding) bindings[3]
            );
        this.container.setTag(null);
        this.failedView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The header is invalidated as well so a full rebind also refreshes the included layout.
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card counts as pending while the header has unapplied changes, even if its own flags
        // are clear.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setModel((TravelPassCardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(TravelPassCardModel Model) {
        // Registers the new model as local field 1 before storing it, which moves the change
        // listener from the old model to this one so later model notifications reach
        // onFieldChange.
        updateRegistration(1, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((AbstractBlackTextBinding) object, fieldId);
            case 1 :
                return onChangeModel((TravelPassCardModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(AbstractBlackTextBinding Header, int fieldId) {
        // Only field id 0 marks the header dirty; any other id returns false and asks for no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is not in either mask executeBindings tests, so a header change by
                    // itself only leads to executeBindingsOn below.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(TravelPassCardModel Model, int fieldId) {
        // Only field id 0 re-marks the model; changes to single properties return false and do not
        // rebind the card.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes during the pass set new bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TravelPassCardModel model1 = model;

        // The 0x6 mask covers a new model or a full invalidation; the model is passed even when
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
            TravelPassTileView.setContainerVisibility(this.container, model1);
            TravelPassTileView.populateRows(this.container, model1);
            TravelPassTileView.setFailedVisibility(this.failedView, model1);
        }
        // 0x4 is set only by invalidateAll, so the header text is loaded from resources on the
        // first pass and on later full invalidations.
        if ((dirtyFlags & 0x4L) != 0) {
            header.setText(getRoot().getResources().getString(R.string.booking_travelpass));
        }
        // Runs after the header text is set, so the included binding applies it in this same pass.
        executeBindingsOn(this.header);
    }
}
