/*
 * Gives typed access to a coordinator layout root and its recycler view, plus a view model slot
 * that holds a click handler type from the search fragment. The static inflate methods build the
 * binding from the inspection form layout with no parent; the short form uses the default
 * DataBindingComponent. Subclasses assign viewModel, and this class only declares it.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment;

public abstract class InspectionFormBinding extends ViewDataBinding {
  /**
   * Protected so the concrete binding can assign it through setVariable or setViewModel.
   */
  protected InspectionFormSearchFragment.SearchClickHandler viewModel;

  public final CoordinatorLayout coordinatorLayout;
  public final RecyclerView recyclerView;

  protected InspectionFormBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final CoordinatorLayout coordinatorLayout,
      final RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
  }

  public static InspectionFormBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static InspectionFormBinding inflate(final LayoutInflater inflater,
      final DataBindingComponent bindingComponent) {
    // The root is created without a parent and is not attached, so the caller places it into the
    // view hierarchy.
    return (InspectionFormBinding)DataBindingUtil.inflate(inflater, R.layout.inspection_form_layout,
      null, false, bindingComponent);
  }
}
