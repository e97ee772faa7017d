/*
 * A RelativeLayout that fills itself from the exit wall layout through data binding when it is
 * built and exposes only the binding, with no model setter. It inflates the same layout resource
 * as ExitWallView and has no setter of its own, so any change after construction goes through
 * getBinding.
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
import se.ralnoro.android.databinding2.AbstractBinding;

public final class ExitView extends RelativeLayout {
    public AbstractBinding binding;

    /**
     * Throws UninitializedPropertyAccessException rather than returning null if the public field
     * was cleared.
     */
    public final AbstractBinding getBinding() {
        AbstractBinding abstractBinding = this.binding;
        if (abstractBinding != null) {
            return abstractBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(AbstractBinding abstractBinding) {
        Intrinsics.checkParameterIsNotNull(abstractBinding, "<set-?>");
        this.binding = abstractBinding;
    }

    public ExitView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateBinding();
    }

    /**
     * A null attribute set throws here, so the view comes either from XML with attributes or from
     * the one-argument constructor.
     */
    public ExitView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public ExitView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public final void inflateBinding() {
        // attachToRoot true adds the layout's root to this view; the cast requires the layout to
        // produce the plain binding class.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.exit_wall_view_layout, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…_view_layout, this, true)");
        this.binding = (AbstractBinding) inflated;
    }
}
