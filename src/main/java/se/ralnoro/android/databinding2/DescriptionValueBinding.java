/*
 * Holds two text views, one for a description and one for a value, which the constructor stores as
 * public final fields. It registers no contained binding and declares no bindable variables.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class DescriptionValueBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView descriptionText;
    public final ScandinavianRegularTextView valueText;
    protected DescriptionValueBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianRegularTextView descriptionText
        , ScandinavianRegularTextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
        this.valueText = valueText;
    }
}
