/*
 * Base binding for a travel pass product row. It exposes the punches and product name text views
 * and holds the TpProductModel that the implementation's setProduct stores and its executeBindings
 * reads.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class TpProductBinding extends ViewDataBinding {

    protected TpProductBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ScandinavianBoldTextView punchesText, ScandinavianBoldTextView productNameText) {
        // The views arrive already cast from the mapped bindings array.
        super(bindingComponent, root_, localFieldCount);
        this.punchesText = punchesText;
        this.productNameText = productNameText;
    }

    public final ScandinavianBoldTextView punchesText;
    public final ScandinavianBoldTextView productNameText;
    /**
     * Null until setProduct is called; the implementation binds defaults in that case.
     */
    protected TpProductModel product;

    /**
     * Implementations store the product and schedule a rebind.
     */
    public abstract void setProduct(TpProductModel product);
}
