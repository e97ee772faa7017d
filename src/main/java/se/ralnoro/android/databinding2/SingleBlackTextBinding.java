/*
 * Abstract binding for a layout whose single view is a ScandinavianBlackTextView, exposed as
 * labelText. It declares no variables, and the subclass supplies the text view it finds in the
 * inflated layout.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class SingleBlackTextBinding extends ViewDataBinding {
    public final ScandinavianBlackTextView labelText;

    protected SingleBlackTextBinding(DataBindingComponent component, View view, int localFieldCount, ScandinavianBlackTextView labelText) {
        super(component, view, localFieldCount);
        this.labelText = labelText;
    }
}
