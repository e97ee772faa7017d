/*
 * Sends real requests to the BackendRule backend and records which HttpResponseCallback method
 * receives each answer. The Recorder overrides only onSuccess, onFailure(ResponseModel) and
 * onException, so it shows where the default routing lands. The anonymous callbacks override an
 * earlier method and show that routing stops there. Two execute() paths are covered: off the main
 * thread it returns the ResponseModel directly, and on the main thread it returns null and the
 * result reaches the listener. Pointing RequestBuilder.backendUrl at a closed port changes the
 * target for every task built afterwards.
 */
package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.net.requests.FetchStringTask;
import se.ralnoro.android.net.requests.ProfileTask;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.SignUpCountriesTask;
import se.ralnoro.android.user.requests.LatestTocRequest;

/**
 * HttpRequestTask's routing of answers to the callback methods: 2xx to onResponse/onSuccess, any
 * other status to the error-response methods, no answer at all to the network-error methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTaskTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** Records which callback method ends the call, leaving every method's default routing. */
    static class Recorder extends HttpRequestTask.HttpResponseCallback {
        /**
         * Method names in the order they were called, plus the last ResponseModel received, for
         * the assertions.
         */
        final List<String> calls = new ArrayList<>();
        ResponseModel response;

        @Override
        public void onSuccess(ResponseModel response) {
            this.response = response;
            calls.add("onSuccess");
        }

        @Override
        public void onFailure(ResponseModel response) {
            this.response = response;
            calls.add("onFailure(ResponseModel)");
        }

        @Override
        public void onException(IOException error) {
            calls.add("onException");
        }
    }

    /**
     * addDefaultHeaders(recorder) leaves the task running when it returns. By the time the first
     * callback has been recorded on the main looper, isRunning is false again.
     */
    private Recorder send(HttpRequestTask task) throws InterruptedException {
        final Recorder recorder = new Recorder();
        task.addDefaultHeaders(recorder);
        assertTrue(task.isRunning());
        TestSession.awaitMain(() -> !recorder.calls.isEmpty());
        assertFalse(task.isRunning());
        return recorder;
    }

    @Test
    public void successGoesToOnSuccess() throws Exception {
        Recorder recorder = send(new LatestTocRequest(null));
        assertEquals("[onSuccess]", recorder.calls.toString());
        // The backend's terms answer carries version 3 in its data object.
        assertEquals(3, recorder.response.getResponseData().getAsJsonObject().get("version").getAsInt());
    }

    @Test
    public void errorStatusGoesToErrorMethods() throws Exception {
        // Without a logged-in session the profile request gets 401, which the default routing
        // brings to onFailure(ResponseModel).
        Recorder recorder = send(new ProfileTask(null));
        assertEquals("[onFailure(ResponseModel)]", recorder.calls.toString());
        assertEquals(401, recorder.response.getHttpStatusCode());

        // The first overridden method of the error chain gets the answer, and only that one
        final List<String> calls = new ArrayList<>();
        HttpRequestTask task = new ProfileTask(null);
        // This callback overrides both onServerError and onFailure. Only onServerError runs, and
        // it receives the 401.
        task.send(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onServerError(ResponseModel response) {
                calls.add("onServerError " + response.getHttpStatusCode());
            }

            @Override
            public void onFailure(ResponseModel response) {
                calls.add("onFailure(ResponseModel)");
            }
        });
        TestSession.awaitMain(() -> !calls.isEmpty());
        assertEquals("[onServerError 401]", calls.toString());
    }

    @Test
    public void noConnectionGoesToNetworkErrorMethods() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Every task built after this point in the test goes to the closed port.
        RequestBuilder.backendUrl = "http://127.0.0.1:" + closedPort;
        Recorder recorder = send(new SignUpCountriesTask(null));
        // With no answer at all, the default routing ends in onException.
        assertEquals("[onException]", recorder.calls.toString());

        final List<String> calls = new ArrayList<>();
        // Overriding onNetworkError receives the connection failure in place of onException.
        new SignUpCountriesTask(null).send(
                new HttpRequestTask.HttpResponseCallback() {
                    @Override
                    public void onNetworkError(IOException error) {
                        calls.add("onNetworkError");
                    }
                });
        TestSession.awaitMain(() -> !calls.isEmpty());
        assertEquals("[onNetworkError]", calls.toString());
    }

    @Test
    public void cancelledTaskCallsNothing() throws Exception {
        final Recorder recorder = new Recorder();
        HttpRequestTask task = new SignUpCountriesTask(null);
        task.send(recorder);
        // Cancelled straight after send, the task stops reporting as running at once.
        task.cancel();
        assertFalse(task.isRunning());
        // A later request on the same looper shows the first one's answer would have been delivered
        Recorder other = send(new SignUpCountriesTask(null));
        assertEquals("[onSuccess]", other.calls.toString());
        // Waits 200 ms and then drains the main looper, so any delivery queued for the cancelled
        // task would have run before the empty check.
        Thread.sleep(200);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void executeOffTheMainThreadReturnsTheAnswer() throws Exception {
        final HttpRequestTask task = new SignUpCountriesTask(null);
        // Called on an executor thread, execute() returns the ResponseModel itself. result.get()
        // rethrows anything execute() threw.
        Future<ResponseModel> result = Executors.newSingleThreadExecutor().submit(task::execute);
        ResponseModel response = result.get();
        assertEquals(200, response.getHttpStatusCode());
        // The countries answer carries its own ETag response header.
        assertNotNull(response.getResponseHeaders().get("ETag"));
        assertTrue(response.getResponseData().getAsJsonObject().get("countries").getAsJsonArray().size() > 0);
    }

    @Test
    @Config(application = se.ralnoro.android.InstalledSasApplication.class)
    public void countriesKeepTheAirportsEtag() throws Exception {
        // Stores an airports ETag, loads countries, and checks afterwards that the countries
        // answer, which has its own ETag, left the stored value untouched.
        se.ralnoro.android.helpers.SharedPreferenceHelper.getInstance().setAirportsEtag("\"airports-1\"");
        final List<Object> results = new ArrayList<>();
        new se.ralnoro.android.net.requests.CountriesTask(new se.ralnoro.android.net.requests.CountriesTask.CountriesListener() {
            @Override
            public void onCountries(se.ralnoro.android.models.profile.CountriesResponse countries) {
                results.add(countries);
            }

            @Override
            public void onError(se.ralnoro.android.models.NetworkErrorModel error, boolean isNetworkFailure) {
                results.add("error");
            }
        }).load();
        TestSession.awaitMain(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof se.ralnoro.android.models.profile.CountriesResponse);
        assertEquals("\"airports-1\"", se.ralnoro.android.helpers.SharedPreferenceHelper.getInstance().getAirportsEtag());
    }

    @Test
    public void executeOnTheMainThreadRunsLoad() throws Exception {
        // The form MgwContentWebFragment uses: execute() from the main thread, result in the listener
        final List<String> results = new ArrayList<>();
        ResponseModel returned = new FetchStringTask(new FetchStringTask.StringListener() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        }, "https://mgw.airline.example/mgw/content/getBpTermsLink").execute();
        // Called from the main thread, execute() returns null and delivers its result only through
        // the listener.
        assertNull(returned);
        TestSession.awaitMain(() -> !results.isEmpty());
        // The listener receives the plain string that the backend returns for the terms-link
        // address.
        assertEquals("[https://content.example/terms/boarding-pass]", results.toString());
    }
}
