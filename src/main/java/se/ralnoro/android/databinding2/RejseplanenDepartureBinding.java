/*
 * Base type for a departure row binding: it exposes the arrival and departure text views and holds
 * the RejseplanenDepartureModel in a protected field that subclasses set through setDeparture.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.rejseplanen.RejseplanenDepartureModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class RejseplanenDepartureBinding extends ViewDataBinding {
  @NonNull
  public final ScandinavianRegularTextView arrivalText;

  @NonNull
  public final ScandinavianRegularTextView departureText;

  protected RejseplanenDepartureModel departure;

  /**
   * Stores the two text views after passing the root and local field count to ViewDataBinding; the
   * views come from the caller and are not looked up here.
   */
  protected RejseplanenDepartureBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianRegularTextView arrivalText, ScandinavianRegularTextView departureText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrivalText = arrivalText;
    this.departureText = departureText;
  }

  public abstract void setDeparture(@Nullable RejseplanenDepartureModel departure);
}
