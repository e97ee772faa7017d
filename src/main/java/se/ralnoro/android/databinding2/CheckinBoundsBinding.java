/*
 * Abstract binding for the check-in bounds screen: final references to a message text, the bounds
 * overview and travellers containers, and the continue and cancel buttons.
 * CheckinBoundsBindingImpl finds these views and passes them in. The binding has no variables, so
 * callers work with the fields directly.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class CheckinBoundsBinding extends ViewDataBinding {
  public final LinearLayout boundsOverview;

  public final Button cancelButton;

  public final LinearLayout checkinTravelers;

  public final SASBlueButton continueButton;

  public final ScandinavianBoldTextView messageText;

  /**
   * The view arguments are stored unchanged; _localFieldCount goes to ViewDataBinding, and
   * CheckinBoundsBindingImpl passes 0.
   */
  protected CheckinBoundsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout boundsOverview, Button cancelButton, LinearLayout checkinTravelers,
      SASBlueButton continueButton, ScandinavianBoldTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boundsOverview = boundsOverview;
    this.cancelButton = cancelButton;
    this.checkinTravelers = checkinTravelers;
    this.continueButton = continueButton;
    this.messageText = messageText;
  }
}
