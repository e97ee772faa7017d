/*
 * Declares typed references to three views of the airport_fragment layout and creates them by
 * inflating that layout through DataBindingUtil. DataBindingUtil builds the binding object for the
 * layout id, and this class casts it to its own type.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public abstract class AirportFragmentBinding extends ViewDataBinding {
  public final LinearLayout container;
  public final ImageView logo;
  public final ScrollView scrollView;

  protected AirportFragmentBinding(DataBindingComponent bindingComponent,
      View root, int localFieldCount, LinearLayout container, ImageView logo,
      ScrollView scrollView) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.logo = logo;
    this.scrollView = scrollView;
  }

  /**
   * Uses the default binding component. Callers that need a specific DataBindingComponent must use
   * the two-argument overload.
   */
  public static AirportFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AirportFragmentBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
    // container itself.
    return (AirportFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.airport_fragment, null, false, bindingComponent);
  }
}
