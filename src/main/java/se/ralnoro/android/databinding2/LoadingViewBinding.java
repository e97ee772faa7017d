/*
 * Base type for a loading indicator binding: it exposes a LinearLayout container and a
 * ProgressBar, keeps the LoadingModel in a protected field, and leaves setModel to subclasses.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.LoadingModel;

public abstract class LoadingViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  protected LoadingModel model;

  protected LoadingViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout loadingContainer, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
  }

  public abstract void setModel(@Nullable LoadingModel model);

  /**
   * Binds a view that is already inflated from recycler_view_responsive_loading_view_layout, using
   * the default component set on DataBindingUtil.
   */
  public static LoadingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LoadingViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id is fixed here, and the returned binding is cast to this type.
    return (LoadingViewBinding)bind(component, view, R.layout.recycler_view_responsive_loading_view_layout);
  }
}
