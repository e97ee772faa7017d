/*
 * Inflates a fixed title-row layout into itself. It has no setters, so its content comes only from
 * that layout resource.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import se.ralnoro.android.R;

@SuppressWarnings("unused")
public class ProfileTitleRowView extends RelativeLayout {

	public ProfileTitleRowView(Context context) {
		this(context, null);
	}

	public ProfileTitleRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.profile_activity_list_row_view_title, this);
	}
}
