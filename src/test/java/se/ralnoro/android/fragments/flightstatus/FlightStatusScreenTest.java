/*
 * Exercises flight status in two ways: through its search screen and through FlightStatusCache
 * directly. For the screen tests, openSearch launches the app, opens the screen and returns its
 * text field. awaitResults then runs the main looper until the result list is shown with rows.
 * Each screen test types into the field and reads rows built straight from the list's adapter. The
 * cache test bypasses the screen: it checks that a lookup is filled in asynchronously, that a
 * repeated lookup returns the same model, and that an unknown flight ends as NO_FLIGHT_INFO.
 * @After stops the app after every test.
 */
package se.ralnoro.android.fragments.flightstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.FlightStatusCache;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.FlightStatusViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight status (drawer item 3): a flight number gives today's flight from the backend's
 * schedule, an airport picked in the filtered list gives its arrivals, and an unknown flight
 * shows that no flights were found.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusScreenTest {
    /**
     * Set by openSearch. The cache test never sets it, because it drives no screen.
     */
    private Main main;

    @After
    public void stop() {
        AppStart.stop();
    }

    private EditText openSearch() throws Exception {
        main = AppStart.launch();
        AppStart.tapMenu(main, 3);
        assertTrue(AppStart.shown(main) instanceof FlightStatusFragment);
        // Looked up on the whole activity, so the field is found wherever it sits in the view
        // hierarchy.
        return main.findViewById(R.id.filter_text_input);
    }

    private ListView awaitResults() throws Exception {
        // Both conditions are needed. The list fragment replaces the search screen first, and its
        // adapter fills only once the backend answers. The wait gives up with an AssertionError
        // after 10 s.
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof FlightStatusListFragment
                && ((ListView) main.findViewById(R.id.flight_status_list_view)).getCount() > 0);
        return main.findViewById(R.id.flight_status_list_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void flightNumberShowsTodaysFlight() throws Exception {
        EditText input = openSearch();
        input.setText("1453");
        // Sends the keyboard's search action, which starts the flight-number search that
        // awaitResults waits for.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = awaitResults();
        assertEquals(1, results.getCount());
        // A null convertView makes the adapter build a new row, so its text can be read without
        // the list having laid out any children.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("ARN", text(row, R.id.txt_airport_code));
        assertEquals("08:10", text(row, R.id.txt_scheduled_time));
    }

    @Test
    public void airportFromTheListShowsItsArrivals() throws Exception {
        EditText input = openSearch();
        input.setText("Oslo");
        // Typing a name fills the airport list with no search action. This waits only for that
        // list's rows.
        TestSession.awaitMain(() -> ((ListView) main.findViewById(android.R.id.list)).getCount() > 0);
        ListView airports = main.findViewById(android.R.id.list);
        // Stays -1 if no row holds the OSL airport. If several rows do, the last one wins.
        int oslo = -1;
        for (int i = 0; i < airports.getCount(); i++) {
            Object item = airports.getItemAtPosition(i);
            // The list may hold rows other than AirportModel, so each item's type is checked
            // before its code is read.
            if (item instanceof AirportModel && "OSL".equals(((AirportModel) item).getCode())) {
                oslo = i;
            }
        }
        airports.performItemClick(null, oslo, oslo);
        ListView results = awaitResults();
        boolean found = false;
        for (int i = 0; i < results.getCount(); i++) {
            // The |= keeps found true once any row matches, while every row is still checked.
            found |= "XA1453".equals(text(results.getAdapter().getView(i, null, results), R.id.txt_flight_number));
        }
        assertTrue("XA1453 arrives in Oslo", found);
    }

    @Test
    public void unknownFlightShowsNoFlights() throws Exception {
        EditText input = openSearch();
        input.setText("9999");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result never meets awaitResults' count > 0 condition, so two looper passes take
        // the place of that wait before the empty state is read.
        AppStart.idle();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof FlightStatusListFragment);
        assertEquals(0, ((ListView) main.findViewById(R.id.flight_status_list_view)).getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_text).getVisibility());
        assertEquals(main.getString(R.string.flight_status_no_flights), ((TextView) main.findViewById(R.id.empty_text)).getText().toString());
    }
    /** The cache the trip cards and passes read: one model per flight and day, filled once from the backend. */
    @Test
    public void cacheKeepsOneStatusPerFlightAndDay() throws Exception {
        // Starts the app so the cache can reach the backend. The returned activity is not needed.
        AppStart.launch();
        String today = java.time.LocalDate.now().toString();
        List<FlightStatusViewModel> results = new ArrayList<>();
        // The last argument is the callback: each finished lookup adds its model to results. A
        // LOADING status right after the call shows that the fetch runs asynchronously.
        FlightStatusViewModel model = FlightStatusCache.getInstance().getFlightStatus("XA1453", "ARN", today, false, results::add);
        assertEquals(FlightStatusViewModel.LOADING, model.getStatus());
        TestSession.awaitMain(() -> !results.isEmpty());
        assertEquals(FlightStatusViewModel.DONE, model.getStatus());
        assertEquals("XA1453", model.getFlightStatus().getFlightNumber());
        // A second call with the same arguments must return the stored model itself, not a new
        // one.
        assertSame(model, FlightStatusCache.getInstance().getFlightStatus("XA1453", "ARN", today, false, results::add));
        FlightStatusViewModel unknown = FlightStatusCache.getInstance().getFlightStatus("XA9999", "ARN", today, false, results::add);
        TestSession.awaitMain(() -> results.size() == 2);
        assertEquals(FlightStatusViewModel.NO_FLIGHT_INFO, unknown.getStatus());
    }
}
