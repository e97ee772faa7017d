/*
 * Holds typed references to a label-and-value row with a mandatory indicator, plus the label,
 * mandatory flag and value to display. Subclasses implement the setters: each stores into these
 * protected fields and schedules a rebind that copies the values to the views.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class BaseTravelerInfoBinding extends ViewDataBinding {
  public final RelativeLayout containerLayout;
  public final ScandinavianBoldTextView labelText;
  public final View mandatoryIndicator;
  public final ScandinavianBlackTextView valueText;
  /**
   * Last values passed to the setters, read by the subclass rebind pass; they stay null or false
   * until set.
   */
  protected String label;
  protected boolean mandatory;
  protected String value;

  protected BaseTravelerInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View mandatoryIndicator, RelativeLayout containerLayout, ScandinavianBoldTextView labelText,
      ScandinavianBlackTextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mandatoryIndicator = mandatoryIndicator;
    this.containerLayout = containerLayout;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  public abstract void setLabel(String label);

  public abstract void setValue(String value);
}
