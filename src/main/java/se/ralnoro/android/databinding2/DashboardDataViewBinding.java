/*
 * Exposes the single dashboard view of a data-bound layout as a final field set once by the
 * subclass constructor; the type declares no variables of its own.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.eurobonus.DashboardDataView;

public abstract class DashboardDataViewBinding extends ViewDataBinding {

    protected DashboardDataViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, DashboardDataView dashboardDataView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dashboardDataView = dashboardDataView;
    }

    public final DashboardDataView dashboardDataView;

}
