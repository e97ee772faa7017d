/*
 * Holds the views of a header container layout, a root LinearLayout and the binding of an included
 * row header. The constructor stores both and then passes the included binding to
 * setContainedBinding, so this binding holds it as a child.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderContainerBinding extends ViewDataBinding {
    public final LinearLayout rootContainer;
    public final RowHeaderBinding headerBinding;

    protected HeaderContainerBinding(DataBindingComponent component, View view, int localFieldCount,
                                     LinearLayout rootContainer, RowHeaderBinding headerBinding) {
        super(component, view, localFieldCount);
        this.rootContainer = rootContainer;
        this.headerBinding = headerBinding;
        setContainedBinding(this.headerBinding);
    }
}
