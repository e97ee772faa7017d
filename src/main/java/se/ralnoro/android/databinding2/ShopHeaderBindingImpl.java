/*
 * Binds a shop header view model to its views: the heading, description and points go into text
 * views. The model's sorting value sets both the sorting text colour and, through a static helper,
 * the arrow icon. The setter stores the model, registers it as observed field 0 and schedules a
 * rebind, and change notifications reach the same dirty bit through onFieldChange. executeBindings
 * reads all values behind one null check, resolves a colour from resources and writes every target
 * together. The sorting text and icon are kept here as private fields and are not exposed by the
 * parent.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EuroBonusShopHeaderViewModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class ShopHeaderBindingImpl extends ShopHeaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Three views are found by id into slots 6 to 8. Slots 1 to 5 and the root at 0 are filled
    // without entries here, so 9 slots are needed.
    sViewsWithIds.put(R.id.root, 6);
    sViewsWithIds.put(R.id.btn_arrow_right, 7);
    sViewsWithIds.put(R.id.sorting_price_container, 8);
  }
  // views
  private final LinearLayout root2;
  /**
   * These two views are bound here but are absent from the abstract class, so only this binding
   * can reach them.
   */
  private final ScandinavianBoldTextView sortingPriceText;
  private final ImageView sortingPriceIcon;

  public ShopHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ShopHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed fields: the view model, at index 0.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[7]
        , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[8]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
        , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2]
        );
    this.root2 = (android.widget.LinearLayout) bindings[0];
    this.root2.setTag(null);
    this.sortingPriceText = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[4];
    this.sortingPriceText.setTag(null);
    this.sortingPriceIcon = (android.widget.ImageView) bindings[5];
    this.sortingPriceIcon.setTag(null);
    this.eurobonusPoints.setTag(null);
    this.headerText.setTag(null);
    this.descriptionText.setTag(null);
    // Inside this constructor, root is the parameter, the inflated top-level view, which shadows
    // the inherited root field.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit; the setter and onChangeShopHeaderViewModel set the
        // model bit 0x1.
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
    // Only id 4 is accepted, and its value must be the shop header view model or the cast throws;
    // any other id returns false.
    if (4 == variableId) {
      setShopHeaderViewModel((EuroBonusShopHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setShopHeaderViewModel(EuroBonusShopHeaderViewModel shopHeaderViewModel) {
    // Moves the change listener from any earlier model onto this one, as observed field 0.
    updateRegistration(0, shopHeaderViewModel);
    this.shopHeaderViewModel = shopHeaderViewModel;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(4);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeShopHeaderViewModel((EuroBonusShopHeaderViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeShopHeaderViewModel(EuroBonusShopHeaderViewModel ShopHeaderViewModel, int fieldId) {
    // Only whole-object notifications, field id 0, mark the model dirty; a notification for a
    // single property returns false and triggers no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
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
    java.lang.String shopHeaderViewModelHeaderText = null;
    java.lang.String shopHeaderViewModelDescriptionText = null;
    java.lang.String shopHeaderViewModelEurobonusPoints = null;
    java.lang.String shopHeaderViewModelSorting = null;
    se.ralnoro.android.models.eurobonus.EuroBonusShopHeaderViewModel shopHeaderViewModel = this.shopHeaderViewModel;
    int sortingPriceTextColorInt = 0;
    // True when no sorting value is present, which includes the case of a null model.
    boolean shopHeaderViewModelSortingNull = false;

    if ((dirtyFlags & 0x3L) != 0) {



        if (shopHeaderViewModel != null) {
          // read shopHeaderViewModel.headerText
          shopHeaderViewModelHeaderText = shopHeaderViewModel.getHeaderText();
          // read shopHeaderViewModel.descriptionText
          shopHeaderViewModelDescriptionText = shopHeaderViewModel.getDescriptionText();
          // read shopHeaderViewModel.eurobonusPoints
          shopHeaderViewModelEurobonusPoints = shopHeaderViewModel.getEurobonusPoints();
          // read shopHeaderViewModel.sorting
          shopHeaderViewModelSorting = shopHeaderViewModel.getSorting();
        }
        // read shopHeaderViewModel.sorting == null
        shopHeaderViewModelSortingNull = shopHeaderViewModelSorting == null;
        // Records the chosen colour branch in the local copy only, 0x8 for a null sorting and 0x4
        // otherwise; mDirtyFlags is not touched.
        if((dirtyFlags & 0x3L) != 0) {
            if(shopHeaderViewModelSortingNull) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        // read shopHeaderViewModel.sorting == null ? @color/gray_deep_sas : @color/blue_medium_sas
        sortingPriceTextColorInt = shopHeaderViewModelSortingNull ? getColorFromResource(sortingPriceText, R.color.gray_deep_sas) : getColorFromResource(sortingPriceText, R.color.blue_medium_sas);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // All five writes happen on every rebind, whatever changed.
        this.sortingPriceText.setTextColor(sortingPriceTextColorInt);
        // The helper receives the raw sorting value, null included, and sets the icon from it.
        se.ralnoro.android.views.recyclerview.EuroBonusShopHeaderViewHolder.setSortArrow(this.sortingPriceIcon, shopHeaderViewModelSorting);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eurobonusPoints, shopHeaderViewModelEurobonusPoints);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, shopHeaderViewModelHeaderText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, shopHeaderViewModelDescriptionText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): shopHeaderViewModel
      flag 1 (0x2L): null
      flag 2 (0x4L): shopHeaderViewModel.sorting == null ? @color/gray_deep_sas : @color/blue_medium_sas
      flag 3 (0x8L): shopHeaderViewModel.sorting == null ? @color/gray_deep_sas : @color/blue_medium_sas
    flag mapping end*/
}
