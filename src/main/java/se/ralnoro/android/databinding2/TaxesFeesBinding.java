/*
 * Holds the views of a taxes and fees row: text views for taxes, fees and total price, the
 * RelativeLayout at its root, and an included header of type SimpleHeaderDescriptionBinding. The
 * constructor stores each view in a public final field. It registers the header as a contained
 * binding right after storing it, so the header's requests to rebind go through this binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class TaxesFeesBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView feesText;
    public final RelativeLayout rootLayout;
    public final SimpleHeaderDescriptionBinding headerInclude;
    public final ScandinavianRegularTextView taxesText;
    public final ScandinavianRegularTextView totalPriceText;
    protected TaxesFeesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianRegularTextView feesText
        , RelativeLayout rootLayout
        , SimpleHeaderDescriptionBinding headerInclude
        , ScandinavianRegularTextView taxesText
        , ScandinavianRegularTextView totalPriceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.feesText = feesText;
        this.rootLayout = rootLayout;
        this.headerInclude = headerInclude;
        setContainedBinding(this.headerInclude);
        this.taxesText = taxesText;
        this.totalPriceText = totalPriceText;
    }
}
