package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.net.requests.AuthTicketTask;
import se.ralnoro.android.net.requests.DashboardTask;
import se.ralnoro.android.net.requests.LoginTask;
import se.ralnoro.android.net.requests.PnrListTask;
import se.ralnoro.android.net.requests.ProfileTask;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.TpBookingsTask;

/**
 * After a login against the backend replacement, the session header stored the way the app stores
 * it is sent by every request's default headers: the profile, the loyalty dashboard and the
 * sign-on ticket belong to the logged-in member; without it the backend answers "not logged in".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class LoggedInRequestsTest {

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

    // Logs in with LoginTask and keeps the session header as the app does at login
    private static void logIn(String user, String password) throws InterruptedException {
        final List<LoginModel> sessions = new ArrayList<>();
        new LoginTask(user, password, new LoginTask.LoginListener() {
            @Override
            public void onLoggedIn(LoginModel session) {
                sessions.add(session);
            }

            @Override
            public void onError(NetworkErrorModel error, boolean hasNoResponse) {
            }
        }).load();
        BackendTestSupport.awaitMain(() -> !sessions.isEmpty());
        AppPreferences.setMgwAuthHeader(sessions.get(0).getMGWAuthHeader());
    }

    private static List<Object> profile() throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        new ProfileTask(new ProfileTask.ProfileListener() {
            @Override
            public void onProfileReceived(ProfileModel model) {
                results.add(model);
            }

            @Override
            public void onFailed(boolean timeout) {
                results.add("failed");
            }
        }).load();
        BackendTestSupport.awaitMain(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void profileNeedsTheSession() throws Exception {
        assertEquals("[failed]", profile().toString());
        logIn("erik@example.com", "secret2");
        ProfileModel profile = (ProfileModel) profile().get(0);
        assertEquals("Berg", profile.getLastName());
        assertEquals(5, profile.getPasswordInformation().getDaysUntilExpiry());
    }

    @Test
    public void dashboardSumsTheMembersActivity() throws Exception {
        logIn("anna@example.com", "secret1");
        final List<DashboardData> results = new ArrayList<>();
        new DashboardTask(new DashboardTask.DashboardListener() {
            @Override
            public void onDashboard(DashboardData dashboardData) {
                results.add(dashboardData);
            }

            @Override
            public void onError(boolean isNetworkFailure) {
            }
        }).load();
        BackendTestSupport.awaitMain(() -> !results.isEmpty());
        int shortFlights = Integer.parseInt(results.get(0).getShortTime().getFlights());
        int longFlights = Integer.parseInt(results.get(0).getLongTime().getFlights());
        assertTrue(shortFlights <= longFlights);
        assertTrue(longFlights > 0);
    }

    @Test
    public void signOnTicketOpensTheTravelPassBookings() throws Exception {
        logIn("anna@example.com", "secret1");
        final List<String> results = new ArrayList<>();
        final PnrListTask.PnrListListener pnrs = new PnrListTask.PnrListListener() {
            @Override
            public void onPnrListReceived(ArrayList<String> pnrList) {
                results.add(pnrList.toString());
            }

            @Override
            public void onFailed(boolean timeout) {
                results.add("failed");
            }
        };
        // As BookingController does for travel passes: ticket first, then the bookings
        new AuthTicketTask(new AuthTicketTask.AuthTicketListener() {
            @Override
            public void onTicket(String ticket) {
                new TpBookingsTask(ticket, pnrs).execute();
            }

            @Override
            public void onError(boolean isNetworkFailure) {
                pnrs.onFailed(isNetworkFailure);
            }
        }).load();
        BackendTestSupport.awaitMain(() -> !results.isEmpty());
        assertEquals("[[XYZ789]]", results.toString());

        // The member's own booking list
        new PnrListTask(pnrs, "EBS100200300").load();
        BackendTestSupport.awaitMain(() -> results.size() == 2);
        assertEquals("[ABC123, XYZ789]", results.get(1));
    }
}
