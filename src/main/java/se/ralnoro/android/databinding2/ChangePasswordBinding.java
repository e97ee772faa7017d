/*
 * Abstract binding for the change-password screen. It holds final references to the twelve views
 * of the fragment_change_password layout and two bound variables, title and hidden. Callers create
 * it through the static inflate methods, which go through DataBindingUtil so that the concrete
 * class registered for the layout is built. That class fills these fields and implements
 * setHidden.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ChangePasswordBinding extends ViewDataBinding {
  public final SASBlueButton changePasswordButton;

  public final ScandinavianRegularTextInputEditText currentPasswordInput;

  public final TextInputLayout currentPasswordLayout;

  public final ScandinavianRegularTextInputEditText newPasswordInput;

  public final EditTextInputLayout newPasswordLayout;

  public final ScandinavianRegularTextInputEditText repeatPasswordInput;

  public final TextInputLayout repeatPasswordLayout;

  public final ScrollView scrollView;

  public final ScandinavianRegularTextView currentPasswordTitle;

  public final ScandinavianRegularTextView newPasswordTitle;

  public final ScandinavianRegularTextView repeatPasswordTitle;

  public final ScandinavianBoldTextView headerText;

  /**
   * Bound variable set by ChangePasswordBindingImpl.setTitle, which stores it here.
   */
  protected String title;

  /**
   * When true, ChangePasswordBindingImpl sets the current-password title and input layout to GONE;
   * when false, it sets them to VISIBLE.
   */
  protected boolean hidden;

  /**
   * _localFieldCount is how many observable fields the subclass watches; ChangePasswordBindingImpl
   * passes 0. The view arguments arrive already found in the inflated layout.
   */
  protected ChangePasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SASBlueButton changePasswordButton,
      ScandinavianRegularTextInputEditText currentPasswordInput,
      TextInputLayout currentPasswordLayout,
      ScandinavianRegularTextInputEditText newPasswordInput,
      EditTextInputLayout newPasswordLayout,
      ScandinavianRegularTextInputEditText repeatPasswordInput,
      TextInputLayout repeatPasswordLayout, ScrollView scrollView,
      ScandinavianRegularTextView currentPasswordTitle,
      ScandinavianRegularTextView newPasswordTitle,
      ScandinavianRegularTextView repeatPasswordTitle, ScandinavianBoldTextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePasswordButton = changePasswordButton;
    this.currentPasswordInput = currentPasswordInput;
    this.currentPasswordLayout = currentPasswordLayout;
    this.newPasswordInput = newPasswordInput;
    this.newPasswordLayout = newPasswordLayout;
    this.repeatPasswordInput = repeatPasswordInput;
    this.repeatPasswordLayout = repeatPasswordLayout;
    this.scrollView = scrollView;
    this.currentPasswordTitle = currentPasswordTitle;
    this.newPasswordTitle = newPasswordTitle;
    this.repeatPasswordTitle = repeatPasswordTitle;
    this.headerText = headerText;
  }

  /**
   * ChangePasswordBindingImpl stores the value, marks it dirty, notifies observers and requests a
   * rebind, so the change shows on the next binding pass.
   */
  public abstract void setHidden(boolean hidden);

  public static ChangePasswordBinding inflate(LayoutInflater inflater) {
    // Uses the app-wide default component registered with DataBindingUtil; this is null when none
    // has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ChangePasswordBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToParent false, so the caller attaches the root view
    // itself. The cast holds because the binding built for this layout derives from this class.
    return (ChangePasswordBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, null, false, bindingComponent);
  }
}
