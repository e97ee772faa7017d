/*
 * Declares the row views for one product and the abstract setter that binds a BaseProductItem to
 * them. A subclass resolves the views, passes them to the constructor and implements setItem.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.ancillaries.model.BaseProductItem;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Holds the views of one product row, with the bound BaseProductItem in mItem. The view fields are
 * fixed at construction.
 */
public abstract class ProductItemBinding extends ViewDataBinding {
  public final ScandinavianRegularTextView itemTitle;

  public final AppCompatImageView itemIcon;

  public final ConstraintLayout itemLayout;

  public final LinearLayout itemRow;

  public final ScandinavianRegularTextView itemSubtitle;

  /**
   * addButton is a CalendarSegmentButton, the same view type the passenger binding uses for its
   * add button.
   */
  public final CalendarSegmentButton addButton;

  protected BaseProductItem mItem;

  /**
   * The views arrive already resolved and cast; _localFieldCount tells the base class how many
   * observed objects the subclass keeps.
   */
  protected ProductItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianRegularTextView itemTitle, AppCompatImageView itemIcon,
      ConstraintLayout itemLayout, LinearLayout itemRow,
      ScandinavianRegularTextView itemSubtitle, CalendarSegmentButton addButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitle = itemTitle;
    this.itemIcon = itemIcon;
    this.itemLayout = itemLayout;
    this.itemRow = itemRow;
    this.itemSubtitle = itemSubtitle;
    this.addButton = addButton;
  }

  public abstract void setItem(BaseProductItem item);
}
