/*
 * Declares typed references to the container and alert text views of simple_row_alert_text, plus
 * the model variable that the concrete binding renders. bind attaches the binding to a view
 * already inflated from that layout and casts the result to this type.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.WelcomeMessageModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class SimpleRowAlertTextBinding extends ViewDataBinding {
  // views
  public final RelativeLayout container;
  public final ScandinavianBoldTextView alertText;
  // variables
  protected WelcomeMessageModel mModel;

  protected SimpleRowAlertTextBinding(DataBindingComponent bindingComponent,
      View root, int localFieldCount, RelativeLayout container,
      ScandinavianBoldTextView alertText) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.alertText = alertText;
  }

  /**
   * The concrete binding also observes the model passed here, so later field changes in the model
   * rebind the row.
   */
  public abstract void setModel(WelcomeMessageModel model);

  public static SimpleRowAlertTextBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SimpleRowAlertTextBinding bind(View view,
      DataBindingComponent bindingComponent) {
    return (SimpleRowAlertTextBinding)bind(bindingComponent, view, R.layout.simple_row_alert_text);
  }
}
