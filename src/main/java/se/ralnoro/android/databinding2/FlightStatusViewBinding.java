/*
 * Abstract binding base for the flight status layout. It holds the layout's four views and the
 * current view model, and offers two inflate methods. The subclass shown implements setViewModel
 * by storing the model in mViewModel, which getViewModel returns.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;

import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.DataBindingUtil;

import androidx.databinding.ViewDataBinding;

public abstract class FlightStatusViewBinding extends ViewDataBinding {

 public final se.ralnoro.android.views.generic.ScandinavianRegularTextView mRefreshTime;

 public final android.widget.RelativeLayout mStatusContainer;

 public final android.widget.ImageView mStatusIcon;

 public final se.ralnoro.android.views.generic.ScandinavianRegularTextView mStatusText;

 /**
  * Written by the subclass setter; it stays null until a model is set.
  */
 protected se.ralnoro.android.models.FlightStatusViewModel mViewModel;

 protected FlightStatusViewBinding(DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount

  , se.ralnoro.android.views.generic.ScandinavianRegularTextView RefreshTime

  , se.ralnoro.android.views.generic.ScandinavianRegularTextView StatusText

  , android.widget.ImageView StatusIcon

  , android.widget.RelativeLayout StatusContainer

 ) {

  super(_bindingComponent, _root, _localFieldCount);

  this.mRefreshTime = RefreshTime;

  this.mStatusText = StatusText;

  this.mStatusIcon = StatusIcon;

  this.mStatusContainer = StatusContainer;

 }

 public abstract void setViewModel(se.ralnoro.android.models.FlightStatusViewModel ViewModel);

 public se.ralnoro.android.models.FlightStatusViewModel getViewModel() {

  return mViewModel;

 }

 public static FlightStatusViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

  // Uses the default DataBindingComponent from DataBindingUtil.
  return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

 }

 public static FlightStatusViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {

  // Inflates flight_status_view_layout and returns the binding that DataBindingUtil creates for
  // it. attachToRoot decides whether the inflated view is added to root.
  return DataBindingUtil.inflate(inflater, se.ralnoro.android.R.layout.flight_status_view_layout, root, attachToRoot, bindingComponent);

 }

}
