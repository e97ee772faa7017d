/*
 * Holds typed references to the views of a titled text-input row: container, title, mandatory
 * marker, input layout and edit text. A subclass resolves the views and passes them to this
 * constructor, so callers reach them without lookups. The superclass call comes first and
 * registers the root and the observed-field count; the final fields are assigned right after it.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class BaseEditTextInputBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;
  public final ScandinavianRegularTextInputEditText editText;
  public final ScandinavianRegularTextView mandatoryText;
  public final EditTextInputLayout textInputLayout;
  public final ScandinavianRegularTextView titleText;

  /**
   * The local field count tells the binding superclass how many observable slots a subclass may
   * register; MandatoryTextInputBinding passes zero because it observes nothing.
   */
  protected BaseEditTextInputBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, ScandinavianRegularTextInputEditText editText,
      ScandinavianRegularTextView mandatoryText, EditTextInputLayout textInputLayout,
      ScandinavianRegularTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.editText = editText;
    this.mandatoryText = mandatoryText;
    this.textInputLayout = textInputLayout;
    this.titleText = titleText;
  }
}
