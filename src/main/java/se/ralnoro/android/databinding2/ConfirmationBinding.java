/*
 * Abstract binding for the check-in confirmation screen: final references to an alert text, a
 * bounds container and boarding-pass and cancel buttons. ConfirmationBindingImpl finds the views
 * and passes them to this constructor. The binding exposes no variables.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ConfirmationBinding extends ViewDataBinding {
  public final SASBlueButton boardingPassButton;

  public final LinearLayout boundsLayout;

  public final Button cancelButton;

  public final ScandinavianBoldTextView alertText;

  /**
   * The four views are stored as given; _localFieldCount goes to ViewDataBinding, and
   * ConfirmationBindingImpl passes 0.
   */
  protected ConfirmationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SASBlueButton boardingPassButton, LinearLayout boundsLayout, Button cancelButton,
      ScandinavianBoldTextView alertText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boardingPassButton = boardingPassButton;
    this.boundsLayout = boundsLayout;
    this.cancelButton = cancelButton;
    this.alertText = alertText;
  }
}
