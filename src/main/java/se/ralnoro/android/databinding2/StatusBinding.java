/*
 * Base type for the status row binding. It exposes the status icon view and the StatusModel field
 * that the implementation reads when it binds. The inflate overloads create the status_view layout
 * through DataBindingUtil, which returns the matching implementation.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.StatusModel;

public abstract class StatusBinding extends ViewDataBinding {

    protected StatusBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ImageView statusIcon
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.statusIcon = statusIcon;
    }

    /**
     * Written by the subclass's setStatus and read on each executeBindings; it stays null until a
     * status is set.
     */
    protected StatusModel status;
    public final ImageView statusIcon;

    /**
     * Implementations store the model and schedule a rebind rather than updating views directly.
     */
    public abstract void setStatus(StatusModel status);

    public static StatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default DataBindingComponent, which may be null when none has
        // been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static StatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // attachToRoot follows LayoutInflater: when true the inflated view is added to root; when
        // false, root only supplies layout parameters.
        return DataBindingUtil.<StatusBinding>inflate(inflater, R.layout.status_view, root, attachToRoot, bindingComponent);
    }
}
