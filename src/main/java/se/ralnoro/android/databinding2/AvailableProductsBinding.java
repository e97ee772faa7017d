/*
 * Declares the typed view fields of the available-products card and the MealPassengerItem that a
 * subclass binds into them. Each view field is final and set once in the constructor from views
 * the subclass resolves, so it can never point to another view later. No abstract setter is
 * declared here; the subclass adds setMenu itself.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.ancillaries.model.MealPassengerItem;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class AvailableProductsBinding extends ViewDataBinding {
  public final ScandinavianRegularTextView availableProductsMenuTitle;

  public final LinearLayout menuRow;

  public final AppCompatImageView menuIcon;

  public final ScandinavianRegularTextView productInformationTitle;

  public final ConstraintLayout availableProductsContainer;

  public final ConstraintLayout productsRow2;

  public final ConstraintLayout productsRow;

  public final ScandinavianRegularTextView itemTitle;

  public final ScandinavianRegularTextView itemSubtitle;

  public final ScandinavianBlackTextView itemLabel;

  public final ScandinavianBlackTextView itemValue;

  /**
   * Holds the bound item; protected so the subclass's setMenu can store it and its executeBindings
   * can read it. It stays null until setMenu is called.
   */
  protected MealPassengerItem mMenu;

  protected AvailableProductsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianRegularTextView availableProductsMenuTitle, LinearLayout menuRow,
      AppCompatImageView menuIcon, ScandinavianRegularTextView productInformationTitle,
      ConstraintLayout availableProductsContainer, ConstraintLayout productsRow2,
      ConstraintLayout productsRow, ScandinavianRegularTextView itemTitle,
      ScandinavianRegularTextView itemSubtitle, ScandinavianBlackTextView itemLabel,
      ScandinavianBlackTextView itemValue) {
    // _localFieldCount is the number of observed-object slots the base class keeps; the subclass
    // passes 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.availableProductsMenuTitle = availableProductsMenuTitle;
    this.menuRow = menuRow;
    this.menuIcon = menuIcon;
    this.productInformationTitle = productInformationTitle;
    this.availableProductsContainer = availableProductsContainer;
    this.productsRow2 = productsRow2;
    this.productsRow = productsRow;
    this.itemTitle = itemTitle;
    this.itemSubtitle = itemSubtitle;
    this.itemLabel = itemLabel;
    this.itemValue = itemValue;
  }
}
