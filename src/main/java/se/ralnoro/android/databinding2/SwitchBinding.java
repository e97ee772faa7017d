/*
 * Base binding for a row holding one subscription switch. The switch is resolved from the layout
 * by the implementation and exposed as a public final field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchBinding extends ViewDataBinding {

    protected SwitchBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , SwitchCompat subscriptionSwitch) {
        // The implementation passes 0 observable fields, so nothing is watched for changes.
        super(bindingComponent, root_, localFieldCount);
        this.subscriptionSwitch = subscriptionSwitch;
    }
    public final SwitchCompat subscriptionSwitch;
}
