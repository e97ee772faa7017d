/*
 * Draws a points progress bar built entirely in code as a vertical stack: a marker row holding the
 * current-points label, a horizontal bar, a row of 0 / half / target labels, and a right-aligned
 * next-level label. The create methods run in constructor order, and that addView order fixes the
 * stacking. setNextLevelPoints sets the bar's maximum and scale labels, and setCurrentPoints sets
 * its progress. Both flag the view for layout, so onMeasure slides the current-points label over
 * the end of the fill. In the layout editor the custom typefaces are skipped.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.NumberFormatHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class EuroBonusProgressBar extends LinearLayout {

	private ProgressBar progressBar;
	private ScandinavianRegularTextView currentPointsView;
	private ScandinavianRegularTextView middlePointsView;
	private ScandinavianRegularTextView endPointsView;
	private ScandinavianRegularTextView startPointsView;
	private TextView nextLevelView;
	private RelativeLayout markerLayout;

	public EuroBonusProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical orientation makes the children stack in the order the create methods add them.
		setOrientation(VERTICAL);
		createMarker();
		createProgressBar();
		createPointLabels();
		createNextLevelLabel();

		// In the layout editor preview the point labels keep their default fonts and colors; the
		// next-level label still gets its typeface in createNextLevelLabel.
		if(!isInEditMode()) {
			applyTypefaces();
		}
	}

	public void setCurrentPoints(int points) {
		currentPointsView.setText(NumberFormatHelper.formatWithSpaces(Integer.toString(points)));
		progressBar.setProgress(points);

		// forceLayout marks this view so the next layout pass runs onMeasure again and recomputes
		// the label offset for the new progress.
		forceLayout();
	}

	/**
	 * ProgressBar clamps progress to its maximum, so call this before setCurrentPoints whenever
	 * the points can exceed the default maximum of 100. The middle label uses integer division:
	 * 45000 and 45001 both give 22500.
	 */
	public void setNextLevelPoints(int points) {
		progressBar.setMax(points);
		middlePointsView.setText(NumberFormatHelper.formatWithSpaces(Integer.toString(points / 2)));
		middlePointsView.setTextSize(13);
		endPointsView.setText(NumberFormatHelper.formatWithSpaces(Integer.toString(points)));
		endPointsView.setTextSize(13);

		forceLayout();
	}

	public void setNextLevel(String level) {
		nextLevelView.setText(level);
	}

	private void createMarker() {
		markerLayout = new RelativeLayout(getContext());

		currentPointsView = new ScandinavianRegularTextView(getContext());
		currentPointsView.setTextSize(13);
		// One line only, so the label's measured width covers the whole number used in the
		// clamping in onMeasure.
		currentPointsView.setMaxLines(1);

		RelativeLayout.LayoutParams currentPointsViewLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		markerLayout.addView(currentPointsView, currentPointsViewLayout);

		// Converts 16dp to pixels for the screen density, for example 32px at density 2.0.
		int pixelHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		MarginLayoutParams markerLayoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, pixelHeight);
		markerLayoutParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		// The row spans the full width; onMeasure moves the label by changing this row's left
		// padding, not the label's own params.
		addView(markerLayout, markerLayoutParams);
	}

	private void createProgressBar() {
		final Resources resources = getContext().getResources();
		int pixelHeight = resources.getDimensionPixelSize(R.dimen.eurobonus_progress_bar_height);

		// The horizontal style gives a determinate bar whose fill follows progress / max; its
		// height comes from a dimension resource.
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_bar));

		LinearLayout.LayoutParams progressBarLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixelHeight);
		addView(progressBar, progressBarLayout);
	}

	private void createPointLabels() {
		RelativeLayout pointLabelsLayout = new RelativeLayout(getContext());

		startPointsView = new ScandinavianRegularTextView(getContext());
		// The start label is always "0"; the middle and end labels stay empty until
		// setNextLevelPoints runs.
		startPointsView.setText("0");
		middlePointsView = new ScandinavianRegularTextView(getContext());
		endPointsView = new ScandinavianRegularTextView(getContext());

		RelativeLayout.LayoutParams startPointsViewLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		startPointsViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointLabelsLayout.addView(startPointsView, startPointsViewLayout);

		RelativeLayout.LayoutParams middlePointsViewLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		middlePointsViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pointLabelsLayout.addView(middlePointsView, middlePointsViewLayout);

		RelativeLayout.LayoutParams endPointsViewLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		endPointsViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pointLabelsLayout.addView(endPointsView, endPointsViewLayout);

		addView(pointLabelsLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void createNextLevelLabel() {
		nextLevelView = new TextView(getContext());

		Typeface typeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
		nextLevelView.setTypeface(typeface);
		nextLevelView.setTextSize(13);
		nextLevelView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
		nextLevelView.setGravity(Gravity.RIGHT);

		LinearLayout.LayoutParams nextLevelViewLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(nextLevelView, nextLevelViewLayout);
	}

	/**
	 * The current-points label is bold and the three scale labels are regular, all in the same
	 * dark gray.
	 */
	private void applyTypefaces() {
		Typeface regularTypeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular);
		final Typeface boldTypeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
		currentPointsView.setTypeface(boldTypeface);
		currentPointsView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
		startPointsView.setTypeface(regularTypeface);
		startPointsView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
		middlePointsView.setTypeface(regularTypeface);
		middlePointsView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
		endPointsView.setTypeface(regularTypeface);
		endPointsView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
	}

	/**
	 * After the children are measured, the label is centered on the end of the fill and kept
	 * inside the row. With a 1000px row and a 100px label: progress 250/1000 gives 250 - 50 = 200;
	 * progress 20/1000 gives -30, raised to 0; progress 1000/1000 gives 950, lowered to 900.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int maxWidth = markerLayout.getMeasuredWidth();
		final int static_currentPointsWidth = currentPointsView.getMeasuredWidth();

		// With a maximum of 0, progress is also clamped to 0, the ratio is NaN, and the int cast
		// yields 0, so the label ends at the left edge.
		final float currentPercentage = (float)progressBar.getProgress() / (float)progressBar.getMax();

		int value = ((int)(maxWidth * currentPercentage) - static_currentPointsWidth / 2);

		// If the value is under 0, set left margin to 0 instead of negative.
		if(value < 0){
			value = 0;
		}

		// Make sure we don't move part of the text view out of position
		// because of margin
		int maxRightValue = maxWidth - static_currentPointsWidth;

		if(value > maxRightValue){
			value = maxRightValue;
		}

		markerLayout.setPadding(value, 0, 0, 0);
	}
}
