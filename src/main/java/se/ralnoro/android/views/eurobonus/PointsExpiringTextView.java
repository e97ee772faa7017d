/*
 * A text view styled bold, dark gray and 13sp that writes one expiring-points sentence from a
 * model. The sentence is the spaced points, the localized points word, the localized "on" word and
 * the expiry date. applyPointsExpiring reports whether the sentence was written.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.NumberFormatHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;

public class PointsExpiringTextView extends TextView {

	public PointsExpiringTextView(Context context) {
		this(context, null);
	}

	public PointsExpiringTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
		setTextColor(ContextCompat.getColor(context, R.color.gray_deep_sas));
		setTextSize(13);
		setTypeface(typeface);
	}

	/**
	 * Expects a yyyy-MM-dd expiry date and writes it as day, abbreviated English month and year.
	 * Returns true after setting the text. If parsing fails it prints the stack trace, leaves the
	 * earlier text in place and returns false.
	 */
	public boolean applyPointsExpiring(EuroBonusModel.PointExpiringModel pointExpiringModel){
		SimpleDateFormat sdf_input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		SimpleDateFormat sdf_output = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String dateString = pointExpiringModel.getExpiryDate();
		try {
			Date date = sdf_input.parse(dateString);
			setText(NumberFormatHelper.formatWithSpaces(pointExpiringModel.getPoints()) + " " + getContext().getString(R.string.eurobonus_points) + " " + getContext().getString(R.string.on_lowercase) + " " + sdf_output.format(date));
			return true;
		} catch(ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
}
