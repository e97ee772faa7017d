/*
 * Shows a card tile, a movable view whose content comes from a generated binding. setModel hands
 * the card to the binding and, when a points model exists, first writes a formatted points line
 * into the binding's cardNumber variable. Click listeners attach to containers inside the binding
 * rather than to the tile. The static helpers set a text view's visibility, write an
 * expiring-points line, or set the level and size of an embedded card view.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.EuroBonusItem;
import se.ralnoro.android.databinding2.EuroBonusTileBinding;
import se.ralnoro.android.helpers.NumberFormatHelper;
import se.ralnoro.android.models.eurobonus.EuroBonusCardModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.views.MovableView;

public class EuroBonusTileView extends MovableView {

	private EuroBonusTileBinding binding;

	public EuroBonusTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initBinding();
	}

	public EuroBonusTileView(Context context) {
		super(context);
		// There is no attribute set here, so readAttributes is skipped.
		initBinding();
	}

	public EuroBonusTileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		initBinding();
	}

	private void initBinding() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		binding = EuroBonusTileBinding.inflate(inflater, this, true);
	}

	@Override
	public Uri getScreenShotUri() {
		// This tile provides no screenshot.
		return null;
	}

	public void setPoints(int points) {
		String pointsString = NumberFormatHelper.formatWithSpaces(String.valueOf(points));
		// Builds the spaced number followed by the localized points word, and stores it in the
		// binding's cardNumber variable.
		binding.setCardNumber(pointsString + " " + binding.getRoot().getContext().getString(R.string.eurobonus_points));
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// Clicks register only on the footer container; the tile itself gets no listener.
		binding.footerContainer.setOnClickListener(onClickListener);
	}


	public void setModel(EuroBonusCardModel card) {
		// Without a points model, cardNumber keeps whatever it held before.
		if(card.getEuroBonusModel()!=null) {
			setPoints(card.getEuroBonusModel().getTotalPointsToUse());
		}
		binding.setCard(card);
	}

	public void setOnMoreClickListener(final OnClickListener clickListener) {
		binding.detailsContainer.setOnClickListener(clickListener);
	}

	/**
	 * Only the exact string "visible" shows the view. Any other non-null string hides it with
	 * GONE, and null leaves visibility unchanged.
	 */
	public static void setVisibility(final TextView view, final String visible) {
		if(visible != null) {
			view.setVisibility(visible.equals("visible") ? View.VISIBLE : View.GONE);
		}
	}

	public static void setVisibility(final TextView view, final boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Parses a yyyy-MM-dd expiry date and writes the spaced points, then the abbreviated English
	 * month and the year. A null model shows "-". A parse failure prints the stack trace and
	 * leaves the text unchanged.
	 */
	public static void setPointsExpiring(final TextView view, final EuroBonusModel.PointExpiringModel arr) {
		if(arr != null) {
			SimpleDateFormat sdf_input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			SimpleDateFormat sdf_output = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
			String dateString = arr.getExpiryDate();
			try {
				Date date = sdf_input.parse(dateString);
				view.setText(NumberFormatHelper.formatWithSpaces(arr.getPoints()) + " " + sdf_output.format(date));
			} catch(ParseException e) {
				e.printStackTrace();
			}
		} else {
			view.setText("-");
		}
	}

	public static void setLevel(final EuroBonusQrView view, final String level) {
		// A null level leaves the card's current look in place.
		if(level != null) {
			view.setLevel(level);
		}
	}

	public static void setSmallCard(final EuroBonusQrView view, final boolean isSmallCard) {
		view.setSmallCard(isSmallCard);

	}

	public void setQrImage(final Bitmap bitmap) {
		binding.qrView.setImage(bitmap);
	}

	public void setClickHandler(final EuroBonusItem.EuroBonusClickHandler handler) {
		binding.setItemHandler(handler);
	}

	public void setOnDataContainerClicklistener(final OnClickListener onClickListener) {
		binding.container.setOnClickListener(onClickListener);
	}
}
