package se.ralnoro.android.models.booking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The times and durations the availability, recap and confirmation rows show, read from the
 * server's ISO values (local times with their offset, durations as ISO-8601 periods).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlightTimesTest {

    @Test
    public void durationIsSplitIntoHoursAndUnpaddedMinutes() {
        D360LegModel leg = new D360LegModel("OSL");
        leg.setDuration("PT2H15M");
        assertEquals("2h15m", leg.getFormattedDuration());
        leg.setDuration("PT65M");
        assertEquals("1h5m", leg.getFormattedDuration());
        leg.setDuration(null);
        assertEquals("", leg.getFormattedDuration());
    }

    @Test
    public void localTimesAndDatesComeFromTheOffsetTimestamp() {
        D360InitiateBookingFlightModel flight = new D360InitiateBookingFlightModel();
        flight.setDepartureDateTimeLocal("2024-03-04T07:05:00+01:00");
        flight.setArrivalDateTimeLocal("2024-03-04T22:40:00+02:00");
        assertEquals("07:05", flight.getDepartureTime());
        assertEquals("22:40", flight.getArrivalTime());
        assertEquals("Mon, 4 Mar 2024", flight.getDepartureDate());
        // the traveller's age is checked against this date (passenger date-of-birth limits)
        assertEquals("2024-03-04T07:05", flight.getDepartureDateLocalTimeDate());
    }

    @Test
    public void unreadableTimesGiveEmptyText() {
        D360InitiateBookingFlightModel flight = new D360InitiateBookingFlightModel();
        flight.setDepartureDateTimeLocal("not a date");
        assertEquals("", flight.getDepartureTime());
        assertEquals("", flight.getDepartureDate());
        assertEquals("", flight.getArrivalTime());
    }
}
