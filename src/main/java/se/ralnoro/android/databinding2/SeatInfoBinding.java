/*
 * Declares the two text views of a seat information header and the RouteHeaderItem that feeds
 * them. The subclass passes both views to the constructor. The protected item field is set through
 * setItem, which every subclass must implement.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SeatInfoBinding extends ViewDataBinding {
  public final ScandinavianRegularTextView titleView;

  public final ScandinavianRegularTextView descriptionView;

  protected RouteHeaderItem item;

  protected SeatInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianRegularTextView titleView, ScandinavianRegularTextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  public abstract void setItem(RouteHeaderItem item);
}
