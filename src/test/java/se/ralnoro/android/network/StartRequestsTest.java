package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.MgwWelcomeMessageModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.WelcomeMessageRequestModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.net.requests.LoginTask;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.WelcomeMessageTask;
import se.ralnoro.android.net.requests.lounge.LoungeCardRequest;
import se.ralnoro.android.models.user.UserInitModel;
import se.ralnoro.android.user.requests.UserInitRequest;

/**
 * Requests of the app's start against the backend replacement: login (right and wrong password),
 * the welcome message and the lounge card (known and unknown airport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartRequestsTest {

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

    private static List<Object> login(String user, String password) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        new LoginTask(user, password, new LoginTask.LoginListener() {
            @Override
            public void onLoggedIn(LoginModel session) {
                results.add(session);
            }

            @Override
            public void onError(NetworkErrorModel error, boolean hasNoResponse) {
                results.add(error);
            }
        }).load();
        BackendTestSupport.awaitMain(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void loginGivesSessionAndProfile() throws Exception {
        LoginModel session = (LoginModel) login("anna@example.com", "secret1").get(0);
        assertFalse(session.getMGWAuthHeader().isEmpty());
        assertEquals("Anna", session.getUserProfile().getFirstName());
        assertEquals("EBS100200300", session.getUserProfile().getEbNumber());
        assertFalse(session.isTemporaryPassword());
    }

    @Test
    public void wrongPasswordGivesUserMessage() throws Exception {
        NetworkErrorModel error = (NetworkErrorModel) login("anna@example.com", "nope").get(0);
        assertEquals("The user name or password is wrong.", error.getUserMessage());
        assertFalse(error.isEmptyMessageTitle());
    }

    @Test
    public void welcomeMessageGreetsByNameAndBirthday() throws Exception {
        final List<MgwWelcomeMessageModel> results = new ArrayList<>();
        WelcomeMessageTask.WelcomeMessageListener listener = new WelcomeMessageTask.WelcomeMessageListener() {
            @Override
            public void onSuccess(MgwWelcomeMessageModel message) {
                results.add(message);
            }

            @Override
            public void onError() {
            }
        };
        new WelcomeMessageTask(new WelcomeMessageRequestModel("2026-06-01T08:30:00", "04/12/1985", "android", "Anna"), listener).load();
        BackendTestSupport.awaitMain(() -> results.size() == 1);
        assertEquals("Good morning, Anna!", results.get(0).getWelcomeMessage());
        assertFalse(results.get(0).isAlert());

        new WelcomeMessageTask(new WelcomeMessageRequestModel("2026-04-12T20:00:00", "04/12/1985", "android", "Anna"), listener).load();
        BackendTestSupport.awaitMain(() -> results.size() == 2);
        assertTrue(results.get(1).isAlert());
        assertEquals("Happy birthday, Anna!", results.get(1).getAlertMessage());
    }

    @Test
    public void userInitGivesSettingsAndValidations() throws Exception {
        final List<UserInitModel> results = new ArrayList<>();
        new UserInitRequest(new UserInitRequest.UserInitCallback() {
            @Override
            public void onSuccess(UserInitModel userInitModel) {
                results.add(userInitModel);
            }

            @Override
            public void onError(boolean isNetworkError) {
                results.add(null);
            }
        }).load();
        BackendTestSupport.awaitMain(() -> !results.isEmpty());
        UserInitModel init = results.get(0);
        assertEquals(9, init.getMaxPassengersPerBooking());
        assertEquals("SEK", init.getCurrencyList().get(0).getCurrency());
        assertEquals(1, init.getProfileFields().getValidations("email").size());
        // Nobody is logged in, so no roles and no beta
        assertTrue(init.getUserRoles().isEmpty());
        assertFalse(init.isBetaEnabled());
    }

    @Test
    public void loungeCardForKnownAndUnknownAirport() throws Exception {
        final List<Object> results = new ArrayList<>();
        LoungeCardRequest.LoungeCardCallback callback = new LoungeCardRequest.LoungeCardCallback() {
            @Override
            public void onCardLoaded(OsloLoungeCardResponseModel response) {
                results.add(response);
            }

            @Override
            public void onError(boolean isNetworkError) {
                results.add("error, network " + isNetworkError);
            }
        };
        new LoungeCardRequest(callback, "OSL").load();
        BackendTestSupport.awaitMain(() -> results.size() == 1);
        assertEquals("Lounge at Oslo", ((OsloLoungeCardResponseModel) results.get(0)).getLoungeCard().getTitle());

        new LoungeCardRequest(callback, "XXX").load();
        BackendTestSupport.awaitMain(() -> results.size() == 2);
        assertEquals("error, network false", results.get(1));
    }
}
