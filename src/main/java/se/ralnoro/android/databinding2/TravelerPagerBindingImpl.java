/*
 * Builds the traveler pager binding from an inflated tree with a LinearLayout root. mapBindings
 * fills three slots: the container at 0, the tab layout at 1 and the pager at 2. The constructor
 * passes the pager and tab layout to the base class. No variables are bound, so rebinding only
 * clears a dirty mask.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import se.ralnoro.android.R;

public class TravelerPagerBindingImpl extends TravelerPagerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The tab layout takes slot 1 and the pager slot 2. The constructor passes them in reverse to
    // match the base class parameters.
    sViewsWithIds.put(R.id.tab_layout, 1);
    sViewsWithIds.put(R.id.pager, 2);
  }
  // views
  private final LinearLayout container;

  public TravelerPagerBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    // The count of 3 covers the root plus the two id-mapped views.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
  }
  private TravelerPagerBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (ViewPager) bindings[2]
        , (TabLayout) bindings[1]
        );
    container = (LinearLayout) bindings[0];
    // Clears the container's mapping tag, then setRootTag associates _root with this binding.
    container.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the single bit, so hasPendingBindings reports true until the next bind.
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
    // Accepts any id and reports success, although no variable exists to store.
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
    // Takes and zeroes the mask under the lock shared with invalidateAll and hasPendingBindings.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
