package se.ralnoro.android.fragments.flightstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import se.ralnoro.android.models.FlightStatusModel;
import se.ralnoro.android.net.requests.FlightStatusTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Flight status searches against the backend replacement's schedule: a flight number gives that
 * day's flight with its status and estimated times, an airport gives its departures or arrivals,
 * and a flight that doesn't fly that day gives the error the screen shows as "no result".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightStatusRequestsTest {

    private BackendServer backend;
    private final String nextMonday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).toString();
    private final String nextSunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).toString();

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
    }

    @After
    public void stopBackend() {
        RequestBuilder.backendUrl = null;
        backend.stop();
    }

    private static List<Object> run(FlightStatusTask task, List<Object> results) throws InterruptedException {
        task.load();
        long end = System.currentTimeMillis() + 10_000;
        BooleanSupplier done = () -> !results.isEmpty();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return results;
    }

    private static FlightStatusTask.FlightStatusListener into(final List<Object> results) {
        return new FlightStatusTask.FlightStatusListener() {
            @Override
            public void onSeatMaps(List<FlightStatusModel> flights, String tag) {
                results.add(flights);
                results.add(tag);
            }

            @Override
            public void onError(boolean isNetworkFailure) {
                results.add(isNetworkFailure);
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void flightNumberGivesTheDaysFlightWithItsDelay() throws Exception {
        List<Object> byFlight = new ArrayList<>();
        run(FlightStatusTask.createByFlight("1417", nextMonday, "F", into(byFlight)), byFlight);
        List<FlightStatusModel> flights = (List<FlightStatusModel>) byFlight.get(0);
        assertEquals("F", byFlight.get(1));
        assertEquals(1, flights.size());
        FlightStatusModel flight = flights.get(0);
        assertEquals("CPH", flight.originCode);
        assertEquals("DELAYED", flight.getLegStatus());
        assertEquals("10:05", flight.departureTimeEstimated);
        assertEquals("11:15", flight.getArrivalTimeEstimated());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void airportGivesItsDeparturesAndAWrongDayGivesAnError() throws Exception {
        List<Object> departures = new ArrayList<>();
        run(FlightStatusTask.createByAirport(nextMonday, "ARN", "dep", "A", into(departures)), departures);
        boolean found = false;
        for (FlightStatusModel flight : (List<FlightStatusModel>) departures.get(0)) {
            assertEquals("ARN", flight.originCode);
            found |= "XA1453".equals(flight.flightNumber);
        }
        assertTrue(found);

        List<Object> weekend = new ArrayList<>();
        run(FlightStatusTask.createByFlight("XA1417", nextSunday, "F", into(weekend)), weekend);
        assertEquals("a server answer, not a network failure", false, weekend.get(0));
    }
}
