/*
 * Abstract binding for a layout with one ScandinavianBlackTextView. It holds that view and the
 * text value, and leaves setText to subclasses such as BlackTextBindingImpl, which store the value
 * and schedule the pass that writes it.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class AbstractBlackTextBinding extends ViewDataBinding {

    public final ScandinavianBlackTextView blackText;

    protected String text;

    protected AbstractBlackTextBinding(androidx.databinding.DataBindingComponent component, View view, int local, ScandinavianBlackTextView blackText) {
        super(component, view, local);
        this.blackText = blackText;
    }
    public abstract void setText(String text);

}
