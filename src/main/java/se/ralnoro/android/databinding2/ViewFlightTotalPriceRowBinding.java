/*
 * Holds a single price text view in the bold style, which the constructor stores in a public final
 * field. No included binding or variable is declared.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ViewFlightTotalPriceRowBinding extends ViewDataBinding {
    public final ScandinavianBoldTextView price;
    protected ViewFlightTotalPriceRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianBoldTextView price
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.price = price;
    }
}
