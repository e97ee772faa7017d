/*
 * Flight list adapter whose rows are travel-pass availability views that report fare picks back to
 * this adapter. The selection fields and the flight lookup come from FlightListAdapter. A picked
 * fare is stored as the selected flight, forwarded to the row listener, and every row is redrawn
 * so the new choice shows.
 */
package se.ralnoro.android.adapters;

import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.tp.TpFlightSelectModel;
import se.ralnoro.android.views.AvailabilityRowView;
import se.ralnoro.android.views.tp.TpAvailabilityRowView;

/**
 * Flight List adapter for Travel Pass Flights.
 *
 *
 */
public class TpFlightAdapter extends FlightListAdapter implements AvailabilityRowView.FareSelectionListener
{
	private AvailabilityRowView.FareSelectionListener rowListener;

	public void setRowListener(AvailabilityRowView.FareSelectionListener fareSelectionListener)
	{
		this.rowListener = fareSelectionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = new TpAvailabilityRowView(parent.getContext(), this);
		}

		FlightModel flight = getFlight(position);
		boolean isExpanded = position == selectedIndex;
		((AvailabilityRowView) convertView).setFlight(flight, isExpanded, selectedFlight, secondaryFlight, position == getCount() - 1);
		return convertView;
	}

	@Override
	public void onFareSelected(FlightModel flight, FareModel fare)
	{
		selectedFlight = new TpFlightSelectModel(flight, fare);
		// setRowListener must be called before a fare can be picked, because this call has no null
		// check.
		rowListener.onFareSelected(flight, fare);
		notifyDataSetChanged();
	}
}
