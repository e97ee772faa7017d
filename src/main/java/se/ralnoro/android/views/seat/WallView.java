/*
 * A RelativeLayout that inflates the wall layout through data binding and exposes two boolean
 * switches on it. setExit stores its flag in the binding's expanded variable and setBusiness
 * stores its flag in the checked variable, leaving how each flag is drawn to the layout. Each
 * constructor inflates before returning, so both setters work on any constructed view unless the
 * public binding field was cleared.
 */
package se.ralnoro.android.views.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ToggleImageBinding;

public final class WallView extends RelativeLayout {
    public ToggleImageBinding binding;

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when the public field
     * has been cleared.
     */
    public final ToggleImageBinding getBinding() {
        ToggleImageBinding toggleImageBinding = this.binding;
        if (toggleImageBinding != null) {
            return toggleImageBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(ToggleImageBinding toggleImageBinding) {
        Intrinsics.checkParameterIsNotNull(toggleImageBinding, "<set-?>");
        this.binding = toggleImageBinding;
    }

    public WallView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateBinding();
    }

    /**
     * A null attribute set throws here, so code that creates the view directly uses the
     * one-argument constructor.
     */
    public WallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public WallView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public final void inflateBinding() {
        // The wall layout's root is attached to this view and the result is cast to the toggle
        // binding, which fails during construction if the layout yields another class.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.wall_view_layout, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…_view_layout, this, true)");
        this.binding = (ToggleImageBinding) inflated;
    }

    public final void setExit(boolean exit) {
        ToggleImageBinding toggleImageBinding = this.binding;
        if (toggleImageBinding != null) {
            // The flag is boxed because the expanded variable takes a Boolean object, while
            // setChecked below takes the primitive; true becomes Boolean.TRUE.
            toggleImageBinding.setExpanded(Boolean.valueOf(exit));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    public final void setBusiness(boolean business) {
        ToggleImageBinding toggleImageBinding = this.binding;
        if (toggleImageBinding != null) {
            toggleImageBinding.setChecked(business);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
