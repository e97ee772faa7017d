package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.net.requests.FetchStringTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * HttpRequestTask's routing of answers to the callback methods: 2xx to onResponse/onSuccess, any
 * other status to the error-response methods, no answer at all to the network-error methods; and
 * the backend replacement's error answers that the app's request classes check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTaskTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** A request to a path of the backend, as the app's request classes build them. */
    static class PathTask extends HttpRequestTask {
        PathTask(String method, String url, Object body) {
            request = new RequestBuilder(url).setMethod(method).setBody(body);
        }
    }

    /** Records which callback method ends the call, leaving every method's default routing. */
    static class Recorder extends HttpRequestTask.HttpResponseCallback {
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

    private Recorder send(HttpRequestTask task) throws InterruptedException {
        final Recorder recorder = new Recorder();
        task.addDefaultHeaders(recorder);
        assertTrue(task.isRunning());
        BackendTestSupport.awaitMain(() -> !recorder.calls.isEmpty());
        assertFalse(task.isRunning());
        return recorder;
    }

    @Test
    public void successGoesToOnSuccess() throws Exception {
        Recorder recorder = send(new PathTask("GET", "https://gateway.airline.example/mgw/user/toc/latest", null));
        assertEquals("[onSuccess]", recorder.calls.toString());
        assertEquals(3, recorder.response.getResponseData().getAsJsonObject().get("version").getAsInt());
    }

    @Test
    public void errorStatusGoesToErrorMethods() throws Exception {
        Recorder recorder = send(new PathTask("GET", "https://api.airline.example/mgw/v2/user/getProfile", null));
        assertEquals("[onFailure(ResponseModel)]", recorder.calls.toString());
        assertEquals(401, recorder.response.getHttpStatusCode());

        // The first overridden method of the error chain gets the answer, and only that one
        final List<String> calls = new ArrayList<>();
        PathTask task = new PathTask("GET", "https://api.airline.example/mgw/v2/user/getProfile", null);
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
        BackendTestSupport.awaitMain(() -> !calls.isEmpty());
        assertEquals("[onServerError 401]", calls.toString());
    }

    @Test
    public void noConnectionGoesToNetworkErrorMethods() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RequestBuilder.backendUrl = "http://127.0.0.1:" + closedPort;
        Recorder recorder = send(new PathTask("GET", "https://mgw.airline.example/mgw/user/getCountries", null));
        assertEquals("[onException]", recorder.calls.toString());

        final List<String> calls = new ArrayList<>();
        new PathTask("GET", "https://mgw.airline.example/mgw/user/getCountries", null).send(
                new HttpRequestTask.HttpResponseCallback() {
                    @Override
                    public void onNetworkError(IOException error) {
                        calls.add("onNetworkError");
                    }
                });
        BackendTestSupport.awaitMain(() -> !calls.isEmpty());
        assertEquals("[onNetworkError]", calls.toString());
    }

    @Test
    public void cancelledTaskCallsNothing() throws Exception {
        final Recorder recorder = new Recorder();
        PathTask task = new PathTask("GET", "https://mgw.airline.example/mgw/user/getCountries", null);
        task.send(recorder);
        task.cancel();
        assertFalse(task.isRunning());
        // A later request on the same looper shows the first one's answer would have been delivered
        Recorder other = send(new PathTask("GET", "https://mgw.airline.example/mgw/user/getCountries", null));
        assertEquals("[onSuccess]", other.calls.toString());
        Thread.sleep(200);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void executeOffTheMainThreadReturnsTheAnswer() throws Exception {
        final PathTask task = new PathTask("GET", "https://mgw.airline.example/mgw/user/getCountries", null);
        Future<ResponseModel> result = Executors.newSingleThreadExecutor().submit(task::execute);
        ResponseModel response = result.get();
        assertEquals(200, response.getHttpStatusCode());
        assertNotNull(response.getResponseHeaders().get("ETag"));
        assertTrue(response.getResponseData().getAsJsonObject().get("countries").getAsJsonArray().size() > 0);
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
        assertNull(returned);
        BackendTestSupport.awaitMain(() -> !results.isEmpty());
        assertEquals("[https://content.example/terms/boarding-pass]", results.toString());
    }

    @Test
    public void backendErrorAnswers() throws Exception {
        Gson gson = new Gson();

        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("userName", "anna@example.com");
        credentials.put("password", "wrong");
        Recorder login = send(new PathTask("POST", "https://mgw.airline.example/mgw/v2/user/login", credentials));
        assertEquals(401, login.response.getHttpStatusCode());
        NetworkErrorModel loginError = gson.fromJson(login.response.getResponseJson(), NetworkErrorModel.class);
        assertFalse(loginError.isEmptyMessage());

        credentials.put("password", "");
        assertEquals(400, send(new PathTask("POST", "https://mgw.airline.example/mgw/v2/user/login", credentials))
                .response.getHttpStatusCode());

        Recorder unknown = send(new PathTask("GET", "https://mgw.airline.example/reservation/booking?pnr=NOPE99&lastname=Lind", null));
        assertEquals(NetworkErrorModel.ERROR_CODE_BOOKING_NOT_FOUND,
                gson.fromJson(unknown.response.getResponseJson(), NetworkErrorModel.class).getStatusCode());

        Recorder wrongName = send(new PathTask("GET", "https://mgw.airline.example/reservation/booking?pnr=ABC123&lastname=Berg", null));
        assertEquals(NetworkErrorModel.ERROR_CODE_BOOKING_NOT_FOUND,
                gson.fromJson(wrongName.response.getResponseJson(), NetworkErrorModel.class).getStatusCode());

        Recorder found = send(new PathTask("GET", "https://mgw.airline.example/reservation/booking?pnr=abc123&lastname=Lind", null));
        assertEquals("ABC123", found.response.getResponseJson().getAsJsonObject().get("pnr").getAsString());

        Recorder noSession = send(new PathTask("GET", "https://mgw.airline.example/mgw/user/getSsoTicket", null));
        assertEquals(NetworkErrorModel.ERROR_CODE_SESSION_TIMEOUT,
                gson.fromJson(noSession.response.getResponseJson(), NetworkErrorModel.class).getStatusCode());
    }
}
