/*
 * Compound view that inflates the bound info layout into itself and keeps the generated binding,
 * so a RouteHeaderItem can be shown in it. All three constructors inflate the same layout, so the
 * binding is ready as soon as construction returns. setViewState only hands the item to the
 * binding's item variable.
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
import se.ralnoro.android.databinding2.SeatInfoBinding;
import se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem;

/**
 * A simple view wrapper of the bound info layout and its binding.
 */
public final class AncillaryBoundInfoView extends ConstraintLayout {
    /**
     * Final and assigned in every constructor, so unlike the meal and product item views it never
     * needs an uninitialized check.
     */
    private final SeatInfoBinding binding;

    public final SeatInfoBinding getBinding() {
        return this.binding;
    }

    public AncillaryBoundInfoView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Passing this as the parent with attachToParent true adds the inflated views as children
        // of this ConstraintLayout. The cast throws ClassCastException if the layout generates a
        // different binding class.
        final ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.ancillary_bound_info_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026nd_info_view, this, true)");
        this.binding = (SeatInfoBinding)inflated;
    }

    public AncillaryBoundInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The two- and three-argument constructors reject a null AttributeSet, so code that builds
        // this view without XML must use the one-argument form.
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        final ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.ancillary_bound_info_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026nd_info_view, this, true)");
        this.binding = (SeatInfoBinding)inflated;
    }

    public AncillaryBoundInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        final ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.ancillary_bound_info_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026nd_info_view, this, true)");
        this.binding = (SeatInfoBinding)inflated;
    }

    public final void setViewState(RouteHeaderItem viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Stores the item in the binding's item variable. The layout's binding expressions read
        // the new values on the binding's next pass.
        this.binding.setItem(viewState);
    }
}
