/*
 * Binds the card layout by finding every view with an id in one pass over the inflated tree and
 * handing them to the abstract parent. The public constructor calls mapBindings with 20 slots and
 * the static id-to-slot table, and the private constructor casts each slot to its view type. The
 * layout has no bound variables and no observed fields. Its dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings therefore only sets and clears a flag and changes no
 * view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class EurobonusCardBindingImpl extends EurobonusCardBinding {

  /**
   * There are no included layouts, so mapBindings gets null here and resolves only plain views.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
   * root, so ids use slots 1 to 19.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.qr_image, 1);
    sViewsWithIds.put(R.id.chip_right, 2);
    sViewsWithIds.put(R.id.chip_left, 3);
    sViewsWithIds.put(R.id.chip_bottom_guideline, 4);
    sViewsWithIds.put(R.id.chip_top_guideline, 5);
    sViewsWithIds.put(R.id.icons_right, 6);
    sViewsWithIds.put(R.id.icons_left, 7);
    sViewsWithIds.put(R.id.icons_top, 8);
    sViewsWithIds.put(R.id.icons_bottom, 9);
    sViewsWithIds.put(R.id.text_bottom, 10);
    sViewsWithIds.put(R.id.eb_image, 11);
    sViewsWithIds.put(R.id.text_container, 12);
    sViewsWithIds.put(R.id.name, 13);
    sViewsWithIds.put(R.id.eb_header, 14);
    sViewsWithIds.put(R.id.eb_number, 15);
    sViewsWithIds.put(R.id.sas_chip, 16);
    sViewsWithIds.put(R.id.sas_logo, 17);
    sViewsWithIds.put(R.id.star_alliance_logo_gold_silver, 18);
    sViewsWithIds.put(R.id.star_alliance_logo, 19);
  }
  // views
  private final ConstraintLayout root;

  public EurobonusCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 20 must exceed the largest slot in sViewsWithIds, which is 19, so that every mapped view
    // has room in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private EurobonusCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields. Slots follow the table above: bindings[4] is the view
    // with id chip_bottom_guideline and goes to guidelineChipBottom, and bindings[3] is chip_left
    // and goes to guidelineChipLeft.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[14]
        , (android.widget.ImageView) bindings[11]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[15]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[13]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[18]
        , (androidx.constraintlayout.widget.Guideline) bindings[10]
        , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[12]
        );
    // Slot 0 holds the root; clearing its tag and then calling setRootTag ties the root view to
    // this binding, so DataBindingUtil.getBinding can find it later.
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x1 is the only flag this layout has; setting it makes hasPendingBindings report
        // true until executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock the writers use, so it never sees a half-finished
    // update.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for any id and stores nothing, since no variable is declared for this layout.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is registered, so no case matches and a change is never reported.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags in one locked step, so a change that arrives during the bind is
    // not lost; no view depends on a variable, so nothing else follows.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
