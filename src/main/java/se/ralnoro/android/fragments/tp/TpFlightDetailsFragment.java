/*
 * Shows one flight's details: a header with the given title, the date formatted with its weekday,
 * and the origin and destination as city names with their codes. Below the header come the
 * departure, arrival and flight times, followed by one LegView per leg. All three inputs travel
 * through the arguments and are read in onCreate before onViewCreated uses them.
 */
package se.ralnoro.android.fragments.tp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.LegModel;
import se.ralnoro.android.views.RecapRowView;
import se.ralnoro.android.views.bookingdetails.LegView;

public class TpFlightDetailsFragment extends BaseFragment {
	private FlightModel flight;
	private String date;
	private String title;

	public static TpFlightDetailsFragment newInstance(FlightModel flight, String date, String title) {
		TpFlightDetailsFragment frag = new TpFlightDetailsFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("flight", flight);
		bundle.putString("date", date);
		bundle.putString("title", title);
		frag.setArguments(bundle);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		flight = getArguments().getParcelable("flight");
		date = getArguments().getString("date");
		title = getArguments().getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_flight_details, container, false);
	}




	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecapRowView header = (RecapRowView) view.findViewById(R.id.header);
		header.setTitle(title);
		header.setValueText(DateUtils.formatIsoDateWithDay(date, getContext()));

		String orgCode = flight.getOrg();
		// City names are looked up in AirportsController by airport code, giving a description
		// like "City (ORG) - City (DST)" and a times line of "out - in (flight time)".
		String org = AirportsController.getInstance().getAirport(orgCode).getCityName();

		String destCode = flight.getDest();
		String dest = AirportsController.getInstance().getAirport(destCode).getCityName();

		header.setDescription(String.format("%s (%s) - %s (%s)", org, orgCode, dest, destCode));
		header.setDescription2(String.format("%s - %s (%s)", flight.getOutTime(), flight.getInTime(), flight.getFlightTime()));
		header.setArrowVisibility(View.INVISIBLE);

		LinearLayout container = (LinearLayout) view.findViewById(R.id.legs_container);
		// The container is cleared first so a rebuilt view does not repeat the legs.
		container.removeAllViews();
		List<LegModel> legs = flight.getLegs();

		for (int i = 0; i < legs.size(); i++) {
			LegModel leg = legs.get(i);
			LegView legView = new LegView(getActivity());
			// The second argument is true only for the final leg; no third value is passed.
			legView.bind(leg, i == (legs.size()-1), null);
			container.addView(legView);
		}
	}

	@Override
	public void onScreenReady() {

	}

	@Override
	public void onScreenHidden() {

	}

	@Override
	public String getScreenName2() {
		return "TpFlightDetailsFragment";
	}

	@Override
	public String getTitle2() {
		// The title passed to newInstance also serves as the screen title.
		return title;
	}
}
