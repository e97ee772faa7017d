/*
 * Holds typed references to a titled spinner row's views (container, title, mandatory marker and
 * SasSpinner), so subclasses hand them over once and callers use them without lookups.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class BaseSpinnerBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;
  public final ScandinavianRegularTextView mandatoryText;
  public final SasSpinner spinner;
  public final ScandinavianRegularTextView titleText;

  /**
   * Argument order differs from field order: the mandatory text comes before the spinner and the
   * title, and subclasses must cast in this order.
   */
  protected BaseSpinnerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, ScandinavianRegularTextView mandatoryText, SasSpinner spinner,
      ScandinavianRegularTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.mandatoryText = mandatoryText;
    this.spinner = spinner;
    this.titleText = titleText;
  }
}
