/*
 * A RelativeLayout that inflates the aisle layout through data binding and keeps the binding so
 * callers can set the text it shows. Every constructor inflates at once, so setNumber works on any
 * constructed view; setBinding can swap the binding but refuses null.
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
import se.ralnoro.android.databinding2.AbstractBlackTextBinding;

public final class AisleView extends RelativeLayout {
    public AbstractBlackTextBinding binding;

    /**
     * Throws Kotlin's UninitializedPropertyAccessException instead of returning null when the
     * public field has been cleared directly.
     */
    public final AbstractBlackTextBinding getBinding() {
        AbstractBlackTextBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(AbstractBlackTextBinding binding) {
        Intrinsics.checkParameterIsNotNull(binding, "<set-?>");
        this.binding = binding;
    }

    public AisleView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateBinding();
    }

    /**
     * Unlike AisleLinearView, this rejects a null attribute set, so code without XML attributes
     * must use the one-argument form.
     */
    public AisleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public AisleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public final void inflateBinding() {
        // attachToRoot true makes the inflated root a child of this view; the cast fails with
        // ClassCastException if the layout yields another binding class.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.aisle_view_layout, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…_view_layout, this, true)");
        this.binding = (AbstractBlackTextBinding) inflated;
    }

    public final void setNumber(String number) {
        // The null check runs before the binding is read, so a null number never reaches the text
        // variable.
        Intrinsics.checkParameterIsNotNull(number, "number");
        AbstractBlackTextBinding binding = this.binding;
        if (binding != null) {
            binding.setText(number);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
