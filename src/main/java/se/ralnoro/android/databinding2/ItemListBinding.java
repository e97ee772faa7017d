/*
 * Abstract binding for a list layout with header text, an action button, footer text and a
 * RecyclerView. A concrete subclass supplies the four views, which callers then use directly.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ItemListBinding extends ViewDataBinding {
  public final ScandinavianBoldTextView headerText;

  public final SASBlueButton actionButton;

  public final ScandinavianBoldTextView footerText;

  public final RecyclerView itemList;

  /**
   * Stores the views as given; _localFieldCount is the number of observable fields the subclass
   * tracks.
   */
  protected ItemListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianBoldTextView headerText, SASBlueButton actionButton,
      ScandinavianBoldTextView footerText, RecyclerView itemList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.actionButton = actionButton;
    this.footerText = footerText;
    this.itemList = itemList;
  }
}
