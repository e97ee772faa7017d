/*
 * Base type for a travel pass card item. It holds the rows container, the failed-state view, the
 * included header binding and the TravelPassCardModel that the implementation binds. The inflate
 * overloads create travel_pass_item_layout through DataBindingUtil.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.tp.TravelPassCardModel;

public abstract class TravelPassItemBinding extends ViewDataBinding {

    protected TravelPassItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout container, RelativeLayout failedView, AbstractBlackTextBinding header) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.failedView = failedView;
        this.header = header;
        // Registers header as a child of this binding, so the header's rebind requests are routed
        // through this binding rather than scheduled separately.
        this.setContainedBinding(this.header);
    }

    public final LinearLayout container;
    public final RelativeLayout failedView;
    /**
     * Written by setModel and read on each executeBindings; null until a model is set.
     */
    protected TravelPassCardModel model;
    public final AbstractBlackTextBinding header;

    public abstract void setModel(TravelPassCardModel model);

    public static TravelPassItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set for the application, if any.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TravelPassItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the caller must add
        // the view.
        return DataBindingUtil.<TravelPassItemBinding>inflate(inflater, R.layout.travel_pass_item_layout, root, attachToRoot, bindingComponent);
    }
}
