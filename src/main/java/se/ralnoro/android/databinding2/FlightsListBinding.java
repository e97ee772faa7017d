/*
 * Abstract binding for the flights list screen, holding a continue button and a RecyclerView.
 * FlightsListBindingImpl finds both views and passes them in.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.views.generic.SASBlueButton;

public abstract class FlightsListBinding extends ViewDataBinding {
  public final SASBlueButton continueButton;

  public final RecyclerView recyclerView;

  /**
   * _localFieldCount goes to ViewDataBinding; FlightsListBindingImpl passes 0 because no fields
   * are observed.
   */
  protected FlightsListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SASBlueButton continueButton, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.recyclerView = recyclerView;
  }

}
