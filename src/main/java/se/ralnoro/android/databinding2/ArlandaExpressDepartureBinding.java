/*
 * Abstract binding for a departure row. It exposes arrival and departure time text views and one
 * ArlandaExpressDepartureModel variable, whose setter the subclass implements to store the model
 * and request a rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ArlandaExpressDepartureBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView arrivalTimeText;
    public final ScandinavianRegularTextView departureTimeText;
    /**
     * Null until setDepartureModel is called. The subclass reads it when rebinding.
     */
    protected ArlandaExpressDepartureModel departureModel;

    public abstract void setDepartureModel(ArlandaExpressDepartureModel arlandaExpressDepartureModel);

    protected ArlandaExpressDepartureBinding(DataBindingComponent component, View view, int localFieldCount, ScandinavianRegularTextView arrivalTimeText, ScandinavianRegularTextView departureTimeText) {
        super(component, view, localFieldCount);
        this.arrivalTimeText = arrivalTimeText;
        this.departureTimeText = departureTimeText;
    }
}
