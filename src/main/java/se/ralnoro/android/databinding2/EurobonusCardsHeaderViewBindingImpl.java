/*
 * Binds a header view model to its views: the title, the body and the selected country's name go
 * into text views, and the model's card list goes to a static helper that fills the cards
 * container. setCardsHeaderViewModel stores the model, registers it as observed field 0 and
 * schedules a rebind. onFieldChange sends later notifications from that model to the same dirty
 * flag. executeBindings reads every value behind null checks and writes all four targets in one
 * pass. Flag 0x1 stands for the model and 0x2 for a full invalidation; either one rebinds every
 * view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EurobonusCardsHeaderViewModel;

public class EurobonusCardsHeaderViewBindingImpl extends EurobonusCardsHeaderViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 5 to 9 are views found by id. The constructor also uses slots 1 to 4, which
    // mapBindings fills without an entry here, and slot 0 is the root, so 10 slots cover 0 to 9.
    sViewsWithIds.put(R.id.headerLayout, 5);
    sViewsWithIds.put(R.id.grid_layout_container, 6);
    sViewsWithIds.put(R.id.countryLayout, 7);
    sViewsWithIds.put(R.id.countryLabel, 8);
    sViewsWithIds.put(R.id.dropdownArrow, 9);
  }
  // views
  private final LinearLayout root;

  public EurobonusCardsHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private EurobonusCardsHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed fields: the view model, at index 0.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[3]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[8]
        , (android.widget.RelativeLayout) bindings[7]
        , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[4]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.RelativeLayout) bindings[6]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
        );
    // Clears the tags that mapBindings used to find slots 1 to 4 and the root.
    this.cardsContainer.setTag(null);
    this.countryName.setTag(null);
    this.body.setTag(null);
    this.title.setTag(null);
    this.root = (android.widget.LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // Schedules a first bind even if no model is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit; executeBindings tests the mask 0x3, so this bit or the
        // model bit 0x1 starts a full rebind.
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
    // Only id 4 is accepted, and its value is cast to the view model, so a value of another type
    // throws ClassCastException; any other id returns false.
    if (4 == variableId) {
      setCardsHeaderViewModel((EurobonusCardsHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCardsHeaderViewModel(EurobonusCardsHeaderViewModel cardsHeaderViewModel) {
    // Moves the change listener from any earlier model onto this one, as observed field 0.
    updateRegistration(0, cardsHeaderViewModel);
    this.cardsHeaderViewModel = cardsHeaderViewModel;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      // Tells listeners on this binding that variable 4 changed, then schedules the rebind instead
      // of running it now.
      notifyPropertyChanged(4);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Index 0 is the view model that the setter registered.
    switch (localFieldId) {
        case 0 :
            return onChangeCardsHeaderViewModel((EurobonusCardsHeaderViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCardsHeaderViewModel(EurobonusCardsHeaderViewModel CardsHeaderViewModel, int fieldId) {
    // Field id 0 is the whole-object notification, so a notifyChange on the model marks it dirty;
    // a notification for one property returns false and triggers no rebind.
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
    // Swaps the flags to zero under the lock, so changes that arrive during this bind schedule
    // another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.util.ArrayList<se.ralnoro.android.fragments.eurobonus.CardItem> cardsHeaderViewModelCards = null;
    java.lang.String cardsHeaderViewModelCountryCountryName = null;
    java.lang.String cardsHeaderViewModelBody = null;
    java.lang.String cardsHeaderViewModelTitle = null;
    se.ralnoro.android.models.eurobonus.EurobonusCardsHeaderViewModel cardsHeaderViewModel = this.cardsHeaderViewModel;
    se.ralnoro.android.models.eurobonus.EurobonusCardCountryModel cardsHeaderViewModelCountry = null;

    // Both bits stand for the model, so a model change and a full invalidation read the same four
    // values.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model, every value stays null, and the text views are then given null text.
        if (cardsHeaderViewModel != null) {
          // read cardsHeaderViewModel.cards
          cardsHeaderViewModelCards = cardsHeaderViewModel.getCards();
          // read cardsHeaderViewModel.body
          cardsHeaderViewModelBody = cardsHeaderViewModel.getBody();
          // read cardsHeaderViewModel.title
          cardsHeaderViewModelTitle = cardsHeaderViewModel.getTitle();
          // read cardsHeaderViewModel.selectedCountry
          cardsHeaderViewModelCountry = cardsHeaderViewModel.getSelectedCountry();
        }


        // A second null check is needed because a model may have no selected country; the country
        // name then stays null.
        if (cardsHeaderViewModelCountry != null) {
          // read cardsHeaderViewModel.selectedCountry.countryName
          cardsHeaderViewModelCountryCountryName = cardsHeaderViewModelCountry.getCountryName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The helper receives the card list, which may be null, and runs on every rebind, not only
        // when the list changes.
        se.ralnoro.android.views.recyclerview.EurobonusCardsHeaderViewHolder.populateCardsLayout(this.cardsContainer, cardsHeaderViewModelCards);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryName, cardsHeaderViewModelCountryCountryName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, cardsHeaderViewModelBody);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, cardsHeaderViewModelTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): cardsHeaderViewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
