/*
 * Binds a flight status view model to a status layout of four views. setViewModel registers the
 * model at observable slot 0, sets bit 0x1 and requests a rebind. Property changes with field id 0
 * set the same bit through onFieldChange. executeBindings takes and clears the mask, reads the
 * status, refresh time and flight status from the model, and hands them to static helpers on
 * FlightStatusView. Bit 0x2 is the full invalidation set by the constructor.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

public class FlightStatusBinding extends FlightStatusViewBinding {

 private static final ViewDataBinding.IncludedLayouts sIncludes;

 private static final SparseIntArray sViewsWithIds;

 static {

  sIncludes = null;

  sViewsWithIds = null;

 }

 private long mDirtyFlags = -1L;

 public FlightStatusBinding(DataBindingComponent bindingComponent, View root) {

  // Four slots: index 0 is the root container, 1 the icon, 2 the status text and 3 the refresh
  // time. There are no includes and no id-only views.
  this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));

 }

 private FlightStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

  super(bindingComponent, root, 1

   , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]

   , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]

   , (android.widget.ImageView) bindings[1]

   , (android.widget.RelativeLayout) bindings[0]

   );

  this.mRefreshTime.setTag(null);

  this.mStatusText.setTag(null);

  this.mStatusIcon.setTag(null);

  this.mStatusContainer.setTag(null);

  setRootTag(root);

  invalidateAll();

 }

 @Override

 public void invalidateAll() {

  synchronized(this) {

   // 0x2 is part of the 0x3 mask, so a full invalidation rebinds every view even when no view
   // model is set.
   mDirtyFlags = 0x2L;

  }

  requestRebind();

 }

 @Override

 public boolean hasPendingBindings() {

  synchronized(this) {

   if (mDirtyFlags != 0) {

    return true;

   }

  }

  return false;

 }

 @Override

 public boolean setVariable(int variableId, Object variable)  {

  boolean variableSet = true;

  if (85 == variableId) {

   setViewModel((se.ralnoro.android.models.FlightStatusViewModel) variable);

  }

  else {

   variableSet = false;

  }

    return variableSet;

 }

 @Override

 public void setViewModel(se.ralnoro.android.models.FlightStatusViewModel ViewModel) {

  // Moves the observer from any previous model to this one, so later property changes reach
  // onChangeViewModel.
  updateRegistration(0, ViewModel);

  this.mViewModel = ViewModel;

  synchronized(this) {

   mDirtyFlags |= 0x1L;

  }

  notifyPropertyChanged(85);

  super.requestRebind();

 }

 @Override

 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

  switch (localFieldId) {

   case 0 :

    return onChangeViewModel((se.ralnoro.android.models.FlightStatusViewModel) object, fieldId);

  }

  return false;

 }

 private boolean onChangeViewModel(se.ralnoro.android.models.FlightStatusViewModel ViewModel, int fieldId) {

  // Only field id 0 marks the binding dirty; other ids return false and schedule nothing.
  if (fieldId == 0) {

   synchronized(this) {

    mDirtyFlags |= 0x1L;

   }

   return true;

  }

  return false;

 }

 @Override

 protected void executeBindings() {

  long dirtyFlags = 0;

  synchronized(this) {

   // Taken and cleared under the lock, so a setter racing with the bind sets bits in a fresh mask.
   dirtyFlags = mDirtyFlags;

   mDirtyFlags = 0;

  }

  java.util.Date viewModelRefreshTime = null;

  int viewModelStatus = 0;

  se.ralnoro.android.models.FlightStatusViewModel viewModel = this.mViewModel;

  se.ralnoro.android.models.FlightStatusModel viewModelFlightStatus = null;

  if ((dirtyFlags & 0x3L) != 0) {

   // With a null model the helpers receive a null date, status 0 and a null flight status.
   if (viewModel != null) {

    // read viewModel.status

    viewModelStatus = viewModel.getStatus();

    // read viewModel.refreshTime

    viewModelRefreshTime = viewModel.getRefreshTime();

    // read viewModel.flightStatus

    viewModelFlightStatus = viewModel.getFlightStatus();

   }

  }

  if ((dirtyFlags & 0x3L) != 0) {

   se.ralnoro.android.views.FlightStatusView.setFetchedOnText(this.mRefreshTime, viewModelRefreshTime);

   // Both this call and setStatusText write mStatusText. setStatusText runs second, so where both
   // set the same property, its value is the one that remains.
   se.ralnoro.android.views.FlightStatusView.setLoadingText(this.mStatusText, viewModelStatus);

   se.ralnoro.android.views.FlightStatusView.setStatusText(this.mStatusText, viewModelFlightStatus, viewModelStatus);

   se.ralnoro.android.views.FlightStatusView.setRefreshAnimation(this.mStatusIcon, viewModelStatus);

   se.ralnoro.android.views.FlightStatusView.setVisibility(this.mStatusContainer, viewModelStatus);

  }

 }

}
