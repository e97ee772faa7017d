/*
 * Declares the abstract binding for a header that shows a title, body text, a selected country
 * name and a container of cards, all driven by one view model. It keeps final references to the
 * views the subclass finds. A protected slot holds the view model, which the subclass fills
 * through the abstract setter and reads on each rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.eurobonus.EurobonusCardsHeaderViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class EurobonusCardsHeaderViewBinding extends ViewDataBinding {
  public final LinearLayout cardsContainer;

  public final ScandinavianBlackTextView countryLabel;

  public final RelativeLayout countryLayout;

  public final ScandinavianBoldTextView countryName;

  public final ImageView dropdownArrow;

  public final RelativeLayout gridLayoutContainer;

  public final ScandinavianRegularTextView body;

  public final LinearLayout headerLayout;

  public final ScandinavianBlackTextView title;

  /**
   * Stays null until setCardsHeaderViewModel runs; while it is null, the subclass binds null into
   * every target.
   */
  protected EurobonusCardsHeaderViewModel cardsHeaderViewModel;

  /**
   * Views are stored in the order given; the two LinearLayouts and the two RelativeLayouts share
   * types, so swapped arguments would compile but wire the wrong views.
   */
  protected EurobonusCardsHeaderViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cardsContainer, ScandinavianBlackTextView countryLabel,
      RelativeLayout countryLayout, ScandinavianBoldTextView countryName, ImageView dropdownArrow,
      RelativeLayout gridLayoutContainer, ScandinavianRegularTextView body,
      LinearLayout headerLayout, ScandinavianBlackTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardsContainer = cardsContainer;
    this.countryLabel = countryLabel;
    this.countryLayout = countryLayout;
    this.countryName = countryName;
    this.dropdownArrow = dropdownArrow;
    this.gridLayoutContainer = gridLayoutContainer;
    this.body = body;
    this.headerLayout = headerLayout;
    this.title = title;
  }

  /**
   * Implementations store the model, register it for change notifications and schedule a rebind.
   */
  public abstract void setCardsHeaderViewModel(EurobonusCardsHeaderViewModel cardsHeaderViewModel);
}
