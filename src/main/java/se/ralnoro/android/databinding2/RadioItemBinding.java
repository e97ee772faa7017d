/*
 * Abstract binding for a radio option row, holding a radio button with description and price
 * texts. The constructor stores the three views in public fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class RadioItemBinding extends ViewDataBinding {


    public final ScandinavianRegularTextView descriptionText;
    public final ScandinavianRegularTextView priceText;
    public final RadioButton radioButton;


    protected RadioItemBinding(
            DataBindingComponent component, View view, int fields, ScandinavianRegularTextView text, ScandinavianRegularTextView price, RadioButton ratio) {
        super(component, view, fields);
        descriptionText = text;
        priceText = price;
        radioButton = ratio;

    }
}
