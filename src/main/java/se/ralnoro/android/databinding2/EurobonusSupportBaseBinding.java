/*
 * Exposes the views of a support form and a model that the subclass binds into them. The views are
 * a country spinner, a phone number input with its layout, a save button and their container.
 * setModel is abstract so the concrete binding can record the change and schedule a rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.eurobonus.EurobonusSupportModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;

public abstract class EurobonusSupportBaseBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final SasSpinner countrySpinner;

  public final EditTextInputLayout phoneNumberLayout;

  public final ScandinavianRegularTextInputEditText phoneNumberInput;

  public final SASBlueButton saveButton;

  /**
   * Holds the last model passed to setModel and may be null; in that case the concrete binding
   * writes null phone text into the input.
   */
  protected EurobonusSupportModel model;

  protected EurobonusSupportBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      LinearLayout container, SasSpinner countrySpinner, EditTextInputLayout phoneNumberLayout,
      ScandinavianRegularTextInputEditText phoneNumberInput, SASBlueButton saveButton) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.countrySpinner = countrySpinner;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberInput = phoneNumberInput;
    this.saveButton = saveButton;
  }

  /**
   * The implementation shown stores the model, sets its dirty bit, notifies property 4 and
   * requests a rebind.
   */
  public abstract void setModel(EurobonusSupportModel model);
}
