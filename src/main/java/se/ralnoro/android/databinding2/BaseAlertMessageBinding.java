/*
 * Holds the alert layout's message and title text views as public final fields, so callers reach
 * them without knowing the concrete binding class. A subclass supplies both through the
 * constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseAlertMessageBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView messageText;
    public final se.ralnoro.android.views.generic.ScandinavianBlackTextView titleText;

    protected BaseAlertMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView messageText
        , se.ralnoro.android.views.generic.ScandinavianBlackTextView titleText
    ) {
        // localFieldCount is passed through unchanged; the alert subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.titleText = titleText;
    }
}
