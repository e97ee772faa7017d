/*
 * Base binding for the subscriptions screen. It exposes the title row view and the linear layout
 * that holds the category type list; the implementation fills them through the constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.ui.CommonRowItemView;

public abstract class SubscriptionsBinding extends ViewDataBinding {

    protected SubscriptionsBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout categoryTypeList, CommonRowItemView title) {
        // localFieldCount is how many observable fields the subclass tracks; the implementation
        // passes 0.
        super(bindingComponent, root_, localFieldCount);
        this.categoryTypeList = categoryTypeList;
        this.title = title;
    }
    public final LinearLayout categoryTypeList;
    public final CommonRowItemView title;
}
