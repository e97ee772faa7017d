package se.ralnoro.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import se.ralnoro.android.misc.gcm.GCMNetworkService;
import se.ralnoro.android.misc.gcm.GcmTaskScheduler;
import se.ralnoro.android.models.feedback.FeedbackModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * The feedback job: NativeFeedbackFragment schedules it with GcmTaskScheduler, the scheduled job
 * starts GCMNetworkService, which sends the feedback and reports the job result (0 done, 1 retry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackJobTest {
    private BackendServer backend;
    private final List<Intent> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("GcmNetworkService#ACTION_DONE"));
    }

    @After
    public void tearDown() {
        RequestBuilder.backendUrl = null;
        backend.stop();
    }

    private Intent runScheduledFeedbackJob() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackModel feedback = new FeedbackModel().setOs("Android").setDevice("Test device").setOsVersion("14");
        feedback.setFreeText("Works well");
        GcmTaskScheduler.scheduleFeedback(app, feedback);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNetworkService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMNetworkService.class, started).create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void scheduledFeedbackIsSent() throws Exception {
        RequestBuilder.backendUrl = backend.getUrl();

        Intent result = runScheduledFeedbackJob();

        assertTrue(result.getStringExtra("nwmTag").startsWith("sendFeedback_"));
        assertEquals(0, result.getIntExtra("nwmResultCode", -1));
    }

    @Test
    public void unreachableBackendAsksForRetry() throws Exception {
        String url = backend.getUrl();
        backend.stop();
        RequestBuilder.backendUrl = url;
        backend = BackendServer.start(0);

        Intent result = runScheduledFeedbackJob();

        assertEquals(1, result.getIntExtra("nwmResultCode", -1));
    }
}
