/*
 * Robolectric tests that run the SDK's event upload against a local BackendServer. Each case sets
 * up an ApxContext with usage statistics on, starts a session through EventsManager, waits until
 * the session is stored, logs one event, then runs UploadEventsWorker directly and checks the
 * server's count of received events. Store access and worker runs go through inBackground. The
 * first case shows a second run sends nothing new; the second shows a refused token gives retry
 * and sends nothing, while a later run with a valid token sends both entries.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.tornemex.paxsdk.APXServer;
import com.tornemex.paxsdk.APXSetupParameter;
import com.tornemex.paxsdk.internal.managers.event.UploadEventsWorker;
import com.tornemex.paxsdk.internal.repository.PaxDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.network.RequestCallable;
import app.repository.InternalRepository;
import backend.ApxContent;
import backend.BackendServer;
import core.ApxContext;

/**
 * Usage statistics: a session and an event the EventsManager records are sent by the upload worker
 * to the content server's statistics endpoint, and not sent twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadEventsTest {
    /**
     * A fresh server per test, stopped in tearDown; its URL is read through getUrl.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs the work on a new single-thread executor and blocks for its result, so a failure in it
     * reaches the test as an exception from get.
     */
    private static <T> T inBackground(Callable<T> work) throws Exception {
        // the store refuses the main thread, as on a device
        Future<T> future = Executors.newSingleThreadExecutor().submit(work);
        return future.get();
    }

    /** The events manager of an app set up for the server with usage statistics on, storing into the repository. */
    private static EventsManager eventsManager(Application app, String server, InternalRepository repository) throws Exception {
        // The app id "app-1" must match the one the token is requested for and the one handed to
        // the worker.
        APXSetupParameter parameter = new APXSetupParameter(app, "app-1", Collections.singletonList(new APXServer(new URL(server))));
        parameter.setCollectUsageStatistics(true);
        ApxContext context = new ApxContext();
        context.setup(parameter);
        EventsManager events = new EventsManager(context);
        events.init(repository, Collections.singletonMap("AdaptiveSDK", "3.16.2"));
        return events;
    }

    @Test
    public void recordedEventsAreUploadedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = backend.getUrl() + "/apx/";
        // The token is fetched first so a valid one is ready when the worker is built.
        String token = token(server);

        InternalRepository repository = new InternalRepository(PaxDatabase.getInstance(app));
        EventsManager events = eventsManager(app, server, repository);
        events.sendSessionStart();
        long end = System.currentTimeMillis() + 10_000;
        // sendSessionStart stores asynchronously, so the test polls every 20 ms for up to 10 s
        // until stored events appear; the assertion fails the test on timeout.
        while (inBackground(() -> repository.loadEvents().getFirst().isEmpty())) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Logged off the main thread since it writes to the store.
        inBackground(() -> events.logEvent("open_content", Collections.singletonMap("content_id", "item-1")));

        UploadEventsWorker worker = worker(app, server, token);

        // Counts are compared by difference because the server's counter may already hold events
        // from earlier work.
        int before = ApxContent.eventsReceived();
        assertEquals(ListenableWorker.Result.success(), inBackground(worker::doWork));
        // Two entries: the stored session start plus the logged event.
        assertEquals(before + 2, ApxContent.eventsReceived());
        // the sent event is marked as sent: a second run has nothing new to send
        assertEquals(ListenableWorker.Result.success(), inBackground(worker::doWork));
        assertEquals(before + 2, ApxContent.eventsReceived());
    }

    @Test
    public void eventsOfAFailedUploadAreSentOnTheRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = backend.getUrl() + "/apx/";
        String token = token(server);

        InternalRepository repository = new InternalRepository(PaxDatabase.getInstance(app));
        EventsManager events = eventsManager(app, server, repository);
        // The store is one per process, so the existing count is taken first and the wait below
        // looks for it to grow rather than for a non-empty store.
        int sessions = inBackground(() -> repository.loadEvents().getFirst().size());
        events.sendSessionStart();
        long end = System.currentTimeMillis() + 10_000;
        while (inBackground(() -> repository.loadEvents().getFirst().size()) == sessions) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        inBackground(() -> events.logEvent("open_content", Collections.singletonMap("content_id", "item-1")));

        int before = ApxContent.eventsReceived();
        // an expired token: the server refuses the upload and the job asks to be retried
        assertEquals(ListenableWorker.Result.retry(), inBackground(worker(app, server, "expired-token")::doWork));
        assertEquals(before, ApxContent.eventsReceived());
        // the retry, with a valid token, sends the session and the event
        assertEquals(ListenableWorker.Result.success(), inBackground(worker(app, server, token)::doWork));
        assertEquals(before + 2, ApxContent.eventsReceived());
        // the store is one per process: no session is left for another case
        inBackground(() -> { repository.deleteEventsOlderThan(Long.MAX_VALUE); return null; });
    }

    private static String token(String server) throws Exception {
        // Posts the credentials to content/token/ with a 5000 ms timeout and reads the token field
        // of the JSON reply, off the main thread like every request here.
        return inBackground(() -> ((JSONObject) new RequestCallable.RequestBuilder(new URL(server + "content/token/"), "POST", "app-1", 5000,
                null, new JSONObject("{\"credentials\":{\"token\":\"pax-token-1\"},\"app_id\":\"app-1\"}"), null, false)
                .build().call().getBody()).getString("token"));
    }

    private static UploadEventsWorker worker(Application app, String server, String token) {
        // The worker reads its server URL, app id, user token and timeout (ms) from this input.
        Data input = new Data.Builder()
                .putString("WORKER_SERVER_URL_KEY", server)
                .putString("WORKER_APP_ID_KEY", "app-1")
                .putString("WORKER_USER_TOKEN_KEY", token)
                .putInt("WORKER_DEFAULT_TIMEOUT_KEY", 5000)
                .build();
        // WorkerParameters are built by hand so doWork can be called directly without WorkManager
        // scheduling it; the run attempt count is 1.
        return new UploadEventsWorker(app, new WorkerParameters(UUID.randomUUID(), input,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(),
                null, null, null, null));
    }
}
