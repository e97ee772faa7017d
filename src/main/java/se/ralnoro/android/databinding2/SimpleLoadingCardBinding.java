/*
 * Declares typed references to the image and container views of simple_loading_card_layout, plus a
 * view model variable that the concrete binding renders. inflate builds the view tree through
 * DataBindingUtil and returns the binding cast to this type.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public abstract class SimpleLoadingCardBinding extends ViewDataBinding {
  // views
  public final ImageView image;
  public final RelativeLayout container;
  // variables
  protected SimpleCardViewModel mViewModel;

  protected SimpleLoadingCardBinding(DataBindingComponent bindingComponent,
      View root, int localFieldCount, ImageView image, RelativeLayout container) {
    super(bindingComponent, root, localFieldCount);
    this.image = image;
    this.container = container;
  }

  public abstract void setViewModel(SimpleCardViewModel viewModel);

  /**
   * Uses the default binding component. root and attachToRoot behave as in LayoutInflater.inflate:
   * with attachToRoot false the card is not added to root.
   */
  public static SimpleLoadingCardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SimpleLoadingCardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      DataBindingComponent bindingComponent) {
    return (SimpleLoadingCardBinding)DataBindingUtil.inflate(inflater, R.layout.simple_loading_card_layout, root, attachToRoot, bindingComponent);
  }
}
