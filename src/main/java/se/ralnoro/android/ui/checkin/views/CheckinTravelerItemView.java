/*
 * Wraps the checkin_traveler_item_view layout in a LinearLayout and exposes its data binding. Each
 * constructor inflates that layout straight into this view. setViewState passes a
 * TravelerInputState to the binding through setSummaryState, which is the only state this view
 * takes in.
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
import se.ralnoro.android.databinding2.CheckinTravelerSummaryBindingBase;
import se.ralnoro.android.ui.checkin.traveler.TravelerInputState;

/**
 * Holds nothing besides the binding; what it shows comes from the state given to setViewState.
 */
public final class CheckinTravelerItemView extends LinearLayout {
    @NotNull
    private final CheckinTravelerSummaryBindingBase binding;

    @NotNull
    public final CheckinTravelerSummaryBindingBase getBinding() {
        return binding;
    }

    /**
     * Code constructor; inflates and attaches the layout, and throws if inflation produces no
     * binding.
     */
    public CheckinTravelerItemView(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attachToRoot is true, so the layout becomes a child of this view; the cast requires the
        // generated binding to be a CheckinTravelerSummaryBindingBase.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.checkin_traveler_item_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…er_item_view, this, true)");
        this.binding = (CheckinTravelerSummaryBindingBase) inflated;
    }

    /**
     * XML constructor with the same inflation, plus a null check on the attributes.
     */
    public CheckinTravelerItemView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.checkin_traveler_item_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…er_item_view, this, true)");
        this.binding = (CheckinTravelerSummaryBindingBase) inflated;
    }

    /**
     * Style-aware XML constructor; the layout and binding are the same as in the others.
     */
    public CheckinTravelerItemView(@NotNull Context context, @NotNull AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.checkin_traveler_item_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…er_item_view, this, true)");
        this.binding = (CheckinTravelerSummaryBindingBase) inflated;
    }

    /**
     * Null is rejected at once; each call replaces the summary state the binding holds.
     */
    public final void setViewState(@NotNull TravelerInputState travelerInputState) {
        Intrinsics.checkParameterIsNotNull(travelerInputState, "viewState");
        this.binding.setSummaryState(travelerInputState);
    }
}
