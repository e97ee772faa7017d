/*
 * Holds typed references to a name entry card's remove button, its first and last name edit texts,
 * and their input layouts. A subclass finds the views and passes them to the constructor, which
 * stores them unchanged in final fields. The base class receives the root and the local field
 * count.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class NameFieldsBinding extends ViewDataBinding {

  public final ScandinavianBoldTextView buttonRemove;
  public final ScandinavianBoldEditText firstName;
  public final EditTextInputLayout firstNameLayout;
  public final ScandinavianBoldEditText lastName;
  public final EditTextInputLayout lastNameLayout;

  /**
   * Stores each argument as given, without null checks. The edit text and layout for each name are
   * separate parameters, so callers must not swap them.
   */
  protected NameFieldsBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final ScandinavianBoldTextView buttonRemove,
      final ScandinavianBoldEditText firstName, final EditTextInputLayout firstNameLayout,
      final ScandinavianBoldEditText lastName, final EditTextInputLayout lastNameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRemove = buttonRemove;
    this.firstName = firstName;
    this.firstNameLayout = firstNameLayout;
    this.lastName = lastName;
    this.lastNameLayout = lastNameLayout;
  }
}
