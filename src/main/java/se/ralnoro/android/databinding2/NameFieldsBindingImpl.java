/*
 * Maps a name fields layout rooted in a CardView into the typed fields of its base class.
 * mapBindings fills six slots: the card at 0 and the five id-mapped views at 1 to 5. The private
 * constructor reorders these into the base constructor's parameter order. There are no variables,
 * so setVariable accepts every id without storing anything, and executeBindings only clears the
 * one-bit dirty mask.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class NameFieldsBindingImpl extends NameFieldsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow this map, not the field order: the last name layout is 1, the last name
    // is 2, the first name layout is 3, the first name is 4, and the remove button is 5.
    sViewsWithIds.put(R.id.txt_last_name_layout, 1);
    sViewsWithIds.put(R.id.txt_last_name, 2);
    sViewsWithIds.put(R.id.txt_first_name_layout, 3);
    sViewsWithIds.put(R.id.txt_first_name, 4);
    sViewsWithIds.put(R.id.button_remove, 5);
  }
  // views
  private final CardView cardView;

  public NameFieldsBindingImpl(final DataBindingComponent _bindingComponent,
      final View _root) {
    // The count of 6 is the highest slot, 5, plus one.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, sIncludes, sViewsWithIds));
  }
  private NameFieldsBindingImpl(final DataBindingComponent _bindingComponent, final View _root,
      final Object[] bindings) {
    // Slots are read in the base constructor's order: 5, 4, 3, 2, 1. Slots 4 and 2 are both edit
    // texts, so swapping those two indexes would silently exchange the first and last name fields
    // instead of failing a cast.
    super(_bindingComponent, _root, 0
        , (ScandinavianBoldTextView) bindings[5]
        , (ScandinavianBoldEditText) bindings[4]
        , (EditTextInputLayout) bindings[3]
        , (ScandinavianBoldEditText) bindings[2]
        , (EditTextInputLayout) bindings[1]
        );
    cardView = (CardView) bindings[0];
    // Clears the card's mapping tag before setRootTag ties _root to this binding.
    cardView.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough to mark the single pending rebind.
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
    // Every id is reported as set, although nothing is stored.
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
    // Zeroes the mask under the lock so hasPendingBindings turns false once the bind has run.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
