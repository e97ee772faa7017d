/*
 * Abstract base that exposes the amount and price text views of an ancillary price row. It holds
 * no bound variables, and the subclass constructor supplies both views after locating them in the
 * inflated layout.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class AncillaryPriceBaseBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView amountText;
    public final ScandinavianRegularTextView priceText;

    protected AncillaryPriceBaseBinding(DataBindingComponent component, View view, int localFieldCount, ScandinavianRegularTextView amountText, ScandinavianRegularTextView priceText) {
        super(component, view, localFieldCount);
        this.amountText = amountText;
        this.priceText = priceText;
    }
}
