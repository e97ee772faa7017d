/*
 * Flight list adapter for one booking: each row view is created with the booking id and with this
 * adapter as its fare listener. A fare pick is stored as the selected flight, passed on to the row
 * listener, and all rows are redrawn. A row is expanded when its position equals the inherited
 * selected index.
 */
package se.ralnoro.android.adapters;

import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.fragments.bookings.UnFlightSelectModel;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.views.AvailabilityRowView;
import se.ralnoro.android.views.FlightFareRowView;

public class UnFlightAdapter extends FlightListAdapter implements AvailabilityRowView.FareSelectionListener
{
	private AvailabilityRowView.FareSelectionListener rowListener;
	private String bookingId;

	public UnFlightAdapter(String bookingId)
	{
		this.bookingId = bookingId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = new FlightFareRowView(parent.getContext(), this, bookingId);
		}

		FlightModel flight = getFlight(position);
		boolean isExpanded = position == selectedIndex;
		((AvailabilityRowView) convertView).setFlight(flight, isExpanded, selectedFlight, secondaryFlight, position == getCount() - 1);
		return convertView;
	}

	public void setRowListener(AvailabilityRowView.FareSelectionListener fareSelectionListener)
	{
		this.rowListener = fareSelectionListener;
	}

	@Override
	public void onFareSelected(FlightModel flight, FareModel fare)
	{
		selectedFlight = new UnFlightSelectModel(flight, fare);
		// The row listener must be set through setRowListener before any fare is picked, because
		// it is called without a null check.
		rowListener.onFareSelected(flight, fare);
		notifyDataSetChanged();
	}
}
