/*
 * LinearLayout that inflates the check-in bound layout into itself and keeps the resulting
 * binding, so a caller can push a CheckinTravelerViewState into it with setViewState. Each of the
 * three constructors runs the same inflation after super, so the binding is set whether the view
 * is built in code or from XML.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.CheckinTravelerBinding;
import se.ralnoro.android.ui.checkin.traveler.CheckinTravelerViewState;

public final class CheckinBoundView extends LinearLayout {
    /**
     * Assigned in every constructor and never null afterwards, since setBinding rejects null.
     */
    private CheckinTravelerBinding binding;

    public final CheckinTravelerBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(CheckinTravelerBinding binding) {
        // Only replaces the reference that setViewState writes to; it does not attach the new
        // binding's views to this layout.
        Intrinsics.checkParameterIsNotNull(binding, "<set-?>");
        this.binding = binding;
    }

    public CheckinBoundView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attachToParent true adds the inflated views as children of this layout; the cast fails
        // with ClassCastException if the layout's generated binding is not a
        // CheckinTravelerBinding.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_bound_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…n_bound_view, this, true)");
        this.binding = (CheckinTravelerBinding) inflated;
    }

    public CheckinBoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_bound_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…n_bound_view, this, true)");
        this.binding = (CheckinTravelerBinding) inflated;
    }

    public CheckinBoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_bound_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…n_bound_view, this, true)");
        this.binding = (CheckinTravelerBinding) inflated;
    }

    public final void setViewState(CheckinTravelerViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Hands the state to the binding's traveler variable, which the layout's expressions read.
        this.binding.setTraveler(viewState);
    }
}
