/*
 * Gives code typed access to the EuroBonus screen: icons, title and value texts, progress bars,
 * card views, a pager with its position indicator, containers and the root scroll view. It also
 * holds four included bindings for rows and a header. The constructor assigns every handle after
 * the base setup and registers each included binding as a child of this one. No data variables or
 * inflate methods are declared; a subclass locates the views and passes them in.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.misc.MeasuringViewPager;
import se.ralnoro.android.views.eurobonus.EuroBonusProgressBar;
import se.ralnoro.android.views.generic.PositionIndicatorView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.ui.SimpleCardView;

public abstract class EurobonusBinding extends ViewDataBinding {
  public final ImageView betaIcon;

  public final ImageView btnArrowRight;

  /**
   * A binding for an included row layout rather than a view; the subclass sets its title and arrow
   * through it.
   */
  public final CommonRowItemBinding tierBenefitsRow;

  public final SimpleCardView creditCardsCard;

  public final ScandinavianBoldTextView memberSinceText;

  public final ScandinavianRegularTextView memberSinceTitle;

  /**
   * The same kind of included row binding as tierBenefitsRow, registered as a child in the
   * constructor.
   */
  public final CommonRowItemBinding accountActivityRow;

  public final LinearLayout eurobonusContainer;

  /**
   * Another included row binding, handled like the other two rows.
   */
  public final CommonRowItemBinding earnPointsRow;

  public final ScandinavianBoldTextView levelText;

  public final ScandinavianRegularTextView levelTitle;

  public final ScandinavianBoldTextView numberText;

  public final ScandinavianRegularTextView numberTitle;

  public final EuroBonusProgressBar pointsEarnedBar;

  public final ScandinavianRegularTextView pointsEarnedDates;

  public final LinearLayout pointsExpiringContainer;

  public final ScandinavianRegularTextView pointsExpiringTitle;

  /**
   * An included header binding; the subclass sets its subtitle and divider through it.
   */
  public final SimpleHeaderDescriptionBinding pointsToUseHeader;

  public final ScandinavianBoldTextView qualificationText;

  public final ScandinavianRegularTextView qualificationTitle;

  public final EuroBonusProgressBar qualifyingFlightsBar;

  public final ScandinavianRegularTextView qualifyingFlightsDates;

  public final PositionIndicatorView indicatorView;

  public final LinearLayout layNfcActivated;

  public final ImageView nfcIcon;

  public final ScrollView rootScrollView;

  public final LinearLayout shopCardLayout;

  public final SimpleCardView shopEntryCard;

  public final MeasuringViewPager viewPager;

  /**
   * Each parameter must arrive as the object meant for the field it is stored in, since the
   * subclass picks them by slot index. The local field count is the number of observable fields
   * the subclass tracks.
   */
  protected EurobonusBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView betaIcon, ImageView btnArrowRight, CommonRowItemBinding tierBenefitsRow,
      SimpleCardView creditCardsCard, ScandinavianBoldTextView memberSinceText,
      ScandinavianRegularTextView memberSinceTitle, CommonRowItemBinding accountActivityRow,
      LinearLayout eurobonusContainer, CommonRowItemBinding earnPointsRow,
      ScandinavianBoldTextView levelText, ScandinavianRegularTextView levelTitle,
      ScandinavianBoldTextView numberText, ScandinavianRegularTextView numberTitle,
      EuroBonusProgressBar pointsEarnedBar, ScandinavianRegularTextView pointsEarnedDates,
      LinearLayout pointsExpiringContainer, ScandinavianRegularTextView pointsExpiringTitle,
      SimpleHeaderDescriptionBinding pointsToUseHeader, ScandinavianBoldTextView qualificationText,
      ScandinavianRegularTextView qualificationTitle, EuroBonusProgressBar qualifyingFlightsBar,
      ScandinavianRegularTextView qualifyingFlightsDates, PositionIndicatorView indicatorView,
      LinearLayout layNfcActivated, ImageView nfcIcon, ScrollView rootScrollView,
      LinearLayout shopCardLayout, SimpleCardView shopEntryCard, MeasuringViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.betaIcon = betaIcon;
    this.btnArrowRight = btnArrowRight;
    this.tierBenefitsRow = tierBenefitsRow;
    // Registering each included binding right after it is assigned makes it a child of this
    // binding; the same is done for the other three.
    setContainedBinding(this.tierBenefitsRow);
    this.creditCardsCard = creditCardsCard;
    this.memberSinceText = memberSinceText;
    this.memberSinceTitle = memberSinceTitle;
    this.accountActivityRow = accountActivityRow;
    setContainedBinding(this.accountActivityRow);
    this.eurobonusContainer = eurobonusContainer;
    this.earnPointsRow = earnPointsRow;
    setContainedBinding(this.earnPointsRow);
    this.levelText = levelText;
    this.levelTitle = levelTitle;
    this.numberText = numberText;
    this.numberTitle = numberTitle;
    this.pointsEarnedBar = pointsEarnedBar;
    this.pointsEarnedDates = pointsEarnedDates;
    this.pointsExpiringContainer = pointsExpiringContainer;
    this.pointsExpiringTitle = pointsExpiringTitle;
    this.pointsToUseHeader = pointsToUseHeader;
    setContainedBinding(this.pointsToUseHeader);
    this.qualificationText = qualificationText;
    this.qualificationTitle = qualificationTitle;
    this.qualifyingFlightsBar = qualifyingFlightsBar;
    this.qualifyingFlightsDates = qualifyingFlightsDates;
    this.indicatorView = indicatorView;
    this.layNfcActivated = layNfcActivated;
    this.nfcIcon = nfcIcon;
    this.rootScrollView = rootScrollView;
    this.shopCardLayout = shopCardLayout;
    this.shopEntryCard = shopEntryCard;
    this.viewPager = viewPager;
  }
}
