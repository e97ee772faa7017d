package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import se.ralnoro.android.models.booking.CharterBookingModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * A charter booking looked up by booking number and last name (the charter screen's request),
 * read into the app's model; a wrong name answers "booking not found".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CharterBookingTest {

    private static final String URL = "https://api.airline.example/mgw/booking/getCharterBooking";
    private BackendServer backend;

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

    @Test
    public void charterFlightsAreFoundByBookingNumberAndName() throws Exception {
        NewBookingFlowTest.Call found = new NewBookingFlowTest.Call("GET", URL, null)
                .param("bookingNumber", "ch123456").param("lastName", "Lind").run();
        CharterBookingModel booking = new Gson().fromJson(found.answer.getResponseData(), CharterBookingModel.class);
        assertEquals("CH123456", booking.getBookingNumber());
        assertEquals(2, booking.getFlights().size());
        assertNotNull(booking.getFlights().get(0).getDepartureDateTime().getDateTimeUtc());

        NewBookingFlowTest.Call wrongName = new NewBookingFlowTest.Call("GET", URL, null)
                .param("bookingNumber", "CH123456").param("lastName", "Berg").run();
        assertEquals(1005, wrongName.json().get("statusCode").getAsInt());
    }
}
