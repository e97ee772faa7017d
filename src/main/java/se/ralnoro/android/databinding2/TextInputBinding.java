/*
 * Holds five views of a text input row: a LinearLayout container, a text input, an
 * EditTextInputLayout and two regular text views. A subclass passes them to the constructor. There
 * is no bindable variable, so callers work with the views directly.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class TextInputBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ScandinavianRegularTextInputEditText editText;
    @NonNull
    public final ScandinavianRegularTextView titleText;
    @NonNull
    public final EditTextInputLayout textInputLayout;
    @NonNull
    public final ScandinavianRegularTextView mandatoryText;

    /**
     * The views are stored exactly as the subclass passes them. _localFieldCount reserves the
     * superclass's observable slots, and the subclass shown passes zero.
     */
    protected TextInputBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                               LinearLayout container,
                               ScandinavianRegularTextInputEditText editText, ScandinavianRegularTextView titleText,
                               EditTextInputLayout textInputLayout, ScandinavianRegularTextView mandatoryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.editText = editText;
        this.titleText = titleText;
        this.textInputLayout = textInputLayout;
        this.mandatoryText = mandatoryText;
    }
}
