/*
 * CardView that inflates the meal item layout into itself and shows a ProductItem through the
 * generated ProductInformationBinding. Every constructor calls inflateLayout, which stores the
 * binding in a public mutable field. getBinding and setViewState both throw an
 * uninitialized-property exception if that field is null when they run.
 */
package se.ralnoro.android.ui.ancillaries.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ProductInformationBinding;
import se.ralnoro.android.ui.ancillaries.model.ProductItem;

/**
 * A simple view wrapper of the meal item layout and its binding.
 */
public final class AncillaryMealItemView extends CardView {
    public AncillaryMealItemView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.inflateLayout();
    }

    public AncillaryMealItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.inflateLayout();
    }

    public AncillaryMealItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.inflateLayout();
    }

    /**
     * Reads the field into a local and throws if it is null, so a caller never receives a null
     * binding.
     */
    public final ProductInformationBinding getBinding() {
        ProductInformationBinding binding = this.binding;
        if(this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return binding;
    }

    /**
     * Public, so calling it again inflates a second copy of the layout into this card. The binding
     * field then points at the new copy while the old children stay attached.
     */
    public final void inflateLayout() {
        final ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.ancillary_meal_item_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026al_item_view, this, true)");
        this.binding = (ProductInformationBinding)inflated;
    }

    /**
     * Runs the same null guard as getBinding, then forwards the item to the layout's product
     * variable.
     */
    public final void setViewState(ProductItem viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        ProductInformationBinding binding = this.binding;
        if(this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        binding.setProduct(viewState);
    }

    public final void setBinding(ProductInformationBinding binding) {
        Intrinsics.checkParameterIsNotNull(binding, "<set-?>");
        this.binding = binding;
    }

    /**
     * Public and non-final, so code can assign it directly without setBinding's null check. That
     * is why the getter and setViewState still guard against null.
     */
    public ProductInformationBinding binding;
}
