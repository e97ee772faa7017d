/*
 * Holds the views of the add-group-booking fragment layout: a LinearLayout container and a
 * RecyclerView list, both final and set once through the constructor. The static inflate methods
 * pass the layout resource to DataBindingUtil, which builds the concrete binding and returns it
 * typed as this class, so callers reach both views without looking them up by id.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;

public abstract class AddGroupBookingBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final RecyclerView listView;
    /**
     * Subclasses locate the two views in the inflated hierarchy and pass them here;
     * localFieldCount is handed straight to ViewDataBinding and sizes its table of observed
     * objects.
     */
    protected AddGroupBookingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout container, RecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.listView = listView;
    }

    public static AddGroupBookingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachToRoot is passed on as attachToParent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AddGroupBookingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The explicit type argument makes DataBindingUtil's result return as this class; the
        // layout fragment_add_group_booking must map to a subclass of it, or this call fails with
        // a ClassCastException.
        return DataBindingUtil.<AddGroupBookingBinding>inflate(inflater, R.layout.fragment_add_group_booking, root, attachToRoot, bindingComponent);
    }

}
