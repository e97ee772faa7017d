package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingFlightModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;
import se.ralnoro.android.models.booking.PayResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

/**
 * A new booking against the backend replacement, with the URLs and bodies the booking requests
 * send and their answers read into the app's models: the search finds the day's flights, the
 * chosen fare is priced for the travellers, paying creates a booking that can then be fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewBookingFlowTest {

    private BackendServer backend;
    private final Gson gson = new Gson();

    /** One request as the app's request classes build them; keeps the answer. */
    static class Call extends HttpRequestTask {
        ResponseModel answer;
        boolean done;

        Call(String method, String url, Object body) {
            request = new RequestBuilder(url).setMethod(method).setBody(body);
        }

        Call param(String name, String value) {
            request.addParam(name, value);
            return this;
        }

        Call header(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        Call run() throws InterruptedException {
            addDefaultHeaders(new HttpResponseCallback() {
                @Override
                public void onResponse(ResponseModel response) {
                    answer = response;
                    done = true;
                }

                @Override
                public void onErrorResponse(ResponseModel response) {
                    answer = response;
                    done = true;
                }
            });
            long end = System.currentTimeMillis() + 10_000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }

        JsonObject json() {
            return answer.getResponseJson().getAsJsonObject();
        }
    }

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

    private JsonObject search(String from, String to, String out, String in) throws Exception {
        Call search = new Call("GET", "https://api.airline.example/reserve/availability", null)
                .param("originCode", from).param("destinationCode", to).param("startDate", out)
                .param("adults", "2").param("children", "1").param("infants", "0").param("youth", "0")
                .param("currency", "SEK");
        if (in != null) {
            search.param("endDate", in);
        }
        return search.run().json();
    }

    @Test
    public void searchListsOnlyTheRouteAndDayAsked() throws Exception {
        JsonObject availability = search("ARN", "OSL", "2026-12-21", null);
        JsonArray outbound = availability.getAsJsonArray("outboundFlights");
        assertTrue(outbound.size() > 0);
        for (int i = 0; i < outbound.size(); i++) {
            assertEquals("ARN", outbound.get(i).getAsJsonObject().get("originCode").getAsString());
            assertEquals("OSL", outbound.get(i).getAsJsonObject().get("destinationCode").getAsString());
        }
        assertEquals(0, availability.getAsJsonArray("inboundFlights").size());
        // XA1417 Copenhagen - Stockholm flies Monday to Friday only
        assertTrue(flightIds(search("CPH", "ARN", "2026-12-21", null)).contains("XA1417"));
        assertFalse(flightIds(search("CPH", "ARN", "2026-12-26", null)).contains("XA1417"));
    }

    private static String flightIds(JsonObject availability) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < availability.getAsJsonArray("outboundFlights").size(); i++) {
            ids.append(availability.getAsJsonArray("outboundFlights").get(i).getAsJsonObject().get("id").getAsString()).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void payingTheChosenFareCreatesABooking() throws Exception {
        JsonObject availability = search("ARN", "OSL", "2026-12-21", null);
        String offerId = availability.get("offerId").getAsString();
        JsonObject flight = availability.getAsJsonArray("outboundFlights").get(0).getAsJsonObject();

        Map<String, Object> chosen = new HashMap<>();
        chosen.put("flightId", flight.get("id").getAsString());
        chosen.put("recoId", 2);
        Map<String, Object> initiate = new HashMap<>();
        initiate.put("offerId", offerId);
        initiate.put("outbound", chosen);
        JsonObject offer = new Call("POST", "https://api.airline.example/reserve/initiateBooking", initiate).run().json();
        D360InitiateBookingFlightModel outbound = gson.fromJson(offer.get("outbound"), D360InitiateBookingFlightModel.class);
        // two adults and a child (75 %) on the second fare: 2 x 1290 + 968
        assertEquals(3548f, outbound.getPriceDetails().getTotalPrice(), 0.01f);
        assertEquals("Mon, 21 Dec 2026", outbound.getDepartureDate());
        assertEquals(3, offer.getAsJsonArray("passengerFields").size());

        Map<String, Object> anna = traveller("ADT", "Anna", true);
        anna.put("email", "anna@example.com");
        Map<String, Object> passengers = new HashMap<>();
        passengers.put("offerId", offerId);
        passengers.put("passengers", new Object[]{anna, traveller("ADT", "Per", false), traveller("CHD", "Ola", false)});
        Call initiated = new Call("POST", "https://mgw.carrier.example/reserve/v2/initiatePassengers", passengers).run();
        InitiatePassengersResponseModel travellers = gson.fromJson(initiated.answer.getResponseJson(), InitiatePassengersResponseModel.class);
        assertEquals("1", travellers.getPassengers().get(0).getId());

        Map<String, Object> pay = new HashMap<>();
        pay.put("offerId", offerId);
        pay.put("dcpId", "DCP-NEW");
        Call paid = new Call("POST", "https://mgw.airline.example/reserve/v2/payment/pay", pay).run();
        PayResponseModel payment = gson.fromJson(paid.answer.getResponseJson(), PayResponseModel.class);
        assertNull(payment.getSecurePayment());
        String pnr = payment.getConfirmation().getPnr();
        assertNotNull(pnr);

        JsonObject booking = new Call("GET", "https://mgw.airline.example/reservation/booking", null)
                .param("pnr", pnr).param("lastname", "Lind").run().json();
        assertEquals(pnr, booking.get("pnr").getAsString());
        assertEquals(3, booking.getAsJsonArray("travellers").size());
    }

    @Test
    public void anExpiredOfferAnswersTheSessionTimeout() throws Exception {
        Map<String, Object> pay = new HashMap<>();
        pay.put("offerId", "OFFER-UNKNOWN");
        pay.put("dcpId", "DCP-NEW");
        Call paid = new Call("POST", "https://mgw.airline.example/reserve/v2/payment/pay", pay).run();
        assertEquals(418, paid.json().get("statusCode").getAsInt());
    }

    private static Map<String, Object> traveller(String type, String firstName, boolean primary) {
        Map<String, Object> traveller = new HashMap<>();
        traveller.put("type", type);
        traveller.put("firstName", firstName);
        traveller.put("lastName", "Lind");
        traveller.put("primary", primary);
        return traveller;
    }
}
