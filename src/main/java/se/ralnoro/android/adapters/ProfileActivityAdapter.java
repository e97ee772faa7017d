package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.NumberFormatHelper;
import se.ralnoro.android.models.eurobonus.ProfileActivityModel;
import se.ralnoro.android.views.eurobonus.ProfileActivityRowView;

/**
 * Adapter for Profile activity listings
 *
 */
public class ProfileActivityAdapter extends BaseAdapter
{
	/**
	 * The list is owned by the adapter. setActivities and addActivities copy entries into it
	 * rather than keeping the caller's list.
	 */
	private List<ProfileActivityModel> activities;
	private Context context;

	public ProfileActivityAdapter(Context context)
	{
		this.context = context;
		activities = new ArrayList<>();
	}

	@Override
	public int getCount()
	{
		return activities.size();
	}

	/**
	 * Get the Activity model for the activity in position @link{position} in the listing of activities
	 *
	 * @param position the position in the listing
	 * @return The Activity model in position @link{position}
	 */
	public ProfileActivityModel getActivity(int position)
	{
		return activities.get(position);
	}

	@Override
	public Object getItem(int position)
	{
		return getActivity(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids come from hashCode, so two equal models get the same id.
		return activities.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProfileActivityRowView profileActivityRowView;

		if (convertView != null)
		{
			// The cast assumes ListView only hands back rows this adapter created.
			profileActivityRowView = (ProfileActivityRowView) convertView;
		}
		else
		{
			profileActivityRowView = new ProfileActivityRowView(context);
		}

		ProfileActivityModel model = activities.get(position);

		profileActivityRowView.setActivity(model.getActivity());
		profileActivityRowView.setDate(DateUtils.formatDayMonthTime(model.getDate(), context));
		profileActivityRowView.setPointsToUse(NumberFormatHelper.formatWithSpaces(String.valueOf(model.getPoints())));
		profileActivityRowView.setActivityDescription(model.getDescription());
		return profileActivityRowView;
	}

	/**
	 * Replaces the old list of activities with @link{activities}
	 *
	 * @param activities The list to set
	 */
	public void setActivities(List<ProfileActivityModel> activities)
	{
		// The list is cleared and refilled rather than replaced, so the adapter always holds its
		// own list.
		this.activities.clear();
		this.activities.addAll(activities);
		notifyDataSetChanged();
	}

	/**
	 * Adds new activities to the end of the listing
	 *
	 * @param activities the set of new activities
	 */
	public void addActivities(List<ProfileActivityModel> activities)
	{
		this.activities.addAll(activities);
		notifyDataSetChanged();
	}
}
