/*
 * Abstract binding that holds a layout's ScandinavianBlackTextView and a text field for
 * subclasses. BlackTextBinding extends it, adds its own setText, and writes the field into the
 * view in executeBindings().
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class BaseBlackTextBinding extends ViewDataBinding {

    public final ScandinavianBlackTextView blackText;

    protected String text;

    protected BaseBlackTextBinding(androidx.databinding.DataBindingComponent component, View view, int local, ScandinavianBlackTextView blackText) {
        super(component, view, local);
        this.blackText = blackText;
    }

}
