/*
 * Abstract binding for a leg info layout with primary, secondary and bold text views and a leg
 * model variable. Subclasses implement setLeg, and the leg field is protected so they can store
 * the value there. The inflate helpers build the binding from the leg info layout without a
 * parent, using the default DataBindingComponent when none is given.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.UnLeg;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class LegInfoBinding extends ViewDataBinding {

  public final ScandinavianRegularTextView primaryText;
  public final ScandinavianRegularTextView secondaryText;
  public final ScandinavianBoldTextView boldText;
  protected UnLeg leg;

  /**
   * Stores the three text views exactly as passed. The leg variable is not set here and stays null
   * until setLeg assigns it.
   */
  protected LegInfoBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final ScandinavianRegularTextView primaryText,
      final ScandinavianRegularTextView secondaryText, final ScandinavianBoldTextView boldText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.boldText = boldText;
  }

  public abstract void setLeg(final UnLeg leg);

  public static LegInfoBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static LegInfoBinding inflate(final LayoutInflater inflater,
      final DataBindingComponent bindingComponent) {
    // The root is returned unattached, since the parent is null and attach is false.
    return (LegInfoBinding)DataBindingUtil.inflate(inflater, R.layout.leg_info_layout,
      null, false, bindingComponent);
  }
}
