/*
 * Wraps the list_item_divider layout in a LinearLayout so it can be created from code or XML,
 * inflating it through data binding in every constructor and keeping the resulting binding for
 * callers to reach the inflated children.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseLinearLayoutBinding;

public final class ListItemDividerView extends LinearLayout {
    private BaseLinearLayoutBinding binding;

    public ListItemDividerView(Context context) {
        super(context);
        // Inflates with attachToParent true, so the layout's views become children of this view.
        // The cast to BaseLinearLayoutBinding requires the layout to generate that binding class.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.list_item_divider, this, true);
        this.binding = (BaseLinearLayoutBinding)viewDataBinding;
    }

    public ListItemDividerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.list_item_divider, this, true);
        this.binding = (BaseLinearLayoutBinding)viewDataBinding;
    }

    public ListItemDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.list_item_divider, this, true);
        this.binding = (BaseLinearLayoutBinding)viewDataBinding;
    }

    public final BaseLinearLayoutBinding getBinding() {
        return this.binding;
    }

    /**
     * Only swaps the stored reference; it does not inflate, attach or detach any views.
     */
    public final void setBinding(BaseLinearLayoutBinding baseLinearLayoutBinding) {
        this.binding = baseLinearLayoutBinding;
    }
}
