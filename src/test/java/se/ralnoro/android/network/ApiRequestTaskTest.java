/*
 * Drives TpBookingsTask and BookSeatTask against the local backend from BackendRule. A plain
 * HttpURLConnection helper logs in and fetches a sign-on ticket the way the app does before
 * travel-pass requests. Every listener callback becomes one string in a list, and
 * TestSession.awaitMain waits until the main looper has delivered it, so each assertion compares a
 * whole list of outcomes. The expiry test backdates a session's last success by editing
 * ThrottledTask's static lastRequestTimes map through reflection. The no-connection test points
 * the static RequestBuilder.backendUrl at a port that was just closed.
 */
package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.tp.TpBookedSeat;
import se.ralnoro.android.net.requests.BookSeatTask;
import se.ralnoro.android.net.requests.PnrListTask;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.ThrottledTask;
import se.ralnoro.android.net.requests.TpBookingsTask;

/**
 * ApiRequestTask through the app's travel-pass bookings request: a valid sign-on ticket gives the
 * member's travel-pass booking references, a ticket the backend does not know gives a failure with
 * an answer, and no connection a failure without one; a travel pass session unused for ten
 * minutes expires without a request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTaskTest {

    /**
     * Gives each test the backend whose getUrl() the login, ticket and task requests go to.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Sends one request and returns the whole response body as a UTF-8 string. The Authorization
     * header is added only when auth is given. A JSON body is written only when json is non-null,
     * and always before the response is read. HttpURLConnection's getInputStream throws for error
     * statuses, so a rejected login ends in an exception rather than a body.
     */
    private static String call(String method, String url, String auth, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (auth != null) {
            connection.setRequestProperty("Authorization", auth);
        }
        if (json != null) {
            // setDoOutput is required before getOutputStream can be used to send the body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Logs in and asks for a sign-on ticket, as the app does before the travel-pass requests
    private String ticket() throws Exception {
        // The login answer's data.authHeader is passed unchanged as the Authorization value of the
        // ticket call.
        String login = call("POST", backend.getUrl() + "/mgw/v2/user/login", null,
                "{\"userName\":\"anna@example.com\",\"password\":\"secret1\"}");
        String auth = new com.google.gson.JsonParser().parse(login).getAsJsonObject()
                .getAsJsonObject("data").get("authHeader").getAsString();
        String ticket = call("GET", backend.getUrl() + "/mgw/user/getSsoTicket", auth, null);
        return new com.google.gson.JsonParser().parse(ticket).getAsJsonObject().get("data").getAsString();
    }

    /**
     * Runs the bookings task with a listener that appends exactly one line per callback. It
     * returns as soon as the first line arrives, so a later second callback would not show in the
     * result.
     */
    private static List<String> run(String ticket) throws InterruptedException {
        final List<String> results = new ArrayList<>();
        new TpBookingsTask(ticket, new PnrListTask.PnrListListener() {
            @Override
            public void onPnrListReceived(ArrayList<String> pnrList) {
                // ArrayList.toString prints the list as "[XYZ789]", so a success reads "[pnrs
                // [XYZ789]]".
                results.add("pnrs " + pnrList);
            }

            @Override
            public void onFailed(boolean hasNoResponse) {
                results.add("failed, no response " + hasNoResponse);
            }
        }).execute();
        TestSession.awaitMain(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void validTicketGivesTravelPassBookings() throws Exception {
        assertEquals("[pnrs [XYZ789]]", run(ticket()).toString());
    }

    @Test
    public void unknownTicketFailsWithAnswer() throws Exception {
        // The backend answered, with a failure, so hasNoResponse is false.
        assertEquals("[failed, no response false]", run("not-a-ticket").toString());
    }

    /**
     * A travel pass session's requests go to the backend while its last success is under ten
     * minutes old; after that the session counts as expired and the request is not sent.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aSessionUnusedForTenMinutesExpiresWithoutARequest() throws Exception {
        // lastRequestTimes is static, since it is read with get(null). It maps a session key to
        // the epoch millis of its last success.
        Field times = ThrottledTask.class.getDeclaredField("lastRequestTimes");
        times.setAccessible(true);
        final List<String> results = new ArrayList<>();
        BookSeatTask.BookSeatListener listener = new BookSeatTask.BookSeatListener() {
            @Override
            public void onSeatsBooked(ArrayList<TpBookedSeat> bookedSeats, String warning) {
                results.add("booked");
            }

            @Override
            public void onBookingFailed(boolean hasNoResponse, String errorMessage, boolean keepLoading) {
                results.add(errorMessage + (keepLoading ? " (not sent)" : ""));
            }
        };
        // Two rounds share one results list. At 1 minute old the request is sent and the backend's
        // message comes back with keepLoading false. At 11 minutes the task fails at once with an
        // empty message and keepLoading true, which shows as " (not sent)".
        for (int minutes : new int[]{1, 11}) {
            ((Map<String, Long>) times.get(null)).put("TPSEAT-OLD", System.currentTimeMillis() - minutes * 60 * 1000L);
            new BookSeatTask(listener, "TPSEAT-OLD", new HashMap<>()).execute();
            // The first round waits for one result and the second for two, because results is not
            // cleared between rounds.
            TestSession.awaitMain(() -> results.size() == (minutes == 1 ? 1 : 2));
        }
        assertEquals("[Your session has expired, please try again.,  (not sent)]", results.toString());
    }

    @Test
    public void noConnectionFailsWithoutAnswer() throws Exception {
        // Binding port 0 gets a free port, and leaving the try closes it, so connections to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            // backendUrl is static, so every task built after this line in the process uses the
            // closed port.
            RequestBuilder.backendUrl = "http://127.0.0.1:" + socket.getLocalPort();
        }
        // No answer came at all, so hasNoResponse is true and the ticket's value plays no part.
        assertEquals("[failed, no response true]", run("any").toString());
    }
}
