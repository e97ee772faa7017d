/*
 * Declares the abstract binding for a shop header that shows points, a heading, a description and
 * a sorting control, all driven by one view model. It holds the views the subclass finds and a
 * protected slot for the model, which is set through setShopHeaderViewModel.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.eurobonus.EuroBonusShopHeaderViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ShopHeaderBinding extends ViewDataBinding {
  public final ImageView arrowRight;

  public final ScandinavianBoldTextView eurobonusPoints;

  /**
   * This field is the layout's view with id root, a RelativeLayout. It is not the binding's
   * top-level view, which is a LinearLayout that the subclass keeps separately.
   */
  public final RelativeLayout root;

  public final LinearLayout sortingPriceContainer;

  public final ScandinavianBlackTextView headerText;

  public final ScandinavianBoldTextView descriptionText;

  /**
   * Stays null until the setter runs; the subclass reads it on each rebind.
   */
  protected EuroBonusShopHeaderViewModel shopHeaderViewModel;

  protected ShopHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowRight, ScandinavianBoldTextView eurobonusPoints,
      RelativeLayout root, LinearLayout sortingPriceContainer, ScandinavianBlackTextView headerText,
      ScandinavianBoldTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowRight = arrowRight;
    this.eurobonusPoints = eurobonusPoints;
    this.root = root;
    this.sortingPriceContainer = sortingPriceContainer;
    this.headerText = headerText;
    this.descriptionText = descriptionText;
  }

  /**
   * Implementations register the model for changes, store it and schedule a rebind.
   */
  public abstract void setShopHeaderViewModel(
      EuroBonusShopHeaderViewModel shopHeaderViewModel);
}
