/*
 * Base binding for a layout whose single bound view is one text view, passed to the constructor
 * and exposed as a public final field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SingleTextBinding extends ViewDataBinding {

    protected SingleTextBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ScandinavianRegularTextView textView) {
        super(bindingComponent, root_, localFieldCount);
        this.textView = textView;
    }
    public final ScandinavianRegularTextView textView;
}
