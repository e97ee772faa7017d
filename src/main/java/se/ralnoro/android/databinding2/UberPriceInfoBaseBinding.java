/*
 * Base for the price-info list item binding. It holds the select button and two text views, plus
 * the price info model that a subclass's setPriceInfo stores. It also offers static bind methods
 * that attach a binding to an already inflated item view.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.uber.UberPriceInfoModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class UberPriceInfoBaseBinding extends ViewDataBinding {

    public final Button selectButton;

    public final ScandinavianRegularTextView productNameText;

    public final ScandinavianRegularTextView timeEstimateText;

    protected UberPriceInfoModel priceInfo;

    protected UberPriceInfoBaseBinding(DataBindingComponent component, View root, int localFieldCount,
                                       Button selectButton, ScandinavianRegularTextView productNameText,
                                       ScandinavianRegularTextView timeEstimateText) {
        super(component, root, localFieldCount);
        this.selectButton = selectButton;
        this.productNameText = productNameText;
        this.timeEstimateText = timeEstimateText;
    }

    public static UberPriceInfoBaseBinding bind(View view) {
        // Uses the default component held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UberPriceInfoBaseBinding bind(View view, DataBindingComponent component) {
        // The inherited static bind returns the binding for uber_price_info_adapter_item_layout;
        // the cast fails if that layout maps to another binding type.
        return (UberPriceInfoBaseBinding) bind(component, view, R.layout.uber_price_info_adapter_item_layout);
    }

    public abstract void setPriceInfo(UberPriceInfoModel priceInfo);

}
