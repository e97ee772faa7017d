/*
 * Writes a departure model's two time strings into the row's text views. The model is a plain
 * variable, not an observable. setDepartureModel marks bit 1 and requests a rebind, invalidateAll
 * marks bit 2, and executeBindings clears the flags and rewrites both texts whenever either bit
 * was set. Changes made inside the model after it was set are not picked up until the model is set
 * again or the binding is invalidated.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ArlandaExpressDepartureBindingImpl extends ArlandaExpressDepartureBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    public ArlandaExpressDepartureBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ArlandaExpressDepartureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is arrivalTimeText and slot 1 is departureTimeText. The argument order follows
        // the base constructor, not the slot numbers.
        super(bindingComponent, root, 0, (ScandinavianRegularTextView) bindings[2], (ScandinavianRegularTextView) bindings[1]);
        this.dirtyFlags = -1;
        this.arrivalTimeText.setTag(null);
        this.departureTimeText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4 is accepted. The same id is announced as the changed property once
        // the model is set.
        if (4 != variableId) {
            return false;
        }
        setDepartureModel((ArlandaExpressDepartureModel) variable);
        return true;
    }

    @Override
    public void setDepartureModel(ArlandaExpressDepartureModel departureModel) {
        this.departureModel = departureModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String departureModelDepartureTime;
        String departureModelArrivalTime;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ArlandaExpressDepartureModel arlandaExpressDepartureModel = this.departureModel;
        // Mask 3 covers both the new-model bit and the full-refresh bit. A null model clears both
        // texts by passing null.
        if ((dirtyFlags & 3) == 0 || arlandaExpressDepartureModel == null) {
            departureModelArrivalTime = null;
            departureModelDepartureTime = null;
        } else {
            departureModelDepartureTime = arlandaExpressDepartureModel.getDepartureTime();
            departureModelArrivalTime = arlandaExpressDepartureModel.getArrivalTime();
        }
        // Both texts are written together, so setting a model always refreshes arrival and
        // departure at once.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.arrivalTimeText, departureModelArrivalTime);
            TextViewBindingAdapter.setText(this.departureTimeText, departureModelDepartureTime);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (localFieldCount is 0), so there are no field changes to
        // react to.
        return false;
    }
}
