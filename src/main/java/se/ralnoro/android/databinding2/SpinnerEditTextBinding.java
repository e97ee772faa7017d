/*
 * Exposes the views of a form row combining a name label, a spinner with its title, and a text
 * input with its wrapping layout. All five are public final fields set once in the constructor;
 * the type keeps no model or setters, so callers read and write the views directly.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SpinnerEditTextBinding extends ViewDataBinding {

    /**
     * Subclasses pass views in this order, which differs from the slot order of the layout's id
     * table.
     */
    protected SpinnerEditTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ScandinavianRegularTextInputEditText editText, EditTextInputLayout editTextInputLayout, ScandinavianBlackTextView nameText, SasSpinner spinner, ScandinavianRegularTextView spinnerTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.editTextInputLayout = editTextInputLayout;
        this.nameText = nameText;
        this.spinner = spinner;
        this.spinnerTitle = spinnerTitle;
    }

    public final ScandinavianRegularTextInputEditText editText;

    public final EditTextInputLayout editTextInputLayout;

    public final ScandinavianBlackTextView nameText;

    public final SasSpinner spinner;

    public final ScandinavianRegularTextView spinnerTitle;

}
