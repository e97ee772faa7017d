/*
 * A RelativeLayout that shows one column indicator from the seat layout model through data
 * binding. Each constructor inflates the column indicator layout into this view and stores the
 * binding. setModel then hands a SeatLayout.ColumnIndicator to that binding and leaves all display
 * to the layout. The binding sits in a public field that setBinding may replace, but never with
 * null.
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
import se.ralnoro.android.databinding2.ColumnIndicatorBindingBase;
import se.ralnoro.android.models.seat.SeatLayout;

public final class ColumnIndicatorView extends RelativeLayout {
    public ColumnIndicatorBindingBase binding;

    /**
     * Returns the stored binding, or throws UninitializedPropertyAccessException if the public
     * field was set to null from outside.
     */
    public final ColumnIndicatorBindingBase getBinding() {
        ColumnIndicatorBindingBase columnIndicatorBindingBase = this.binding;
        if (columnIndicatorBindingBase != null) {
            return columnIndicatorBindingBase;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(ColumnIndicatorBindingBase columnIndicatorBindingBase) {
        Intrinsics.checkParameterIsNotNull(columnIndicatorBindingBase, "<set-?>");
        this.binding = columnIndicatorBindingBase;
    }

    public ColumnIndicatorView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateBinding();
    }

    /**
     * Both attribute-set constructors throw on a null attribute set, so code that creates the view
     * directly must use the one-argument constructor.
     */
    public ColumnIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public ColumnIndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public final void inflateBinding() {
        // The inflated root is attached to this view and the result is cast to the indicator
        // binding; a layout that produced another class would fail this cast during construction.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.column_indicator_view_layout, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…_view_layout, this, true)");
        this.binding = (ColumnIndicatorBindingBase) inflated;
    }

    public final void setModel(SeatLayout.ColumnIndicator columnIndicator) {
        // A null indicator is rejected before the binding is read.
        Intrinsics.checkParameterIsNotNull(columnIndicator, "columnIndicator");
        ColumnIndicatorBindingBase columnIndicatorBindingBase = this.binding;
        if (columnIndicatorBindingBase != null) {
            columnIndicatorBindingBase.setColumnIndicator(columnIndicator);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
