/*
 * Styles a membership card by level code. setLevel maps the level through the static helpers to a
 * card image, text colors, a chip image and the alliance logo placement; the helpers are public
 * static, so EuroBonusLandscapeImage reuses the same mapping. Codes are compared
 * case-insensitively and must be non-null, since each helper calls equalsIgnoreCase on them;
 * unknown codes fall back to the basic image and white text.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ToggleableItemBinding;

public class EuroBonusImageView extends RelativeLayout {

  private ToggleableItemBinding binding;

  public EuroBonusImageView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    initBinding();
  }

  private void initBinding() {
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.eurobonus_image_view, this, true);
  }

  public void setLevel(String level) {
    binding.iconImage.setImageResource(getLevelDrawable(level));
    binding.titleText.setTextColor(getNameColor(level));
    binding.primaryText.setTextColor(getTextColor(level));
    binding.secondaryText.setTextColor(getTextColor(level));
    binding.topArrow.setImageResource(getChipDrawable(level));
    setStarAllianceImage(level);
  }

  private void setStarAllianceImage(String level) {
    // For ebs, ebg, ebd and ebp the left container becomes INVISIBLE, keeping its space, and the
    // right one shows the level's logo; every other code, ebb and unknown ones included, shows the
    // left container.
    boolean hideStarAllianceSilver = level.equalsIgnoreCase("ebs") || level.equalsIgnoreCase("ebg") || level.equalsIgnoreCase("ebd") || level.equalsIgnoreCase("ebp");
    if (hideStarAllianceSilver) {
      binding.leftContainer.setVisibility(INVISIBLE);
      binding.rightContainer.setVisibility(VISIBLE);
      binding.actionImage.setImageResource(getStarAllianceDrawable(level));
    } else {
      binding.leftContainer.setVisibility(VISIBLE);
      binding.rightContainer.setVisibility(INVISIBLE);
    }
  }

  public void setEuroBonusNumber(String ebNumber) {
    binding.primaryText.setText(ebNumber);
  }

  public void setName(String name) {
    // Upper-cases the name before display; name must be non-null.
    binding.secondaryText.setText(name.toUpperCase());
  }

  /**
   * Returns an ARGB int: opaque white for every code except ebd and ebp, which get opaque light
   * gray with 0xE1 in each color channel. getNameColor uses the same mapping.
   */
  public static int getTextColor(String level) {
    if (level.equalsIgnoreCase("ebb")) {
      return 0xFFFFFFFF;
    } else if (level.equalsIgnoreCase("ebs")) {
      return 0xFFFFFFFF;
    } else if (level.equalsIgnoreCase("ebg")) {
      return 0xFFFFFFFF;
    } else if (level.equalsIgnoreCase("ebd")) {
      return Color.argb(0xFF, 0xE1, 0xE1, 0xE1);
    } else if (level.equalsIgnoreCase("ebp")) {
      return Color.argb(0xFF, 0xE1, 0xE1, 0xE1);
    } else {
      return 0xFFFFFFFF;
    }
  }

  public static int getNameColor(String level) {
    if (level.equalsIgnoreCase("ebb")) {
      return 0xFFFFFFFF;
    } else if (level.equalsIgnoreCase("ebs")) {
      return 0xFFFFFFFF;
    } else if (level.equalsIgnoreCase("ebg")) {
      return 0xFFFFFFFF;
    } else if (level.equalsIgnoreCase("ebd")) {
      return Color.argb(0xFF, 0xE1, 0xE1, 0xE1);
    } else if (level.equalsIgnoreCase("ebp")) {
      return Color.argb(0xFF, 0xE1, 0xE1, 0xE1);
    } else {
      return 0xFFFFFFFF;
    }
  }

  public static @DrawableRes int getLevelDrawable(String level) {
    if (level.equalsIgnoreCase("ebb")) {
      return R.drawable.eurobonus_basic;
    } else if (level.equalsIgnoreCase("ebs")) {
      return R.drawable.eurobonus_silver;
    } else if (level.equalsIgnoreCase("ebg")) {
      return R.drawable.eurobonus_gold;
    } else if (level.equalsIgnoreCase("ebd")) {
      return R.drawable.eurobonus_diamond;
    } else if (level.equalsIgnoreCase("ebp")) {
      return R.drawable.eurobonus_pandion;
    } else {
      return R.drawable.eurobonus_basic;
    }
  }

  /**
   * Only ebg gets the gold chip; every other code, unknown ones included, gets the silver chip.
   */
  public static int getChipDrawable(String level) {
    return level.equalsIgnoreCase("ebg") ? R.drawable.ic_gold_chip : R.drawable.ic_silver_chip;
  }

  /**
   * ebg, ebd and ebp share the gold logo, ebs gets silver, and ebb and unknown codes get the plain
   * one, though setStarAllianceImage asks only for the four non-basic codes.
   */
  public static @DrawableRes int getStarAllianceDrawable(String level) {
    if (level.equalsIgnoreCase("ebb")) {
      return R.drawable.ic_star_alliance;
    } else if (level.equalsIgnoreCase("ebs")) {
      return R.drawable.ic_star_alliance_silver;
    } else if (level.equalsIgnoreCase("ebg") || level.equalsIgnoreCase("ebd") || level.equalsIgnoreCase("ebp")) {
      return R.drawable.ic_star_alliance_gold;
    } else {
      return R.drawable.ic_star_alliance;
    }
  }

  /**
   * Takes a View visibility constant and applies it to the three text views; the images and logo
   * containers are unaffected.
   */
  public void setTextVisibility(int visibility) {
    binding.titleText.setVisibility(visibility);
    binding.primaryText.setVisibility(visibility);
    binding.secondaryText.setVisibility(visibility);
  }

  /**
   * Forwards b unchanged to the layout's expanded binding variable.
   */
  public void setSmallCard(boolean b) {
    binding.setExpanded(b);
  }
}
