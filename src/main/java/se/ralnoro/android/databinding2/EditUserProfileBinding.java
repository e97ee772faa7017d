/*
 * Gives code a typed handle on the edit-profile screen's input fields, input layouts, country and
 * state spinners and their containers, all as final public fields filled once by the constructor.
 * A concrete subclass supplies the located views and implements setProfile, which stores a
 * ProfileModel in the protected profile field for later binding passes. The two inflate methods
 * create the view tree from fragment_edit_user_profile and return it as this type; the
 * one-argument form uses the default binding component.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;

public abstract class EditUserProfileBinding extends ViewDataBinding {
  public final ScandinavianRegularTextInputEditText addressInput;

  public final EditTextInputLayout addressLayout;

  public final ScandinavianRegularTextInputEditText cityInput;

  public final EditTextInputLayout cityLayout;

  public final SasSpinner countrySpinner;

  public final LinearLayout countryContainer;

  public final ScandinavianRegularTextInputEditText emailInput;

  public final EditTextInputLayout emailLayout;

  public final EditTextInputLayout phoneLayout;

  public final ScandinavianRegularTextInputEditText mobileInput;

  public final ScandinavianRegularTextInputEditText zipCodeInput;

  public final EditTextInputLayout postalCodeLayout;

  public final SasSpinner stateSpinner;

  public final LinearLayout stateContainer;

  /**
   * Expects views already found in the inflated tree. super runs first so the base binding is set
   * up before the fields are assigned, and the local field count tells the base how many
   * observable fields the subclass tracks.
   */
  protected EditUserProfileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianRegularTextInputEditText addressInput, EditTextInputLayout addressLayout,
      ScandinavianRegularTextInputEditText cityInput, EditTextInputLayout cityLayout,
      SasSpinner countrySpinner, LinearLayout countryContainer,
      ScandinavianRegularTextInputEditText emailInput, EditTextInputLayout emailLayout,
      EditTextInputLayout phoneLayout, ScandinavianRegularTextInputEditText mobileInput,
      ScandinavianRegularTextInputEditText zipCodeInput, EditTextInputLayout postalCodeLayout,
      SasSpinner stateSpinner, LinearLayout stateContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressInput = addressInput;
    this.addressLayout = addressLayout;
    this.cityInput = cityInput;
    this.cityLayout = cityLayout;
    this.countrySpinner = countrySpinner;
    this.countryContainer = countryContainer;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.phoneLayout = phoneLayout;
    this.mobileInput = mobileInput;
    this.zipCodeInput = zipCodeInput;
    this.postalCodeLayout = postalCodeLayout;
    this.stateSpinner = stateSpinner;
    this.stateContainer = stateContainer;
  }

  /**
   * Implementations store the model and schedule a rebind; the views are only updated in the later
   * binding pass.
   */
  public abstract void setProfile(ProfileModel profile);

  /**
   * Holds the model passed to setProfile, which the subclass reads when it writes values into the
   * views; it is null until setProfile is first called.
   */
  protected ProfileModel profile;

  public static EditUserProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static EditUserProfileBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
    // Passes a null parent with attachToParent false, so the root comes back unattached and the
    // caller must add it to a parent. The cast holds only if the layout's binding is of this type.
    return (EditUserProfileBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_user_profile, null, false, component);
  }
}
