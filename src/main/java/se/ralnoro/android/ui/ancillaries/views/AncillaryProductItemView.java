/*
 * ConstraintLayout that inflates the product item layout into itself and shows a BaseProductItem
 * through the generated ProductItemBinding. Each constructor calls inflateLayout to create and
 * store the binding. getBinding and setViewState throw an uninitialized-property exception if the
 * public binding field is null.
 */
package se.ralnoro.android.ui.ancillaries.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ProductItemBinding;
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem;

/** A simple view wrapper of the product item layout and its binding. */
public final class AncillaryProductItemView extends ConstraintLayout {
	public AncillaryProductItemView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.inflateLayout();
	}

	public AncillaryProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		this.inflateLayout();
	}

	public AncillaryProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		this.inflateLayout();
	}

	/**
	 * Reads the field once and throws if it is null, so callers always get a binding object back.
	 */
	public final ProductItemBinding getBinding() {
		ProductItemBinding binding = this.binding;
		if (this.binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
		}

		return binding;
	}

	/**
	 * Attaches the inflated views under this layout. A second call adds another copy and repoints
	 * binding at it.
	 */
	public final void inflateLayout() {
		ViewDataBinding inflated =
				DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.ancillary_product_item_view, this, true);
		Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026ct_item_view, this, true)");
		this.binding = (ProductItemBinding) inflated;
	}

	/**
	 * Guards against a null binding, then passes the product to the layout's item variable.
	 */
	public final void setViewState(BaseProductItem viewState) {
		Intrinsics.checkParameterIsNotNull(viewState, "viewState");
		ProductItemBinding binding = this.binding;
		if (this.binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
		}
		binding.setItem(viewState);
	}

	public final void setBinding(ProductItemBinding binding) {
		Intrinsics.checkParameterIsNotNull(binding, "<set-?>");
		this.binding = binding;
	}

	/**
	 * Public and mutable, so a direct assignment bypasses setBinding's null check. The guarded
	 * accessors cover that case.
	 */
	public ProductItemBinding binding;
}
