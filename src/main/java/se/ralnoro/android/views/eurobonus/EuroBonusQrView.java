/*
 * Shows a membership card through a data-binding layout that each constructor inflates and
 * attaches. setLevel takes the card image, chip image and text colors from EuroBonusImageView's
 * per-level lookups. setName, setEbNumber and setImage fill the name, number and bitmap slots.
 * setSmallCard passes its flag to the binding's expanded variable.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.AlliancePromoBinding;

public class EuroBonusQrView extends RelativeLayout {

	private AlliancePromoBinding binding;

	public EuroBonusQrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBinding();

	}

	public EuroBonusQrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBinding();
	}

	public EuroBonusQrView(Context context) {
		super(context);
		initBinding();
	}

	private void initBinding() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		binding = DataBindingUtil.inflate(inflater, R.layout.eurobonus_qr_layout, this, true);
	}

	public void setImage(Bitmap bitmap) {
		binding.leftImage.setImageBitmap(bitmap);
		binding.leftImage.invalidate();
		// Applies any queued binding changes right away instead of on the next frame.
		binding.executePendingBindings();
	}

	public void setLevel(String level) {
		// Title, subtitle and value colors all change with the level; the subtitle and value share
		// one text color.
		binding.imageView.setImageResource(EuroBonusImageView.getLevelDrawable(level));
		binding.titleText.setTextColor(EuroBonusImageView.getNameColor(level));
		binding.subtitleText.setTextColor(EuroBonusImageView.getTextColor(level));
		binding.valueText.setTextColor(EuroBonusImageView.getTextColor(level));
		binding.chipImage.setImageResource(EuroBonusImageView.getChipDrawable(level));
	}

	public void setName(String name) {
		// Upper-cased with the device's default locale.
		binding.valueText.setText(name.toUpperCase());
	}

	public void setEbNumber(String number) {
		binding.subtitleText.setText(number);
	}

	public void setSmallCard(boolean isSmallCard) {
		// The flag goes unchanged into the layout's expanded variable, so the layout decides what
		// a true value looks like.
		binding.setExpanded(isSmallCard);
	}
}
