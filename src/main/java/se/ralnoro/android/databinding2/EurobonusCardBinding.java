/*
 * Declares the abstract binding for a card layout, holding a final reference to each of its
 * guidelines, text views, image views and percent-based text container so callers reach every view
 * without an id lookup. A subclass finds the views in the inflated tree and passes them through
 * the protected constructor. That constructor hands the root and the count of observed local
 * fields to ViewDataBinding, then stores each view once. No bound variable is declared, so the
 * class only exposes views.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class EurobonusCardBinding extends ViewDataBinding {
  /**
   * The chip guidelines, like the icon and text guidelines below, are ConstraintLayout Guideline
   * views: they only position other views and draw nothing.
   */
  public final Guideline guidelineChipBottom;

  public final Guideline guidelineChipLeft;

  public final Guideline guidelineChipRight;

  public final Guideline guidelineChipTop;

  public final ScandinavianBoldTextView ebHeader;

  public final ImageView ebImage;

  public final ScandinavianRegularTextView ebNumber;

  public final Guideline guidelineIconsBottom;

  public final Guideline guidelineIconsLeft;

  public final Guideline guidelineIconsRight;

  public final Guideline guidelineIconsTop;

  public final ScandinavianRegularTextView name;

  public final ImageView qrImage;

  public final ImageView sasChip;

  public final ImageView sasLogo;

  public final ImageView starAllianceLogo;

  public final ImageView starAllianceLogoGoldSilver;

  public final Guideline guidelineTextBottom;

  public final PercentRelativeLayout textContainer;

  /**
   * Each argument is stored exactly as given, so the subclass must pass the view found for the
   * matching id; a swapped argument of the same type, such as two Guidelines, compiles and
   * silently wires the wrong view.
   */
  protected EurobonusCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineChipBottom, Guideline guidelineChipLeft, Guideline guidelineChipRight,
      Guideline guidelineChipTop, ScandinavianBoldTextView ebHeader, ImageView ebImage,
      ScandinavianRegularTextView ebNumber, Guideline guidelineIconsBottom,
      Guideline guidelineIconsLeft, Guideline guidelineIconsRight, Guideline guidelineIconsTop,
      ScandinavianRegularTextView name, ImageView qrImage, ImageView sasChip, ImageView sasLogo,
      ImageView starAllianceLogo, ImageView starAllianceLogoGoldSilver,
      Guideline guidelineTextBottom, PercentRelativeLayout textContainer) {
    // The superclass must be set up first; _localFieldCount tells it how many observable fields it
    // will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineChipBottom = guidelineChipBottom;
    this.guidelineChipLeft = guidelineChipLeft;
    this.guidelineChipRight = guidelineChipRight;
    this.guidelineChipTop = guidelineChipTop;
    this.ebHeader = ebHeader;
    this.ebImage = ebImage;
    this.ebNumber = ebNumber;
    this.guidelineIconsBottom = guidelineIconsBottom;
    this.guidelineIconsLeft = guidelineIconsLeft;
    this.guidelineIconsRight = guidelineIconsRight;
    this.guidelineIconsTop = guidelineIconsTop;
    this.name = name;
    this.qrImage = qrImage;
    this.sasChip = sasChip;
    this.sasLogo = sasLogo;
    this.starAllianceLogo = starAllianceLogo;
    this.starAllianceLogoGoldSilver = starAllianceLogoGoldSilver;
    this.guidelineTextBottom = guidelineTextBottom;
    this.textContainer = textContainer;
  }
}
