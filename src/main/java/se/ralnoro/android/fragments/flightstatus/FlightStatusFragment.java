/*
 * Hosts the AllFlightsView that lists airports and accepts flight number searches, and turns
 * either choice into a FlightStatusListFragment opened through onFragmentRequested. The view is
 * looked up in onViewCreated. The first time the screen becomes ready, the airport list adapter is
 * filled from AirportsController; on later resumes only the adapter's registerListener is called.
 * onPause dismisses this screen's message.
 */
package se.ralnoro.android.fragments.flightstatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.booking.BookingAirportListAdapter;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.views.flightstatus.AllFlightsView;

/**
 * Fragment to display the top flight status view, with airports
 */
public class FlightStatusFragment extends BaseFragment implements AllFlightsView.AllFlightsListener {
    @Override
    public String getScreenName2() {
        return tag;
    }

    /**
     * Serves as both the screen name and the message key passed to dismissMessage.
     */
    private final String tag = "FlightStatusFragment";

    private AllFlightsView flightsView;

    /**
     * Default constructor
     */
    public FlightStatusFragment() {
    }

    //////////////////////////////////////////////////////////////////
    //
    // Life cycle methods
    //
    //////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.flight_status_fragment, container, false);
    }

    @Override
    public void onScreenReady() {
        AppLogger.logDebug(tag, "Flight status on resume");
        // When reached from onResume, flightsView is already set, because onViewCreated runs
        // before onResume.
        BookingAirportListAdapter adapter = flightsView.getListAdapter();
        // An empty adapter means no airports have been set yet; otherwise the existing list is
        // kept and registerListener is called again.
        if (adapter.isEmpty()) {
            adapter.setAirports(AirportsController.getInstance().getAirports(false));
        } else {
            flightsView.getListAdapter().registerListener();
        }
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flightsView = (AllFlightsView) view.findViewById(R.id.all_flights_view);
        flightsView.setVisibility(View.VISIBLE);
        // Routes airport selection and search submission back to this fragment's callbacks below.
        flightsView.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    //////////////////////////////////////////////////////////////////
    //
    // Abstract method implementations
    //
    //////////////////////////////////////////////////////////////////

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.flight_status);
    }

    //////////////////////////////////////////////////////////////////
    //
    // FlightsListener callbacks
    //
    //////////////////////////////////////////////////////////////////

    @Override
    public void onAirportSelected(AirportModel airport) {
        // Airport selection and flight number search both open the same list fragment, built by
        // the matching newInstance overload.
        FlightStatusListFragment resultList = FlightStatusListFragment.newInstance(airport);
        onFragmentRequested(resultList);
    }

    @Override
    public void onSearchSubmitted(String flightNumber) {
        FlightStatusListFragment resultList = FlightStatusListFragment.newInstance(flightNumber);
        onFragmentRequested(resultList);
    }
}
