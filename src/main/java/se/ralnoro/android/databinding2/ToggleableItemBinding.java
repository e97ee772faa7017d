/*
 * Declares the abstract binding for a toggleable row. It holds the row's title, icon, primary and
 * secondary texts, chevron, top and bottom arrows, badge, action image, two side containers and a
 * percent-based content layout. A protected expanded flag holds the bound state, and subclasses
 * set it through setExpanded.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ToggleableItemBinding extends ViewDataBinding {
  public final ScandinavianBoldTextView titleText;

  public final ImageView iconImage;

  public final ScandinavianRegularTextView primaryText;

  public final ScandinavianRegularTextView secondaryText;

  public final ImageView chevronImage;

  public final ImageView topArrow;

  public final ImageView bottomArrow;

  public final ImageView badgeImage;

  public final LinearLayout leftContainer;

  public final LinearLayout rightContainer;

  public final ImageView actionImage;

  public final PercentRelativeLayout contentLayout;

  /**
   * Being a primitive, it starts as false before setExpanded is called, so there is no unset
   * state.
   */
  protected boolean expanded;

  /**
   * Views are stored in the order given; six arguments are ImageViews, so swapping two of them
   * compiles but wires the wrong view.
   */
  protected ToggleableItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianBoldTextView titleText, ImageView iconImage,
      ScandinavianRegularTextView primaryText, ScandinavianRegularTextView secondaryText,
      ImageView chevronImage, ImageView topArrow, ImageView bottomArrow, ImageView badgeImage,
      LinearLayout leftContainer, LinearLayout rightContainer, ImageView actionImage,
      PercentRelativeLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.chevronImage = chevronImage;
    this.topArrow = topArrow;
    this.bottomArrow = bottomArrow;
    this.badgeImage = badgeImage;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.actionImage = actionImage;
    this.contentLayout = contentLayout;
  }

  /**
   * The only bindable value declared here; this class never writes expanded itself and leaves that
   * to subclasses.
   */
  public abstract void setExpanded(boolean expanded);
}
