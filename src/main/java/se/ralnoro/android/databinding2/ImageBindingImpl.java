/*
 * Maps an inflated layout whose root is a RelativeLayout holding one image. mapBindings puts the
 * root at slot 0 and the R.id.image view at slot 1, and the constructor hands slot 1 to the base
 * class. Nothing is bound from variables, so the lifecycle methods only set, test and clear a
 * one-bit dirty mask.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class ImageBindingImpl extends ImageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
  }
  // views
  private final RelativeLayout root;

  public ImageBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    // The array size of 2 covers the root plus the one id-mapped view.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }
  private ImageBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (ImageView) bindings[1]
        );
    root = (RelativeLayout) bindings[0];
    // Drops the root's mapping tag, then setRootTag associates _root with this binding.
    root.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero mask makes hasPendingBindings true until executeBindings clears it.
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
  public boolean setVariable(final int variableId, Object variable) {
    // Accepts every id and reports success, although no variable is kept.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is swapped to 0 under the lock shared with invalidateAll, so a request made during
    // the swap is not overwritten.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
