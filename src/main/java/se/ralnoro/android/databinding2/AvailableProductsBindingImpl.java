/*
 * Fills the available-products card from one MealPassengerItem: the item title, subtitle, label
 * and value texts, the menu title's text and visibility, productsRow2's visibility, the menu row's
 * visibility and icon rotation, and the meal list built by AncillaryMealsBinder. setMenu and
 * property changes on the observed item set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits and updates only the views whose mask they hit.
 * Thirteen bits are in use, the last one forcing a full rebind.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.ancillaries.CodeListener;
import se.ralnoro.android.ui.ancillaries.ProductListener;
import se.ralnoro.android.ui.ancillaries.adapter.AncillaryMealsBinder;
import se.ralnoro.android.ui.ancillaries.model.MealPassengerItem;
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem;

public class AvailableProductsBindingImpl extends AvailableProductsBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 9, 10 and 11 are found by id; the constructor hands them to
    // availableProductsContainer, productsRow and productInformationTitle and leaves their tags
    // alone, while slots 0 to 8 have their tags reset.
    sViewsWithIds.put(R.id.container, 9);
    sViewsWithIds.put(R.id.menu_row, 10);
    sViewsWithIds.put(R.id.available_products_menu_title, 11);
  }

  private final CardView mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces that with 0x1000 before
   * any bind.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public AvailableProductsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings returns a 12-slot array, one per view, which the private constructor casts into
    // the typed fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private AvailableProductsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[2]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
        );
    this.availableProductsMenuTitle.setTag(null);
    this.menuRow.setTag(null);
    this.menuIcon.setTag(null);
    this.productsRow2.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.itemTitle.setTag(null);
    this.itemSubtitle.setTag(null);
    this.itemLabel.setTag(null);
    this.itemValue.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so even with no menu set the texts are set to null and every
    // visibility flag is passed as false.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites pending bits with 0x1000; no update is lost because every mask in
        // executeBindings includes 0x1000.
        mDirtyFlags = 0x1000L;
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
    // Only variable id 58 is handled; other ids return false, and a value that is not a
    // MealPassengerItem throws ClassCastException at the cast.
    if (58 == variableId) {
      setMenu((MealPassengerItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMenu(MealPassengerItem Menu) {
    // Moves observer slot 0 to the new item so its later property changes arrive in onChangeMenu;
    // with null, every read falls back to null or false.
    updateRegistration(0, Menu);
    this.mMenu = Menu;
    synchronized(this) {
      // 0x1 is in every mask, so a new item redraws every bound view.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMenu((MealPassengerItem) object, fieldId);
    }
    return false;
  }
  /**
   * Maps each property id to one dirty bit and returns true so a rebind follows; ids not listed
   * return false. Ids 66, 108 and 77 set 0x80, 0x100 and 0x200, which only mask 0x1381 contains,
   * so any of them re-reads all five meal inputs and calls bindMeals again. Id 14 sets 0x40,
   * redrawing menuRow's visibility and the icon rotation together.
   */
  private boolean onChangeMenu(MealPassengerItem Menu, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 89) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 53) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 38) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 86) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 71) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 14) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 66) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 108) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 77) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 93) {
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 29) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and clear under the lock; a change arriving during the pass sets a new bit and gets its
    // own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MealPassengerItem menu = mMenu;
    java.lang.String menuValueText = null;
    List<BaseProductItem> menuProducts = null;
    java.lang.String menuMenuId = null;
    boolean menuVisible = false;
    java.lang.String menuFlightId = null;
    java.lang.String menuMealTitle = null;
    java.lang.String menuCode = null;
    java.lang.String menuLabel = null;
    java.lang.String menuTitle = null;
    CodeListener codeListener = null;
    boolean menuExpanded = false;
    ProductListener productListener = null;
    boolean menuIsSelected = false;

    // 0x1fff covers bits 0 to 12. Each read runs only under the same mask that later guards its
    // view update, so a value left null or false here is never applied.
    if ((dirtyFlags & 0x1fffL) != 0) {
      // read menu.title, menu.productListener, menu.products, menu.menuId, menu.codeListener
      menuTitle = ((dirtyFlags & 0x1381L) != 0) ? (menu != null ? menu.getConnectionId() : null) : null;
      // With getConnectionId above, these four reads share mask 0x1381 and all feed one bindMeals
      // call, so the meal list is always rebuilt from a consistent set of inputs.
      productListener = ((dirtyFlags & 0x1381L) != 0) ? (menu != null ? menu.getProductListener() : null) : null;
      menuProducts = ((dirtyFlags & 0x1381L) != 0) ? (menu != null ? menu.getItems() : null) : null;
      menuMenuId = ((dirtyFlags & 0x1381L) != 0) ? (menu != null ? menu.getLabel() : null) : null;
      codeListener = ((dirtyFlags & 0x1381L) != 0) ? (menu != null ? menu.getCodeListener() : null) : null;
      // read menu.flightId
      menuFlightId = ((dirtyFlags & 0x1011L) != 0) ? (menu != null ? menu.getFlightId() : null) : null;
      // read menu.mealTitle
      menuMealTitle = ((dirtyFlags & 0x1009L) != 0) ? (menu != null ? menu.getMealTitle() : null) : null;
      // read menu.expanded
      menuExpanded = ((dirtyFlags & 0x1801L) != 0) ? (menu != null ? menu.isExpanded() : false) : false;
      // read menu.code
      menuCode = ((dirtyFlags & 0x1401L) != 0) ? (menu != null ? menu.getMealCode() : null) : null;
      // read menu.label
      menuLabel = ((dirtyFlags & 0x1005L) != 0) ? (menu != null ? menu.getFrequentFlyerProgram() : null) : null;
      // read menu.valueText
      menuValueText = ((dirtyFlags & 0x1003L) != 0) ? (menu != null ? menu.getName() : null) : null;
      // read menu.selected
      menuIsSelected = ((dirtyFlags & 0x1041L) != 0) ? (menu != null ? menu.isSelected() : false) : false;
      // read menu.visible
      menuVisible = ((dirtyFlags & 0x1021L) != 0) ? (menu != null ? menu.isEnabled() : false) : false;
    }

    // availableProductsMenuTitle shows getMealCode, and its visibility follows isExpanded; each is
    // redone on its own bit.
    if ((dirtyFlags & 0x1401L) != 0) {
      TextViewBindingAdapter.setText(this.availableProductsMenuTitle, menuCode);
    }
    if ((dirtyFlags & 0x1801L) != 0) {
      ViewBindingAdapters.setVisible(this.availableProductsMenuTitle, menuExpanded);
    }
    // menuRow's visibility and menuIcon's rotation both follow isSelected and change together on
    // bit 0x40.
    if ((dirtyFlags & 0x1041L) != 0) {
      ViewBindingAdapters.setVisible(this.menuRow, menuIsSelected);
      ViewBindingAdapters.setRotated(this.menuIcon, menuIsSelected);
    }
    if ((dirtyFlags & 0x1381L) != 0) {
      AncillaryMealsBinder.bindMeals(this.menuRow, menuProducts, menuTitle, menuMenuId, productListener, codeListener);
    }
    // productsRow2's visibility follows isEnabled.
    if ((dirtyFlags & 0x1021L) != 0) {
      ViewBindingAdapters.setVisible(this.productsRow2, menuVisible);
    }
    // The four item texts: itemTitle from getMealTitle, itemSubtitle from getFlightId, itemLabel
    // from getFrequentFlyerProgram and itemValue from getName; with a null menu each is set to
    // null.
    if ((dirtyFlags & 0x1009L) != 0) {
      TextViewBindingAdapter.setText(this.itemTitle, menuMealTitle);
    }
    if ((dirtyFlags & 0x1011L) != 0) {
      TextViewBindingAdapter.setText(this.itemSubtitle, menuFlightId);
    }
    if ((dirtyFlags & 0x1005L) != 0) {
      TextViewBindingAdapter.setText(this.itemLabel, menuLabel);
    }
    if ((dirtyFlags & 0x1003L) != 0) {
      TextViewBindingAdapter.setText(this.itemValue, menuValueText);
    }
  }
  /* flag mapping
      flag 0 (0x1L): menu
      flag 1 (0x2L): menu.valueText
      flag 2 (0x4L): menu.frequentFlyerProgram
      flag 3 (0x8L): menu.mealTitle
      flag 4 (0x10L): menu.flightId
      flag 5 (0x20L): menu.visible
      flag 6 (0x40L): menu.selected
      flags 7-9 (0x80L, 0x100L, 0x200L): menu meals
      flag 10 (0x400L): menu.code
      flag 11 (0x800L): menu.expanded
      flag 12 (0x1000L): invalidate all
    flag mapping end*/
}
