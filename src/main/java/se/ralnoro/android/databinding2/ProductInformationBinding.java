/*
 * Declares the views of one product-information card and the ProductItem they show, leaving
 * setProduct to a subclass that observes the item and rebinds. Every view field is final and set
 * once by the constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.ancillaries.model.ProductItem;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ProductInformationBinding extends ViewDataBinding {
  public final CheckBox selectBox;

  public final AppCompatImageView mealImage;

  public final AppCompatImageView productInformationIcon;

  public final ScandinavianRegularTextView title;

  public final ScandinavianBlackTextView selectText;

  public final ScandinavianRegularTextView subtitle;

  /**
   * Set only through setProduct and read whenever the views are rebound.
   */
  protected ProductItem mProduct;

  protected ProductInformationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CheckBox selectBox, AppCompatImageView mealImage, AppCompatImageView productInformationIcon,
      ScandinavianRegularTextView title, ScandinavianBlackTextView selectText,
      ScandinavianRegularTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectBox = selectBox;
    this.mealImage = mealImage;
    this.productInformationIcon = productInformationIcon;
    this.title = title;
    this.selectText = selectText;
    this.subtitle = subtitle;
  }

  /**
   * ProductInformationBindingImpl implements this by observing the item in slot 0 and marking
   * every view dirty; null is accepted.
   */
  public abstract void setProduct(ProductItem product);
}
