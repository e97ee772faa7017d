/*
 * Keeps the root LinearLayout as a public field after forwarding the binding component, root and
 * field count to ViewDataBinding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class LinearRootBindingBase extends ViewDataBinding  {

    public final LinearLayout rootLayout;

    protected LinearRootBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout rootLayout
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
    }

}
