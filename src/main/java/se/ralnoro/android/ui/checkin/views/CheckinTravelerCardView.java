/*
 * Wraps the checkin_traveler_card_view layout in a LinearLayout and exposes its data binding. Each
 * constructor inflates that layout straight into this view. setViewState hands a TravelerFormState
 * to the binding through setCheckboxState, which is this view's only way to receive display state.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.CheckinCheckboxRowBindingBase;
import se.ralnoro.android.ui.checkin.traveler.TravelerFormState;

/**
 * Holds no state besides the binding; everything it shows comes through the state given to
 * setViewState.
 */
public final class CheckinTravelerCardView extends LinearLayout {
    @NotNull
    private final CheckinCheckboxRowBindingBase binding;

    @NotNull
    public final CheckinCheckboxRowBindingBase getBinding() {
        return binding;
    }

    /**
     * Code constructor; inflates and attaches the layout, and throws if inflation produces no
     * binding.
     */
    public CheckinTravelerCardView(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attachToRoot is true, so the layout becomes a child of this view; the cast requires the
        // layout's generated binding to be a CheckinCheckboxRowBindingBase.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.checkin_traveler_card_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…er_card_view, this, true)");
        this.binding = (CheckinCheckboxRowBindingBase) inflated;
    }

    /**
     * XML constructor with the same inflation, plus a null check on the attributes.
     */
    public CheckinTravelerCardView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.checkin_traveler_card_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…er_card_view, this, true)");
        this.binding = (CheckinCheckboxRowBindingBase) inflated;
    }

    /**
     * Style-aware XML constructor; the layout and binding are the same as in the others.
     */
    public CheckinTravelerCardView(@NotNull Context context, @NotNull AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.checkin_traveler_card_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…er_card_view, this, true)");
        this.binding = (CheckinCheckboxRowBindingBase) inflated;
    }

    /**
     * Null is rejected at once; each call replaces the state the binding holds with the new one.
     */
    public final void setViewState(@NotNull TravelerFormState travelerFormState) {
        Intrinsics.checkParameterIsNotNull(travelerFormState, "viewState");
        this.binding.setCheckboxState(travelerFormState);
    }
}
