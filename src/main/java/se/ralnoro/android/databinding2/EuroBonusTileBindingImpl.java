/*
 * Binds a EuroBonus card model, a card number string and a click handler to a tile layout that
 * contains an included row-item binding. Each setter stores its value, sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears the mask under the object lock and
 * updates only the views whose bits are set. Bit 0x2 is the card, 0x4 the card number, 0x8 the
 * handler and 0x10 a full invalidation. Changes to the card's properties arrive through
 * onFieldChange and set bit 0x2 again. The included row-item binding is invalidated, checked for
 * pending work and executed together with this tile.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;

import se.ralnoro.android.views.eurobonus.EuroBonusTileView;

public class EuroBonusTileBindingImpl extends EuroBonusTileBinding {

 /**
  * Declares one included layout, common_row_item_layout, placed inside the view at index 1; its
  * binding is stored at index 13 of the 17-slot bindings array.
  */
 private static final ViewDataBinding.IncludedLayouts sIncludes;

 /**
  * Views that are found by id only, at indexes 14 to 16. No expression touches them, so the
  * constructor leaves their tags alone.
  */
 private static final SparseIntArray sViewsWithIds;

 static {

  sIncludes = new ViewDataBinding.IncludedLayouts(17);

  sIncludes.setIncludes(1 , new String[] {"common_row_item_layout"}, new int[] {13}, new int[] {se.ralnoro.android.R.layout.common_row_item_layout});

  sViewsWithIds = new SparseIntArray();

  sViewsWithIds.put(se.ralnoro.android.R.id.eurobonus_number_title, 14);

  sViewsWithIds.put(se.ralnoro.android.R.id.points_expiring_title, 15);

  sViewsWithIds.put(se.ralnoro.android.R.id.more_button, 16);

 }

 private final android.widget.RelativeLayout mRootView;

 private final se.ralnoro.android.views.generic.ScandinavianRegularTextView mErrorText;

 /**
  * Cached so that each rebind points the same listener at the current handler with setItem instead
  * of allocating a new one.
  */
 private ItemClickListener mMoreButtonListener;

 /**
  * Cached in the same way for the root view's info click, and retargeted only when the card failed
  * to load.
  */
 private ActionClickListener mRootClickListener;

 /**
  * Starts with every bit set; the constructor's invalidateAll call then replaces this with 0x10.
  */
 private long mDirtyFlags = -1L;

 public EuroBonusTileBindingImpl(DataBindingComponent bindingComponent, View root) {

  // mapBindings fills a 17-slot array from the inflated view tree, using sIncludes for the row
  // item and sViewsWithIds for the views found by id.
  this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));

 }

 private EuroBonusTileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

  // The 2 is the number of observable slots: slot 0 is the row item, handled by onChangeRowItem,
  // and slot 1 is the card, registered in setCard.
  super(bindingComponent, root, 2

   , (se.ralnoro.android.views.eurobonus.EuroBonusQrView) bindings[6]

   , (android.widget.RelativeLayout) bindings[5]

   , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[7]

   , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[14]

   , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[8]

   , (se.ralnoro.android.boardingpass.CommonRowItemBinding) bindings[13]

   , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[12]

   , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[11]

   , (android.widget.LinearLayout) bindings[16]

   , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[9]

   , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[15]

   , (android.widget.ProgressBar) bindings[4]

   , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[10]

   , (android.widget.LinearLayout) bindings[0]

   , (android.widget.LinearLayout) bindings[1]

   );

  // Each bound view's tag is cleared once mapBindings has located it. The root is then tagged by
  // setRootTag so the binding can be found from the root view.
  this.qrView.setTag(null);

  this.container.setTag(null);

  this.titleText.setTag(null);

  this.logoText.setTag(null);

  this.mRootView = (android.widget.RelativeLayout) bindings[2];

  this.mRootView.setTag(null);

  this.mErrorText = (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3];

  this.mErrorText.setTag(null);

  this.nameText.setTag(null);

  this.valueText.setTag(null);

  this.pointsText.setTag(null);

  this.progressBar.setTag(null);

  this.footerText.setTag(null);

  this.footerContainer.setTag(null);

  this.buttonContainer.setTag(null);

  setRootTag(root);

  // Schedules the first full bind so that every view gets its initial state.
  invalidateAll();

 }

 @Override

 public void invalidateAll() {

  synchronized(this) {

   // This assigns rather than ORs. The one-time block in executeBindings tests 0x10 alone, and
   // every other mask also includes 0x10, so all views are rebound.
   mDirtyFlags = 0x10L;

  }

  // The included binding is invalidated as well, because hasPendingBindings and executeBindings
  // treat it as part of this tile.
  qrHandler.invalidateAll();

  requestRebind();

 }

 @Override

 public boolean hasPendingBindings() {

  synchronized(this) {

   if (mDirtyFlags != 0) {

    return true;

   }

  }

  // Pending work in the included row-item binding counts as pending work for this tile.
  if (qrHandler.hasPendingBindings()) {

   return true;

  }

  return false;

 }

 @Override

 public boolean setVariable(int variableId, Object variable)  {

  // Each recognized numeric id is routed to its typed setter, and the cast throws
  // ClassCastException if the value has another type. Any other id leaves the state untouched and
  // returns false.
  boolean variableSet = true;

  if (68 == variableId) {

   setCardNumber((String) variable);

  }

  else if (6 == variableId) {

   setItemHandler((se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler) variable);

  }

  else if (4 == variableId) {

   setCard((se.ralnoro.android.models.eurobonus.EuroBonusCardModel) variable);

  }

  else {

   variableSet = false;

  }

    return variableSet;

 }

 @Override

 public void setCardNumber(String CardNumber) {

  this.cardNumber = CardNumber;

  synchronized(this) {

   // Bit 0x4 makes the next executeBindings pass the number to the included binding as its default
   // description.
   mDirtyFlags |= 0x4L;

  }

  notifyPropertyChanged(68);

  super.requestRebind();

 }

 @Override

 public void setItemHandler(se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler ItemHandler) {

  this.itemHandler = ItemHandler;

  synchronized(this) {

   // Bit 0x8 rebuilds both click listeners; the info listener also depends on the card's failed
   // state.
   mDirtyFlags |= 0x8L;

  }

  notifyPropertyChanged(6);

  super.requestRebind();

 }

 @Override

 public void setCard(se.ralnoro.android.models.eurobonus.EuroBonusCardModel Card) {

  // Moves the observer from any previous card to this one at slot 1, so property changes of the
  // new card reach onChangeCardModel.
  updateRegistration(1, Card);

  this.card = Card;

  synchronized(this) {

   mDirtyFlags |= 0x2L;

  }

  notifyPropertyChanged(4);

  super.requestRebind();

 }

 @Override

 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

  switch (localFieldId) {

   case 0 :

    return onChangeRowItem((se.ralnoro.android.boardingpass.CommonRowItemBinding) object, fieldId);

   case 1 :

    return onChangeCardModel((se.ralnoro.android.models.eurobonus.EuroBonusCardModel) object, fieldId);

  }

  return false;

 }

 private boolean onChangeRowItem(se.ralnoro.android.boardingpass.CommonRowItemBinding RowItem, int fieldId) {

  // For field id 0 this sets bit 0x1 and returns true so that a rebind is scheduled; any other id
  // returns false.
  if (fieldId == 0) {

   synchronized(this) {

    mDirtyFlags |= 0x1L;

   }

   return true;

  }

  return false;

 }

 private boolean onChangeCardModel(se.ralnoro.android.models.eurobonus.EuroBonusCardModel CardModel, int fieldId) {

  // Only field id 0 sets the card bit 0x2, which refreshes every view derived from the card. Other
  // ids return false and no rebind follows.
  if (fieldId == 0) {

   synchronized(this) {

    mDirtyFlags |= 0x2L;

   }

   return true;

  }

  return false;

 }

 @Override

 protected void executeBindings() {

  long dirtyFlags = 0;

  synchronized(this) {

   // The mask is copied and cleared under the lock, so a setter running during the bind sets bits
   // in a fresh mask and schedules its own rebind instead of being lost.
   dirtyFlags = mDirtyFlags;

   mDirtyFlags = 0;

  }

  java.lang.String cardNumber = this.cardNumber;

  se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler itemHandler = this.itemHandler;

  se.ralnoro.android.models.eurobonus.EuroBonusCardModel card = this.card;

  java.lang.String CardCurrentTierLevelName = null;

  java.lang.String CardCurrentTierLevelCode = null;

  java.lang.String CardEuroBonusNumber = null;

  java.lang.String CardQualificationPeriod = null;

  int visibilityContainerAndroidInvisibleVisibilityGone = 0;

  se.ralnoro.android.models.eurobonus.EuroBonusModel.PointExpiringModel firstActivityCard = null;

  boolean CardIsFailedToLoad = false;

  int visibilityProgressVisibilityGone = 0;

  int visibilityMErrorTextVisibilityGone = 0;

  android.view.View.OnClickListener itemClickListener = null;

  android.view.View.OnClickListener mRootViewItemHandlerOnInfoClickCardFailedToLoadItemHandler = null;

  // 0x18 is the handler bit plus the full-bind bit. With a null handler itemClickListener stays
  // null, which clears the button container's click listener.
  if ((dirtyFlags & 0x18L) != 0) {

   if (itemHandler != null) {

    // read itemHandler::onDetailsClick

    ItemClickListener ItemClickListenerOnDetailsClickItemHandlerAndroidViewViewOnClickListener = mMoreButtonListener;

    if (ItemClickListenerOnDetailsClickItemHandlerAndroidViewViewOnClickListener == null) {

     ItemClickListenerOnDetailsClickItemHandlerAndroidViewViewOnClickListener = new ItemClickListener();

     mMoreButtonListener = ItemClickListenerOnDetailsClickItemHandlerAndroidViewViewOnClickListener;

    }

    // setItem returns null for a null handler, so the view never gets a listener that would call a
    // null handler.
    itemClickListener = ItemClickListenerOnDetailsClickItemHandlerAndroidViewViewOnClickListener.setItem(itemHandler);

   }

  }

  // 0x1a covers the card, the handler and a full bind. A handler-only change still enters here,
  // because the root click listener depends on the card's failed state.
  if ((dirtyFlags & 0x1aL) != 0) {

   // Card fields are read only when the card itself (0x2) or a full bind (0x10) is pending; a
   // handler-only change skips them.
   if ((dirtyFlags & 0x12L) != 0) {

    boolean CardHasData = false;

    boolean CardIsLoading = false;

    // A null card leaves every string null and every flag false. That gives an invisible
    // container, a hidden progress bar, hidden error text and empty texts.
    if (card != null) {

     firstActivityCard = card.getFirstActivity();

     CardHasData = card.hasData();

     CardCurrentTierLevelName = card.getCurrentTierLevelName();

     CardCurrentTierLevelCode = card.getCurrentTierLevelCode();

     CardIsLoading = card.isLoading();

     CardEuroBonusNumber = card.getEuroBonusNumber();

     CardQualificationPeriod = card.getQualificationPeriod();

    }

    // The bits 0x20 to 0x1000 are added only to this local copy, never to mDirtyFlags. Of them,
    // only 0x400 is tested later, to decide whether the info listener is built.
    if((dirtyFlags & 0x12L) != 0) {

     if(CardHasData) {

      dirtyFlags |= 0x100L;

     }

     else {

      dirtyFlags |= 0x80L;

     }

    }

    if((dirtyFlags & 0x12L) != 0) {

     if(CardIsLoading) {

      dirtyFlags |= 0x40L;

     }

     else {

      dirtyFlags |= 0x20L;

     }

    }

    // read card.hasData ? View.VISIBLE : View.INVISIBLE

    visibilityContainerAndroidInvisibleVisibilityGone = CardHasData ? android.view.View.VISIBLE : android.view.View.INVISIBLE;

    // read card.isLoading ? View.VISIBLE : View.GONE

    visibilityProgressVisibilityGone = CardIsLoading ? android.view.View.VISIBLE : android.view.View.GONE;

   }

   // The failed state is read whenever 0x1a is set, even on a handler-only change, because the
   // root listener needs it.
   if (card != null) {

    CardIsFailedToLoad = card.isFailedToLoad();

   }

   if((dirtyFlags & 0x1aL) != 0) {

    if(CardIsFailedToLoad) {

     dirtyFlags |= 0x400L;

    }

    else {

     dirtyFlags |= 0x200L;

    }

   }

   if((dirtyFlags & 0x12L) != 0) {

    if(CardIsFailedToLoad) {

     dirtyFlags |= 0x1000L;

    }

    else {

     dirtyFlags |= 0x800L;

    }

   }

   if ((dirtyFlags & 0x12L) != 0) {

    // read card.isFailedToLoad ? View.VISIBLE : View.GONE

    visibilityMErrorTextVisibilityGone = CardIsFailedToLoad ? android.view.View.VISIBLE : android.view.View.GONE;

   }

  }

  // Bit 0x400 was set above only when the card failed to load, so the info listener is built or
  // retargeted only in that case, and only for a non-null handler.
  if ((dirtyFlags & 0x400L) != 0) {

   if (itemHandler != null) {

    // read itemHandler::onInfoClick

    ActionClickListener ActionClickListenerOnInfoClickItemHandlerAndroidViewViewOnClickListener = mRootClickListener;

    if (ActionClickListenerOnInfoClickItemHandlerAndroidViewViewOnClickListener == null) {

     ActionClickListenerOnInfoClickItemHandlerAndroidViewViewOnClickListener = new ActionClickListener();

     mRootClickListener = ActionClickListenerOnInfoClickItemHandlerAndroidViewViewOnClickListener;

    }

    mRootViewItemHandlerOnInfoClickCardFailedToLoadItemHandler = ActionClickListenerOnInfoClickItemHandlerAndroidViewViewOnClickListener.setItem(itemHandler);

   }

  }

  // Example: a failed card with a handler set keeps the info listener. A loaded card or a null
  // handler gives null, which removes any click listener from the root view.
  if ((dirtyFlags & 0x1aL) != 0) {

   // read card.isFailedToLoad ? itemHandler::onInfoClick : null

   mRootViewItemHandlerOnInfoClickCardFailedToLoadItemHandler = ((CardIsFailedToLoad) ? (mRootViewItemHandlerOnInfoClickCardFailedToLoadItemHandler) : (null));

  }

  // 0x10 marks the initial full bind

  if ((dirtyFlags & 0x10L) != 0) {

   // One-time setup that depends on no variable: the small QR card style, the visibility string
   // resource applied to four text views, and the row item's title and arrow.
   EuroBonusTileView.setSmallCard(qrView, true);

   EuroBonusTileView.setVisibility(logoText, logoText.getResources().getString(R.string.visibility));

   // The included binding's title comes from the R.string.eurobonus resource and is shown on the
   // next executeBindingsOn call below.
   qrHandler.setTitle(getRoot().getResources().getString(R.string.eurobonus));

   qrHandler.setShowArrow(true);

   EuroBonusTileView.setVisibility(nameText, nameText.getResources().getString(R.string.visibility));

   EuroBonusTileView.setVisibility(valueText, valueText.getResources().getString(R.string.visibility));

   EuroBonusTileView.setVisibility(footerText, footerText.getResources().getString(R.string.visibility));

  }

  if ((dirtyFlags & 0x12L) != 0) {

   // Views derived from the card are rebound on 0x2 or 0x10. When the card is null they receive
   // the null and default values prepared above.
   EuroBonusTileView.setLevel(qrView, CardCurrentTierLevelCode);

   // With no data the container becomes INVISIBLE, which keeps its layout space. The progress bar
   // and error text use GONE instead.
   container.setVisibility(visibilityContainerAndroidInvisibleVisibilityGone);

   TextViewBindingAdapter.setText(titleText, CardEuroBonusNumber);

   mErrorText.setVisibility(visibilityMErrorTextVisibilityGone);

   TextViewBindingAdapter.setText(nameText, CardCurrentTierLevelName);

   EuroBonusTileView.setPointsExpiring(pointsText, firstActivityCard);

   progressBar.setVisibility(visibilityProgressVisibilityGone);

   TextViewBindingAdapter.setText(footerText, CardQualificationPeriod);

  }

  if ((dirtyFlags & 0x14L) != 0) {

   // 0x14 is the card number bit or a full bind; the number becomes the row item's default
   // description.
   qrHandler.setDefaultDescription(cardNumber);

  }

  if ((dirtyFlags & 0x1aL) != 0) {

   // The root listener is rebound when the card, the handler or a full bind is pending, because it
   // depends on both the card and the handler.
   mRootView.setOnClickListener(mRootViewItemHandlerOnInfoClickCardFailedToLoadItemHandler);

  }

  if ((dirtyFlags & 0x18L) != 0) {

   buttonContainer.setOnClickListener(itemClickListener);

  }

  // Runs the included binding's pending work after this pass has set its title, arrow and
  // description, so those values are applied in the same pass.
  executeBindingsOn(qrHandler);

 }

 /**
  * Forwards a click to the handler's onDetailsClick. One instance is cached in mMoreButtonListener
  * and retargeted on each rebind.
  */
 public static class ItemClickListener implements android.view.View.OnClickListener {

  private se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler value;

  public ItemClickListener setItem(se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler value) {

   this.value = value;

   // Returning null for a null handler lets the caller clear the view's listener instead of
   // attaching one with nothing to call.
   return value == null ? null : this;

  }

  @Override

  public void onClick(android.view.View arg0) {

   this.value.onDetailsClick(arg0);

  }

 }

 /**
  * Forwards a click to the handler's onInfoClick; it is attached to the root view only while the
  * card has failed to load.
  */
 public static class ActionClickListener implements android.view.View.OnClickListener {

  private se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler value;

  public ActionClickListener setItem(se.ralnoro.android.adapters.adapteritems.EuroBonusItem.EuroBonusClickHandler value) {

   this.value = value;

   return value == null ? null : this;

  }

  @Override

  public void onClick(android.view.View arg0) {

   this.value.onInfoClick(arg0);

  }

 }

}
