/*
 * ConstraintLayout wrapper around the simple_row_item_with_arrow layout, inflated through data
 * binding in each constructor, with the binding kept so callers can set its data or reach its
 * views.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ArrowTitleBaseBinding;

public final class SimpleRowItemWithArrowView extends ConstraintLayout {

    private ArrowTitleBaseBinding binding;

    public SimpleRowItemWithArrowView(Context context) {
        super(context);
        // Attaches the inflated views to this layout. The cast requires simple_row_item_with_arrow
        // to generate ArrowTitleBaseBinding, or construction fails with a ClassCastException.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.simple_row_item_with_arrow,this,true
                );
        this.binding = (ArrowTitleBaseBinding)viewDataBinding;
    }

    public SimpleRowItemWithArrowView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.simple_row_item_with_arrow, this, true);
        this.binding = (ArrowTitleBaseBinding)viewDataBinding;
    }

    public SimpleRowItemWithArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.simple_row_item_with_arrow, this, true);
        this.binding = (ArrowTitleBaseBinding)viewDataBinding;
    }

    public final ArrowTitleBaseBinding getBinding() {
        return this.binding;
    }

    /**
     * Only replaces the stored reference, with no inflation or attachment, so the views on screen
     * stay bound to the binding made in the constructor.
     */
    public final void setBinding(ArrowTitleBaseBinding arrowTitleBaseBinding) {
        this.binding = arrowTitleBaseBinding;
    }
}
