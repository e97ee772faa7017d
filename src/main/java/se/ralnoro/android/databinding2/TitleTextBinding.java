/*
 * Binds one title string to a text view inside a relative layout. setTitle stores the string, sets
 * bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings takes and clears the
 * mask and writes the title whenever either bit is set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleTextBinding extends RelativeLayoutTextBinding {

 private static final ViewDataBinding.IncludedLayouts sIncludes;

 private static final SparseIntArray sViewsWithIds;

 static {

  sIncludes = null;

  sViewsWithIds = null;

 }

 private final se.ralnoro.android.views.generic.ScandinavianBoldTextView mTitleView;

 private long mDirtyFlags = -1L;

 public TitleTextBinding(DataBindingComponent bindingComponent, View root) {

  // Two slots: index 0 is the root layout kept by the base class, and index 1 is the title text
  // view.
  this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));

 }

 private TitleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

  super(bindingComponent, root, 0

   , (android.widget.RelativeLayout) bindings[0]

   );

  this.mTitleView = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1];

  this.mTitleView.setTag(null);

  this.mRootView.setTag(null);

  setRootTag(root);

  invalidateAll();

 }

 @Override

 public void invalidateAll() {

  synchronized(this) {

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

  // Other ids return false. A non-String value throws ClassCastException from the cast.
  if (5 == variableId) {

   setTitle((String) variable);

  }

  else {

   variableSet = false;

  }

    return variableSet;

 }

 @Override

 public void setTitle(String Title) {

  this.mTitle = Title;

  synchronized(this) {

   mDirtyFlags |= 0x1L;

  }

  notifyPropertyChanged(5);

  super.requestRebind();

 }

 @Override

 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

  // There are no observable slots, so no field change triggers a rebind.
  return false;

 }

 @Override

 protected void executeBindings() {

  long dirtyFlags = 0;

  synchronized(this) {

   dirtyFlags = mDirtyFlags;

   // Cleared under the lock so that a setTitle call during binding schedules a fresh rebind.
   mDirtyFlags = 0;

  }

  java.lang.String title = this.mTitle;

  // A null title writes null to the text view.
  if ((dirtyFlags & 0x3L) != 0) {

   TextViewBindingAdapter.setText(this.mTitleView, title);

  }

 }

}
