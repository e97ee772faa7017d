/*
 * Concrete binding for the dangerous goods layout. The public constructor walks the inflated view
 * tree once through mapBindings, picks the views out of the resulting array by slot, and hands
 * them to the base class. The layout has no variables and no observed fields, so setVariable,
 * onFieldChange and executeBindings change no views. The dirty mask only records that a rebind was
 * requested, and running the bindings clears it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class CheckinDangerousGoodsBindingImpl extends CheckinDangerousGoodsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is reserved for the root ScrollView, so the five id-mapped views take slots 1 to 5
    // and mapBindings is asked for 6 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bounds, 1);
    sViewsWithIds.put(R.id.dangerous_goods_row, 2);
    sViewsWithIds.put(R.id.checkbox_dangerous_goods, 3);
    sViewsWithIds.put(R.id.dangerous_goods_text, 4);
    sViewsWithIds.put(R.id.checkin_widget_button, 5);
  }
  // views
  private final ScrollView scrollView;

  public CheckinDangerousGoodsBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    // The count 6 must be at least one more than the highest slot used in sViewsWithIds, which is
    // 5.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, sIncludes, sViewsWithIds));
  }
  private CheckinDangerousGoodsBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    super(_bindingComponent, _root, 0
        , (LinearLayout) bindings[1]
        , (CheckBox) bindings[3]
        , (SASBlueButton) bindings[5]
        , (LinearLayout) bindings[2]
        , (ScandinavianRegularTextView) bindings[4]
        );
    scrollView = (ScrollView) bindings[0];
    // Clears the tag left on the root view, then setRootTag ties _root to this binding so the
    // binding can be found from the view.
    scrollView.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit is enough because nothing is bound. Any nonzero value marks a pending rebind,
      // and requestRebind schedules executeBindings.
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
    // Reports every variable id as accepted, although there is nothing to store.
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
    // Takes the mask and resets it to 0 under the same lock that invalidateAll and
    // hasPendingBindings use, so hasPendingBindings returns false afterwards.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
