/*
 * Declares the abstract binding for an expandable card row. It exposes the row's logo, title,
 * subtitle, description, arrow, show-more and order controls and the expandable section. A
 * protected slot holds the card item that the subclass binds. The subclass passes the found views
 * through the constructor and stores the item through setCardItem.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ExpandableCardItemBinding extends ViewDataBinding {
  public final ImageView arrow;

  public final RelativeLayout contentContainer;

  public final ScandinavianRegularTextView description;

  /**
   * The binding only holds this library view; expanding and collapsing are left to code that uses
   * the reference.
   */
  public final ExpandableLinearLayout expandableLayout;

  public final ImageView logoImage;

  public final LinearLayout moreContainer;

  public final Button orderButton;

  public final ScandinavianBoldTextView showMoreButton;

  public final ScandinavianRegularTextView subtitle;

  public final ScandinavianRegularTextView titleText;

  /**
   * Read by the subclass on each rebind; stays null until setCardItem is called.
   */
  protected se.ralnoro.android.fragments.eurobonus.CardItem cardItem;

  /**
   * Same-typed arguments, such as the three regular text views or the two ImageViews, must come in
   * this order, or the fields end up pointing at the wrong views.
   */
  protected ExpandableCardItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, RelativeLayout contentContainer,
      ScandinavianRegularTextView description, ExpandableLinearLayout expandableLayout,
      ImageView logoImage, LinearLayout moreContainer, Button orderButton,
      ScandinavianBoldTextView showMoreButton, ScandinavianRegularTextView subtitle,
      ScandinavianRegularTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.contentContainer = contentContainer;
    this.description = description;
    this.expandableLayout = expandableLayout;
    this.logoImage = logoImage;
    this.moreContainer = moreContainer;
    this.orderButton = orderButton;
    this.showMoreButton = showMoreButton;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  /**
   * Implementations store the item and schedule a rebind.
   */
  public abstract void setCardItem(
      se.ralnoro.android.fragments.eurobonus.CardItem cardItem);
}
