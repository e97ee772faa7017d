/*
 * Binding for a single relative layout with no variables and no expressions. It tracks only the
 * full-invalidation bit 0x1, which executeBindings clears without changing any view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

public class RelativeLayoutBinding extends AbstractBinding {

 private static final ViewDataBinding.IncludedLayouts sIncludes = null;

 private static final SparseIntArray sViewsWithIds = null;

 private final android.widget.RelativeLayout mRootView;

 private long mDirtyFlags = -1L;

 public RelativeLayoutBinding(DataBindingComponent bindingComponent, View root) {

  // One slot: the root layout at index 0.
  this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));

 }

 private RelativeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

  super(bindingComponent, root, 0

   );

  this.mRootView = (android.widget.RelativeLayout) bindings[0];

  // The tag is cleared once the view is located. The root is then tagged so the binding can be
  // looked up from the view.
  this.mRootView.setTag(null);

  setRootTag(root);

  invalidateAll();

 }

 @Override

 public void invalidateAll() {

  synchronized(this) {

   // The only bit in use. hasPendingBindings reports true until the next executeBindings clears
   // it.
   mDirtyFlags = 0x1L;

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

   return variableSet;

 }

 @Override

 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

  return false;

 }

 @Override

 protected void executeBindings() {

  long dirtyFlags = 0;

  synchronized(this) {

   // Clearing the mask is the whole bind, since no view depends on data.
   dirtyFlags = mDirtyFlags;

   mDirtyFlags = 0;

  }

 }

}
