/*
 * Abstract binding for a price breakdown panel. It exposes a title, a description and four rows:
 * travel price, taxes and carrier imposed fees, credit card fees, and total. Each row is a
 * LinearLayout with a label text and a value text, so the row and its two texts can be reached
 * separately. All fifteen views come from the subclass constructor and are assigned once; the
 * binding has no variables.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class PriceBreakdownBase extends ViewDataBinding {
    public final LinearLayout creditCardFeesRow;
    public final ScandinavianRegularTextView creditCardFeesText;
    public final ScandinavianRegularTextView creditCardFeesValueText;
    public final ScandinavianRegularTextView descriptionValueTxt;
    /**
     * The panel's root layout, which the subclass takes from its slot 0.
     */
    public final LinearLayout priceBreakdownLayout;
    public final LinearLayout priceForTravelRow;
    public final ScandinavianRegularTextView priceForTravelText;
    public final ScandinavianRegularTextView priceForTravelValueText;
    public final LinearLayout taxesAndCarrierImposedFeesRow;
    public final ScandinavianRegularTextView taxesAndCarrierImposedFeesText;
    public final ScandinavianRegularTextView taxesAndCarrierImposedFeesValueText;
    public final ScandinavianBlackTextView titleValueTxt;
    public final LinearLayout totalRow;
    public final ScandinavianBoldTextView totalText;
    public final ScandinavianBoldTextView totalValueText;

    /**
     * Parameters run in alphabetical field order, not layout order, so the subclass has to match
     * each slot to its parameter by name.
     */
    protected PriceBreakdownBase(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout creditCardFeesRow, ScandinavianRegularTextView creditCardFeesText, ScandinavianRegularTextView creditCardFeesValueText, ScandinavianRegularTextView descriptionValueTxt, LinearLayout priceBreakdownLayout, LinearLayout priceForTravelRow, ScandinavianRegularTextView priceForTravelText, ScandinavianRegularTextView priceForTravelValueText, LinearLayout taxesAndCarrierImposedFeesRow, ScandinavianRegularTextView taxesAndCarrierImposedFeesText, ScandinavianRegularTextView taxesAndCarrierImposedFeesValueText, ScandinavianBlackTextView titleValueTxt, LinearLayout totalRow, ScandinavianBoldTextView totalText, ScandinavianBoldTextView totalValueText) {
        super(bindingComponent, root, localFieldCount);
        this.creditCardFeesRow = creditCardFeesRow;
        this.creditCardFeesText = creditCardFeesText;
        this.creditCardFeesValueText = creditCardFeesValueText;
        this.descriptionValueTxt = descriptionValueTxt;
        this.priceBreakdownLayout = priceBreakdownLayout;
        this.priceForTravelRow = priceForTravelRow;
        this.priceForTravelText = priceForTravelText;
        this.priceForTravelValueText = priceForTravelValueText;
        this.taxesAndCarrierImposedFeesRow = taxesAndCarrierImposedFeesRow;
        this.taxesAndCarrierImposedFeesText = taxesAndCarrierImposedFeesText;
        this.taxesAndCarrierImposedFeesValueText = taxesAndCarrierImposedFeesValueText;
        this.titleValueTxt = titleValueTxt;
        this.totalRow = totalRow;
        this.totalText = totalText;
        this.totalValueText = totalValueText;
    }
}
