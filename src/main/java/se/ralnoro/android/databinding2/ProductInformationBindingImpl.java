/*
 * Shows one ProductItem on a card: the select box's checked state, the meal image, the title and
 * select texts, and the card's own visibility. setProduct and property changes on the observed
 * item set bits in mDirtyFlags and request a rebind. executeBindings clears the bits and touches
 * only the views they select. productInformationIcon and subtitle are found by id but receive no
 * data here.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.ancillaries.model.ProductItem;

public class ProductInformationBindingImpl extends ProductInformationBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These two views are found by id into slots 5 and 6 and keep their tags; slots 0 to 4 are the
    // views whose tags the constructor resets.
    sViewsWithIds.put(R.id.product_information_icon, 5);
    sViewsWithIds.put(R.id.subtitle, 6);
  }

  private final CardView mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ProductInformationBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ProductInformationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.CheckBox) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[3]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[6]
        );
    this.selectBox.setTag(null);
    this.mealImage.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.title.setTag(null);
    this.selectText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 belongs to every mask in executeBindings, so replacing any pending bits with it
        // still redraws all views.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 58 is handled; other ids return false and change nothing.
    if (58 == variableId) {
      setProduct((ProductItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProduct(ProductItem Product) {
    // Moves observer slot 0 to the new product so its property changes reach onChangeProduct; with
    // null, every read falls back to null or false.
    updateRegistration(0, Product);
    this.mProduct = Product;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProduct((ProductItem) object, fieldId);
    }
    return false;
  }
  /**
   * Each known property id sets one bit and returns true so a rebind follows. Example: id 96 sets
   * 0x4, and only mask 0x45 contains it, so only the image is reloaded; id 59 sets 0x2, which only
   * the card-visibility mask 0x43 contains.
   */
  private boolean onChangeProduct(ProductItem Product, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 59) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 96) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 83) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 15) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 73) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change arriving during the pass is not lost but
    // triggers another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProductItem product = mProduct;
    java.lang.String productSelectText = null;
    boolean enabled = false;
    boolean dataProductSelected = false;
    java.lang.String productImageUrl = null;
    java.lang.String productTitle = null;

    // 0x7f covers bits 0 to 6; each getter runs only when the mask guarding its view update
    // matches.
    if ((dirtyFlags & 0x7fL) != 0) {
      // read product.selectText
      productSelectText = ((dirtyFlags & 0x51L) != 0) ? (product != null ? product.getDescription() : null) : null;
      // read product.selected
      dataProductSelected = ((dirtyFlags & 0x61L) != 0) ? (product != null ? product.isSelected() : false) : false;
      // read product.enabled
      enabled = ((dirtyFlags & 0x43L) != 0) ? (product != null ? product.isEnabled() : false) : false;
      // read product.imageUrl
      productImageUrl = ((dirtyFlags & 0x45L) != 0) ? (product != null ? product.getImageUrl() : null) : null;
      // read product.title
      productTitle = ((dirtyFlags & 0x49L) != 0) ? (product != null ? product.getPriceLabel() : null) : null;
    }

    if ((dirtyFlags & 0x61L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.selectBox, dataProductSelected);
    }
    // getImageUrl goes to loadImage together with the meal_default drawable, which is fetched
    // again on every image update.
    if ((dirtyFlags & 0x45L) != 0) {
      ViewBindingAdapters.loadImage(this.mealImage, productImageUrl, getDrawableFromResource(this.mealImage, R.drawable.meal_default));
    }
    // The card root's visibility follows isEnabled, so a product whose isEnabled is false passes
    // false for the whole card.
    if ((dirtyFlags & 0x43L) != 0) {
      ViewBindingAdapters.setVisible(this.mboundView0, enabled);
    }
    // title shows getPriceLabel and selectText shows getDescription.
    if ((dirtyFlags & 0x49L) != 0) {
      TextViewBindingAdapter.setText(this.title, productTitle);
    }
    if ((dirtyFlags & 0x51L) != 0) {
      TextViewBindingAdapter.setText(this.selectText, productSelectText);
    }
  }
  /* flag mapping
      flag 0 (0x1L): product
      flag 1 (0x2L): product.enabled
      flag 2 (0x4L): product.imageUrl
      flag 3 (0x8L): product.priceLabel
      flag 4 (0x10L): product.selectText
      flag 5 (0x20L): product.selected
      flag 6 (0x40L): invalidate all
    flag mapping end*/
}
