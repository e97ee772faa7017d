package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;

import backend.BackendServer;

/**
 * The backend replacement's answers computed from the request and its data: accounts (sign-up,
 * login, password change), lounge bookings, connections between members, and the ETag of the
 * airport list.
 */
public class BackendServerTest {

    private BackendServer backend;

    /** Status and JSON body of one call. */
    private static final class Answer {
        final int status;
        final JsonObject json;
        final String etag;

        Answer(int status, JsonObject json, String etag) {
            this.status = status;
            this.json = json;
            this.etag = etag;
        }

        JsonObject data() {
            return json.getAsJsonObject("data");
        }
    }

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Answer call(String method, String path, String auth, String json, String ifNoneMatch) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (auth != null) {
            connection.setRequestProperty("Authorization", auth);
        }
        if (ifNoneMatch != null) {
            connection.setRequestProperty("If-None-Match", ifNoneMatch);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        return new Answer(status, body, connection.getHeaderField("ETag"));
    }

    private String login(String user, String password) throws Exception {
        Answer answer = call("POST", "/mgw/v2/user/login", null,
                "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}", null);
        assertEquals(200, answer.status);
        return answer.data().get("authHeader").getAsString();
    }

    @Test
    public void signUpThenLoginThenChangePassword() throws Exception {
        Answer signUp = call("POST", "/mgw/user/signUp", null,
                "{\"userName\":\"nina@example.com\",\"password\":\"first1\",\"firstName\":\"Nina\",\"lastName\":\"Ek\"}", null);
        assertEquals(200, signUp.status);
        assertTrue(signUp.data().get("euroBonusNumber").getAsString().startsWith("EBB"));
        assertEquals(409, call("POST", "/mgw/user/signUp", null,
                "{\"userName\":\"nina@example.com\",\"password\":\"first1\",\"firstName\":\"Nina\",\"lastName\":\"Ek\"}", null).status);

        String session = login("nina@example.com", "first1");
        Answer profile = call("GET", "/mgw/v2/user/getProfile", session, null, null);
        assertEquals("Nina", profile.data().get("FirstName").getAsString());

        Answer wrongOld = call("POST", "/mgw/user/changePassword", session,
                "{\"oldPassword\":\"nope\",\"newPassword\":\"second2\",\"repeatPassword\":\"second2\"}", null);
        assertEquals(400, wrongOld.status);
        Answer changed = call("POST", "/mgw/user/changePassword", session,
                "{\"oldPassword\":\"first1\",\"newPassword\":\"second2\",\"repeatPassword\":\"second2\"}", null);
        assertEquals(200, changed.status);
        // The old session ends, the new header works, the old password no longer does
        assertEquals(401, call("GET", "/mgw/v2/user/getProfile", session, null, null).status);
        assertEquals(200, call("GET", "/mgw/v2/user/getProfile", changed.data().get("authHeader").getAsString(), null, null).status);
        assertEquals(401, call("POST", "/mgw/v2/user/login", null,
                "{\"userName\":\"nina@example.com\",\"password\":\"first1\"}", null).status);
    }

