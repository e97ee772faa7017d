/*
 * Abstract binding whose only view is a LinearLayout container, stored once by the constructor.
 * LinearLayoutBinding supplies it from binding slot 0, the layout root.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLinearLayoutBinding extends ViewDataBinding {

    public final LinearLayout container;

    protected BaseLinearLayoutBinding(androidx.databinding.DataBindingComponent component, View view, int local, LinearLayout container) {
        super(component, view, local);
        this.container = container;
    }

}
