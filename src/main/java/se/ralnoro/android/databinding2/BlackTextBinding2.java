package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

/**
 * Exposes one black text view and a text variable. Subclasses supply setText.
 */
public abstract class BlackTextBinding2 extends ViewDataBinding {
    public final ScandinavianBlackTextView blackText;
    /**
     * This backs the text variable that subclasses receive through setText.
     */
    protected String text;
    protected BlackTextBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianBlackTextView blackText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blackText = blackText;
    }
    public abstract void setText(String text);
}
