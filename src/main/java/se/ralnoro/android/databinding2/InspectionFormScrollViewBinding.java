/*
 * Declares typed fields for the seven views of a scrollable inspection form layout, from the
 * coordinator root and scroll view to the header, title, category container and confirm button. It
 * also holds two binding variables: a search click handler as viewModel and a nullable Boolean
 * hidden. Subclasses implement setHidden, which drives the visibility of views. The static inflate
 * methods create the binding from the scroll view layout without attaching it to a parent; the
 * one-argument form uses the default DataBindingComponent.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.widgets.TextWidget;

public abstract class InspectionFormScrollViewBinding extends ViewDataBinding {
  protected InspectionFormSearchFragment.SearchClickHandler viewModel;
  /**
   * Boxed Boolean, so the value can be null until it is set. The concrete binding unboxes it when
   * it applies visibility.
   */
  protected Boolean hidden;

  public final TextWidget title;
  public final LinearLayout categoryContainer;
  public final CoordinatorLayout coordinatorLayout;
  public final TextWidget header;
  public final ScrollView scrollView;
  public final RelativeLayout scrollViewContainer;
  public final SASBlueButton confirmButton;

  protected InspectionFormScrollViewBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final TextWidget title, final LinearLayout categoryContainer,
      final CoordinatorLayout coordinatorLayout, final TextWidget header,
      final ScrollView scrollView, final RelativeLayout scrollViewContainer,
      final SASBlueButton confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.categoryContainer = categoryContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.scrollView = scrollView;
    this.scrollViewContainer = scrollViewContainer;
    this.confirmButton = confirmButton;
  }

  /**
   * Abstract so that the concrete binding can mark its dirty bit and request a rebind in addition
   * to storing the value.
   */
  public abstract void setHidden(final Boolean hidden);

  public static InspectionFormScrollViewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static InspectionFormScrollViewBinding inflate(final LayoutInflater inflater,
      final DataBindingComponent bindingComponent) {
    // A null parent and false mean the returned root is unattached, and the caller must add it to
    // a container.
    return (InspectionFormScrollViewBinding)DataBindingUtil.inflate(inflater, R.layout.inspection_form_scroll_view_layout,
      null, false, bindingComponent);
  }
}