    @Test
    public void loungeSlotIsTakenByBookingAndFreedByCancel() throws Exception {
        String anna = login("anna@example.com", "secret1");
        String erik = login("erik@example.com", "secret2");
        LocalDate day = LocalDate.now().plusDays(3);
        long departure = day.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
        String table = "/mgw/activity/booking/getTimeTable?typeName=massage&airportCode=OSL&date=" + day;
        String booking = "{\"airportCode\":\"OSL\",\"deptTimeUtc\":" + departure
                + ",\"fromTime\":\"08:30\",\"toTime\":\"09:00\",\"type\":\"massage\"}";

        assertEquals("free", slot(call("GET", table, anna, null, null), 1));
        Answer made = call("POST", "/mgw/activity/booking/makeBooking", anna, booking, null);
        assertEquals(200, made.status);
        assertEquals("booked", slot(call("GET", table, anna, null, null), 1));
        assertEquals("unavailable", slot(call("GET", table, erik, null, null), 1));
        // The massage takes one guest at a time
        Answer second = call("POST", "/mgw/activity/booking/makeBooking", erik, booking, null);
        assertEquals(409, second.status);
        assertFalse(second.json.getAsJsonObject("userMessage").get("message").getAsString().isEmpty());
        // Only lounge staff (erik) see the day's bookings
        assertEquals(403, call("GET", "/mgw/activity/booking/getLoungeBookings?airportCode=OSL&date=" + day, anna, null, null).status);
        assertEquals("Anna", call("GET", "/mgw/activity/booking/getLoungeBookings?airportCode=OSL&date=" + day, erik, null, null)
                .data().getAsJsonArray("massageBookings").get(0).getAsJsonObject().get("firstName").getAsString());

        int id = made.data().get("bookingId").getAsInt();
        assertEquals(200, call("DELETE", "/mgw/activity/booking/cancelBooking?bookingId=" + id, anna, null, null).status);
        assertEquals("free", slot(call("GET", table, erik, null, null), 1));
        assertEquals(404, call("DELETE", "/mgw/activity/booking/cancelBooking?bookingId=" + id, anna, null, null).status);
    }

    private static String slot(Answer table, int index) {
        return table.data().getAsJsonArray("timeInfo").get(index).getAsJsonObject().get("availability").getAsString();
    }

    @Test
    public void connectionInvitationAndSharing() throws Exception {
        String anna = login("anna@example.com", "secret1");
        String erik = login("erik@example.com", "secret2");
        String link = call("GET", "/mgw/connections/getConnectionLink", anna, null, null).data().get("link").getAsString();
        String secret = link.substring(link.indexOf("id=") + 3);

        Answer pending = call("GET", "/mgw/connections/getConnections?connectionSecret=" + secret, erik, null, null);
        assertEquals("Anna", pending.data().getAsJsonObject("deeplinkPendingIncoming").get("firstName").getAsString());
        assertEquals(200, call("POST", "/mgw/connections/acceptConnection", erik, "{\"connectionSecret\":\"" + secret + "\"}", null).status);
        // An invitation is used once
        assertEquals(404, call("POST", "/mgw/connections/acceptConnection", erik, "{\"connectionSecret\":\"" + secret + "\"}", null).status);

        // Anna's flights reach Erik once she shares them
        assertEquals(0, call("GET", "/mgw/v2/connections/getConnection?connectedUserId=1001", erik, null, null)
                .data().getAsJsonArray("legs").size());
        call("POST", "/mgw/connections/toggleSharedConnection", anna,
                "{\"connectionMgwUserId\":1002,\"direction\":\"outgoing\",\"enabled\":true,\"sharedType\":\"FlightEvent\"}", null);
        assertTrue(call("GET", "/mgw/v2/connections/getConnection?connectedUserId=1001", erik, null, null)
                .data().getAsJsonArray("legs").size() > 0);

        assertEquals(1, call("POST", "/mgw/connections/deleteConnections", erik, "{\"mgwIds\":[1001]}", null).json.get("status").getAsInt());
        assertEquals(404, call("GET", "/mgw/v2/connections/getConnection?connectedUserId=1001", erik, null, null).status);
    }

    @Test
    public void unchangedListsAnswerNotModified() throws Exception {
        Answer airports = call("GET", "/airport/all", null, null, null);
        assertEquals(200, airports.status);
        assertEquals(304, call("GET", "/airport/all", null, null, airports.etag).status);
        Answer countries = call("GET", "/mgw/user/getCountries", null, null, null);
        assertEquals(304, call("GET", "/mgw/user/getCountries", null, null, countries.etag).status);
        assertEquals(200, call("GET", "/mgw/user/getCountries", null, null, "\"old\"").status);
    }
}
