/*
 * Stores the two view references, a spinner and its linear container, that a subclass passes in.
 * The class declares no binding variables, so there is nothing to set, observe or rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CountrySpinnerBinding extends ViewDataBinding {
    // views
    public final se.ralnoro.android.views.generic.SasSpinner spinner;
    public final android.widget.LinearLayout spinnerContainer;

    protected CountrySpinnerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            se.ralnoro.android.views.generic.SasSpinner spinner, android.widget.LinearLayout spinnerContainer) {
        super(bindingComponent, root, localFieldCount);
            this.spinner = spinner;
            this.spinnerContainer = spinnerContainer;
    }
}
