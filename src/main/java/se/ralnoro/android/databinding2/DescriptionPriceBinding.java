/*
 * Holds two regular text views of one layout, handed in by a subclass constructor. It has no
 * bindable variable, so callers set the description and price texts through these fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class DescriptionPriceBinding extends ViewDataBinding {
    @NonNull
    public final ScandinavianRegularTextView descriptionText;
    @NonNull
    public final ScandinavianRegularTextView priceText;

    /**
     * _localFieldCount reserves observable slots in the superclass; the subclass passes zero.
     */
    protected DescriptionPriceBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                      ScandinavianRegularTextView descriptionText, ScandinavianRegularTextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
        this.priceText = priceText;
    }
}
