/*
 * Holds the two time text views of a departure row, plus a protected departure model that a
 * subclass sets through setDeparture and turns into the texts of those views.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.flytoget.FlytogetDepartureModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class DepartureBaseBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView endTimeText;
    public final ScandinavianRegularTextView startTimeText;
    /**
     * Null is allowed; the subclass then builds its texts from null values.
     */
    protected FlytogetDepartureModel departure;
    protected DepartureBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ScandinavianRegularTextView endTimeText, ScandinavianRegularTextView startTimeText) {
        super(bindingComponent, root, localFieldCount);
        this.endTimeText = endTimeText;
        this.startTimeText = startTimeText;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind, so the texts change on
     * the next executeBindings.
     */
    public abstract void setDeparture(FlytogetDepartureModel departure);
}
