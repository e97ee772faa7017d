/*
 * Holds typed references to the views of a booking lookup form: a submit button, the form
 * container, and an input/layout pair each for a booking reference and a last name. A concrete
 * subclass finds these views in the inflated layout and passes them up through the constructor.
 * After that, the fields stay fixed for the life of the binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;

public abstract class BookingFormBaseBinding extends ViewDataBinding {
  public final SASBlueButton submitButton;

  public final LinearLayout formLayout;

  public final ScandinavianBoldEditText bookingRefInput;

  public final EditTextInputLayout bookingRefLayout;

  public final ScandinavianBoldEditText lastNameInput;

  public final EditTextInputLayout lastNameLayout;

  protected BookingFormBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      SASBlueButton button, LinearLayout formLayout, ScandinavianBoldEditText bookingRefInput,
      EditTextInputLayout bookingRefLayout, ScandinavianBoldEditText lastNameInput,
      EditTextInputLayout lastNameLayout) {
    // localFieldCount sizes the observed-field slots that the base class keeps. The subclass shown
    // passes 0 because it watches no observable field.
    super(bindingComponent, root, localFieldCount);
    this.submitButton = button;
    this.formLayout = formLayout;
    this.bookingRefInput = bookingRefInput;
    this.bookingRefLayout = bookingRefLayout;
    this.lastNameInput = lastNameInput;
    this.lastNameLayout = lastNameLayout;
  }
}
