/*
 * Holds typed references to the price summary views, among them the binding of an included header
 * layout rather than a plain view. A subclass maps the views and passes them in. The constructor
 * stores each one and links the header binding to this binding before storing the remaining
 * fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class BasePriceSummaryBinding extends ViewDataBinding {
  public final LinearLayout feesContainer;
  public final ScandinavianRegularTextView feesText;
  public final ScandinavianRegularTextView paidPointsText;
  /**
   * A binding, not a view: it owns the views of the included header layout and has its own setters
   * and rebind pass.
   */
  public final SimpleHeaderDescriptionBinding header;
  public final RelativeLayout root;
  public final ScandinavianRegularTextView taxesText;
  public final ScandinavianRegularTextView totalPriceText;

  protected BasePriceSummaryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout feesContainer, ScandinavianRegularTextView feesText,
      ScandinavianRegularTextView paidPointsText, SimpleHeaderDescriptionBinding header,
      RelativeLayout root, ScandinavianRegularTextView taxesText,
      ScandinavianRegularTextView totalPriceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feesContainer = feesContainer;
    this.feesText = feesText;
    this.paidPointsText = paidPointsText;
    this.header = header;
    // Marks this binding as the header's container, so a rebind the header requests is routed
    // through this binding, which then runs the header's bindings as part of its own pass.
    setContainedBinding(this.header);
    this.root = root;
    this.taxesText = taxesText;
    this.totalPriceText = totalPriceText;
  }
}
