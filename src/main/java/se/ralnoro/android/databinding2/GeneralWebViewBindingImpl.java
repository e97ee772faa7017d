/*
 * Builds the web view binding from an inflated tree. mapBindings fills a two-slot array with the
 * root ConstraintLayout at 0 and the web view at 1, and the private constructor passes slot 1 to
 * the base class. With no variables or expressions, the dirty mask is the only state; it records
 * whether a rebind is pending, and executeBindings clears it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.GeneralWebView;

public class GeneralWebViewBindingImpl extends GeneralWebViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The web view takes slot 1 because slot 0 belongs to the root, which is why mapBindings is
    // asked for 2 entries.
    sViewsWithIds.put(R.id.web_view, 1);
  }
  // views
  private final ConstraintLayout root;

  public GeneralWebViewBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }
  private GeneralWebViewBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (GeneralWebView) bindings[1]
        );
    root = (ConstraintLayout) bindings[0];
    // Removes the tag found on the root during mapping, before setRootTag links _root to this
    // binding.
    root.setTag(null);
    setRootTag(_root);
    // The mask starts at all ones, and invalidateAll() narrows it to 0x1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One flag bit suffices because no expressions are bound, and any nonzero mask counts as
      // pending.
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
    // Returns true for any id without storing the value, so callers always see the variable as
    // set.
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
    // Reads and zeroes the mask under the lock so that a concurrent invalidateAll cannot
    // interleave with the reset.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
