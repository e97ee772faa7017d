/*
 * Abstract binding that exposes one LinearLayout supplied by the subclass; the binding component,
 * root view and observable field count go straight to ViewDataBinding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBase extends ViewDataBinding {
    public final LinearLayout container;

    protected ContainerBase(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
