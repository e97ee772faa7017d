/*
 * Binds a card item to its row: the title and subtitle go into text views, and the logo value goes
 * to a static image loader. setCardItem stores the item and schedules a rebind, and
 * executeBindings reads the three values behind one null check and writes them. Unlike the header
 * bindings, this one does not register the item as an observed field. Changes made inside the item
 * therefore reach the views only after setCardItem or invalidateAll runs again.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class ExpandableCardItemBindingImpl extends ExpandableCardItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Ids listed here fill slots 4 to 10. Slots 1 to 3 (logo, title text and subtitle) and the
    // root at 0 are filled without entries here, so 11 slots are needed.
    sViewsWithIds.put(R.id.content_container, 4);
    sViewsWithIds.put(R.id.moreContainer, 5);
    sViewsWithIds.put(R.id.arrow, 6);
    sViewsWithIds.put(R.id.show_more_button, 7);
    sViewsWithIds.put(R.id.orderButton, 8);
    sViewsWithIds.put(R.id.expandableLayout, 9);
    sViewsWithIds.put(R.id.description, 10);
  }
  // views
  private final RelativeLayout root;

  public ExpandableCardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ExpandableCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observed fields: the item is kept as a plain reference and is not watched.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[4]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[10]
        , (com.github.aakira.expandablelayout.ExpandableLinearLayout) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.Button) bindings[8]
        , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[7]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
        );
    // Clears the tags that mapBindings used to find the three bound views and the root.
    this.logoImage.setTag(null);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.subtitle.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit; setCardItem sets the item bit 0x1.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 4 is accepted, and its value must be a CardItem or the cast throws; any other id
    // returns false.
    if (4 == variableId) {
      setCardItem((se.ralnoro.android.fragments.eurobonus.CardItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCardItem(se.ralnoro.android.fragments.eurobonus.CardItem cardItem) {
    // The item is only stored, with no updateRegistration call, so a later change inside it starts
    // no rebind by itself.
    this.cardItem = cardItem;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(4);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is registered, so this never matches.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String cardItemTitle = null;
    java.lang.String cardItemLogo = null;
    java.lang.String cardItemSubtitle = null;
    se.ralnoro.android.fragments.eurobonus.CardItem cardItem = this.cardItem;

    // Either the item bit or the full-invalidation bit reruns all three reads.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item, all three values stay null: the texts get null and the loader gets a
        // null logo.
        if (cardItem != null) {
          // read cardItem.title
          cardItemTitle = cardItem.getTitle();
          // read cardItem.logo
          cardItemLogo = cardItem.getLogo();
          // read cardItem.subtitle
          cardItemSubtitle = cardItem.getSubtitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Runs on every rebind with the current logo value, null included.
        se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem.loadImage(this.logoImage, cardItemLogo);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, cardItemSubtitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, cardItemTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): cardItem
      flag 1 (0x2L): null
    flag mapping end*/
}
