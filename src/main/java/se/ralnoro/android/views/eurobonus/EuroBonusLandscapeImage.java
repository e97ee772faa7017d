/*
 * Landscape variant of the membership card: setLevel applies the same level styling as
 * EuroBonusImageView by calling its static helpers, and the setters fill in the number and name.
 * The header takes the name color, while the number and name take the text color.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.EurobonusCardBinding;

public class EuroBonusLandscapeImage extends RelativeLayout {

  EurobonusCardBinding binding;

  public EuroBonusLandscapeImage(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.eurobonus_image_landscape_view, this, true);
  }

  public void setLevel(String level) {
    binding.ebImage.setImageResource(EuroBonusImageView.getLevelDrawable(level));
    binding.ebNumber.setTextColor(EuroBonusImageView.getTextColor(level));
    binding.ebHeader.setTextColor(EuroBonusImageView.getNameColor(level));
    binding.name.setTextColor(EuroBonusImageView.getTextColor(level));
    binding.sasChip.setImageResource(EuroBonusImageView.getChipDrawable(level));
    setStarAllianceImage(level);
  }

  private void setStarAllianceImage(String level) {
    // Same rule as EuroBonusImageView: ebs, ebg, ebd and ebp hide the plain logo, with INVISIBLE
    // keeping its space, and show the level-specific one; all other codes show the plain logo.
    boolean hideStarAllianceSilver = level.equalsIgnoreCase("ebs") || level.equalsIgnoreCase("ebg") || level.equalsIgnoreCase("ebd") || level.equalsIgnoreCase("ebp");
    if (hideStarAllianceSilver) {
      binding.starAllianceLogo.setVisibility(INVISIBLE);
      binding.starAllianceLogoGoldSilver.setVisibility(VISIBLE);
      binding.starAllianceLogoGoldSilver.setImageResource(EuroBonusImageView.getStarAllianceDrawable(level));
    } else {
      binding.starAllianceLogo.setVisibility(VISIBLE);
      binding.starAllianceLogoGoldSilver.setVisibility(INVISIBLE);
    }
  }

  public void setEuroBonusNumber(String ebNumber) {
    binding.ebNumber.setText(ebNumber);
  }

  public void setName(String name) {
    // Upper-cases the name before display; name must be non-null.
    binding.name.setText(name.toUpperCase());
  }
}
