/*
 * Binds the scroll view inspection form and toggles two of its views from the hidden variable.
 * setHidden stores the value, sets dirty bit 0x2 and requests a rebind. executeBindings then takes
 * the mask, unboxes hidden and, when bit 0x2 or 0x4 is set, shows the title and hides the confirm
 * button if hidden is true, or does the reverse if it is false or null. The view model variable is
 * stored but marks nothing dirty.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.widgets.TextWidget;

public class InspectionFormScrollViewBindingImpl extends InspectionFormScrollViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 6 come from ids. Slots 0 to 2 (root, confirm button, title) are not listed here,
    // and they are the ones whose tags the constructor clears.
    sViewsWithIds.put(R.id.scroll_view, 3);
    sViewsWithIds.put(R.id.scroll_view_container, 4);
    sViewsWithIds.put(R.id.header, 5);
    sViewsWithIds.put(R.id.category_container, 6);
  }

  public InspectionFormScrollViewBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    // The count of 7 covers slots 0 through 6.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 7, sIncludes, sViewsWithIds));
  }
  private InspectionFormScrollViewBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (TextWidget) bindings[2]
        , (LinearLayout) bindings[6]
        , (CoordinatorLayout) bindings[0]
        , (TextWidget) bindings[5]
        , (ScrollView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (SASBlueButton) bindings[1]
        );
    title.setTag(null);
    coordinatorLayout.setTag(null);
    confirmButton.setTag(null);
    setRootTag(_root);
    // This replaces the all-ones start with 0x4, which still passes the 0x6 test, so the first
    // bind applies visibility from hidden even if setHidden was never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-invalidation bit. Together with 0x2 for hidden, the 0x6 test in
      // executeBindings fires on either bit.
      mDirtyFlags = 0x4L;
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
    if (6 == variableId) {
      setViewModel((se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler) variable);
    }
    else if (34 == variableId) {
      // A non-Boolean value for id 34 throws ClassCastException. A null value is accepted and
      // later unboxes to false.
      setHidden((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(
      final se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler viewModel) {
    this.viewModel = viewModel;
  }
  @Override
  public void setHidden(final Boolean hidden) {
    this.hidden = hidden;
    // OR keeps any full invalidation that is already pending instead of replacing it.
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Notifies listeners of property id 34, the same id that setVariable routes to setHidden.
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Copied once so that both visibility values come from the same read, even if setHidden runs
    // concurrently.
    final Boolean hidden = this.hidden;
    final int hiddenViewGONEViewVISIBLE;
    final int hiddenViewVISIBLEViewGONE;

    if ((dirtyFlags & 0x6L) != 0) {
      // safeUnbox turns a null hidden into false, so null shows the confirm button and hides the
      // title.
      final boolean hiddenViewGetValue = ViewDataBinding.safeUnbox(hidden);
      // Records the chosen branch in the local copy only: 0x10 and 0x40 when hidden is true, 0x8
      // and 0x20 otherwise.
      if((dirtyFlags & 0x6L) != 0) {
        if(hiddenViewGetValue) {
          {
            dirtyFlags |= 0x10L;
          }
          {
            dirtyFlags |= 0x40L;
          }
        }
        else {
          {
            dirtyFlags |= 0x8L;
          }
          {
            dirtyFlags |= 0x20L;
          }
        }
      }
      // Example: hidden true gives GONE here and VISIBLE for the title value. False or null gives
      // the reverse.
      hiddenViewGONEViewVISIBLE = hiddenViewGetValue ? View.GONE : View.VISIBLE;
      hiddenViewVISIBLEViewGONE = hiddenViewGetValue ? View.VISIBLE : View.GONE;
    }
    else {

      // Zero equals View.VISIBLE, but these values are never applied, because the guard below uses
      // the same 0x6 test.
      hiddenViewGONEViewVISIBLE = 0;
      hiddenViewVISIBLEViewGONE = 0;
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // The title and confirm button always receive opposite values, so exactly one of them is
      // shown after a bind.
      this.title.setVisibility(hiddenViewVISIBLEViewGONE);
      this.confirmButton.setVisibility(hiddenViewGONEViewVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
