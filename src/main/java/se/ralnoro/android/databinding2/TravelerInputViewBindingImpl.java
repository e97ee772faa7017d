/*
 * Binds the traveler input layout, where the ScrollView root is also a public field. Slot 0
 * becomes scrollView, and slot 1, mapped from the container id, becomes linearLayout. With no
 * variables, the class only tracks a one-bit dirty mask that invalidateAll sets and
 * executeBindings clears.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class TravelerInputViewBindingImpl extends TravelerInputViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linearLayoutContainer, 1);
  }

  public TravelerInputViewBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    // The array size of 2 holds the root at 0 and the container at 1.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }
  private TravelerInputViewBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    // Slot 1 is passed first because the base constructor takes the linear layout before the
    // scroll view.
    super(_bindingComponent, _root, 0
        , (LinearLayout) bindings[1]
        , (ScrollView) bindings[0]
        );
    // The root is reached through the scrollView field, so no separate root field is kept.
    scrollView.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value means a rebind is pending.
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
    // Returns true for every id without keeping the value.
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
    // The read and reset share the lock with invalidateAll, so the mask is never half updated.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
