package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import se.ralnoro.android.models.tp.TpRebookSessionInfoModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Managing a travel pass booking against the backend replacement: the booking is retrieved into
 * the session the manage screen reads, and cancelling it removes it from the user's bookings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TravelPassManageTest {

    private static final String SG = "https://sales.airline.example/mobilegateway/index.php/travelpass/";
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
    public void cancellingARetrievedBookingRemovesIt() throws Exception {
        NewBookingFlowTest.Call retrieved = new NewBookingFlowTest.Call("GET", SG + "retrievePnr", null)
                .param("pnr", "XYZ789").param("lastName", "Lind").run();
        TpRebookSessionInfoModel session = new Gson().fromJson(retrieved.json().get("data"), TpRebookSessionInfoModel.class);
        assertEquals("XYZ789", session.getPnr());
        assertEquals("OSL", session.getOut().getOrg());

        JsonObject wrongSession = new NewBookingFlowTest.Call("GET", SG + "cancelBooking", null)
                .param("pnr", "XYZ789").param("sessionId", "old").run().json();
        assertEquals(-8, wrongSession.getAsJsonObject("error").get("code").getAsInt());

        new NewBookingFlowTest.Call("GET", SG + "cancelBooking", null)
                .param("pnr", "XYZ789").param("sessionId", session.getSessionId()).run();
        JsonObject gone = new NewBookingFlowTest.Call("GET", "https://mgw.airline.example/reservation/booking", null)
                .param("pnr", "XYZ789").param("lastname", "Lind").run().json();
        assertEquals(1005, gone.get("statusCode").getAsInt());
    }
}
