/*
 * Shows one activity row by inflating a fixed layout and keeping four text views from it. Each
 * setter writes its string unchanged into one of those views, with no formatting or checks.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

@SuppressWarnings("unused")
public class ProfileActivityRowView extends RelativeLayout {

	private TextView valueView;
	private TextView activityView;
	private TextView pointsToUseView;
	private TextView activityDescriptionView;

	public ProfileActivityRowView(Context context) {
		this(context, null);
	}

	public ProfileActivityRowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.profile_activity_list_row_view, this);


		valueView = (TextView)findViewById(R.id.value_text_view);
		activityView = (TextView)findViewById(R.id.activity_text_view);
		pointsToUseView = (TextView)findViewById(R.id.points_to_use_text_view);
		activityDescriptionView = (TextView)findViewById(R.id.activity_description_text_view);
	}

	public void setDate(String date) {
		// The date goes into the view with id value_text_view, so the date fills that value slot.
		valueView.setText(date);
	}

	public void setActivity(String activity) {
		activityView.setText(activity);
	}

	public void setPointsToUse(String pointsToUse) {
		// Shown exactly as given, so callers must pass text that is already formatted.
		pointsToUseView.setText(pointsToUse);
	}

	public void setActivityDescription(String activityDescription) {
		activityDescriptionView.setText(activityDescription);
	}
}
