/*
 * Binds the inspection form layout, whose root is itself the CoordinatorLayout. Slot 0 of the
 * mapped array becomes the coordinatorLayout field and slot 1 becomes the recycler view. One
 * variable, id 6, is accepted and stored as the view model. No views are updated from it, so
 * executeBindings only clears the dirty mask.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;

public class InspectionFormBindingImpl extends InspectionFormBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the recycler view is listed. The constructor reads the root from slot 0.
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  public InspectionFormBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }
  private InspectionFormBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (CoordinatorLayout) bindings[0]
        , (RecyclerView) bindings[1]
        );
    // The coordinator layout is both the root and a public field, so its tag is cleared through
    // that field.
    coordinatorLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the whole mask to 0x2, which is nonzero, so hasPendingBindings reports true until
      // executeBindings runs.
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
  public boolean setVariable(final int variableId, Object variable) {
    boolean variableSet = true;
    // For id 6 the value is cast to the click handler type, so a value of another type throws
    // ClassCastException. Any other id makes the method return false.
    if (6 == variableId) {
      setViewModel((se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(
      final se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler viewModel) {
    // Only stores the reference; it sets no dirty bit and requests no rebind.
    this.viewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and zeroes the mask under the same lock that invalidateAll and hasPendingBindings use.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
