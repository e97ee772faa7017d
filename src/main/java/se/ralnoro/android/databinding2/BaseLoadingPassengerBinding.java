/*
 * Abstract binding that holds the two views of the loading-passenger layout: a row item and a
 * regular text view. A concrete subclass finds the views and passes them to this constructor,
 * which hands the root and the observed-field count to ViewDataBinding. BookingDetailsBinding
 * holds one binding of this type as its included loading state.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.ui.CommonRowItemView;

public abstract class BaseLoadingPassengerBinding extends ViewDataBinding {
  public final CommonRowItemView rowItem;

  public final ScandinavianRegularTextView regularText;

  protected BaseLoadingPassengerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CommonRowItemView rowItem, ScandinavianRegularTextView regularText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowItem = rowItem;
    this.regularText = regularText;
  }
}
