/*
 * Follows a crew rating from its deep link to the job that sends it. rateTheCrew opens the link in
 * SplashActivity, starts the Main activity the splash launched, gives four stars, sends, and
 * returns the service intent the app started. run listens for the job-done local broadcast, starts
 * GCMNetworkService with that intent and waits for the result. The second test points the backend
 * URL at a closed port before running, so the send fails and the result code asks for a retry.
 */
package se.ralnoro.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.misc.gcm.GCMNetworkService;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Crew rating: the screen of the rating link queues the rating as a job, the app's job service
 * sends it and reports the job result (0 done, 1 retry).
 */
@RunWith(RobolectricTestRunner.class)
public class CrewRatingJobTest {
    /**
     * Collects done broadcasts; run returns the first one, so each test runs a single job.
     */
    private final List<Intent> results = new ArrayList<>();

    @After
    public void stop() {
        AppStart.stop();
    }

    /** Opens the rating link, gives four stars and sends; returns the job service's start. */
    private Intent rateTheCrew() throws Exception {
        AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://ratecrew?flightNo=XA1453&departureDate=2026-12-20"));
        Robolectric.buildActivity(SplashActivity.class, link.setPackage(app.getPackageName())).setup();
        AppStart.idle();
        // Main is built from the intent the splash started, so it receives whatever the splash put
        // into that intent.
        Main main = Robolectric.buildActivity(Main.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppStart.idle();
        View screen = AppStart.shown(main).getView();
        screen.findViewById(R.id.rateBtn4).performClick();
        screen.findViewById(R.id.send_feedback_button).performClick();
        AppStart.idle();
        // The dialog with this title must be showing before the started service is read.
        assertNotNull(AppStart.dialog(main.getString(R.string.rate_crew_dialog_title)));
        return shadowOf(app).getNextStartedService();
    }

    private Intent run(Intent job) throws InterruptedException {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("GcmNetworkService#ACTION_DONE"));
        // startCommand(0, 1) delivers the job intent with no flags and start id 1.
        Robolectric.buildService(GCMNetworkService.class, job).create().startCommand(0, 1);
        TestSession.awaitMain(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void crewRatingFromItsLinkIsSent() throws Exception {
        Intent result = run(rateTheCrew());
        assertTrue(result.getStringExtra("nwmTag").startsWith("rateFlight"));
        assertEquals(0, result.getIntExtra("nwmResultCode", -1));
    }

    @Test
    public void unreachableBackendAsksForRetry() throws Exception {
        Intent job = rateTheCrew();
        // Binding port 0 takes a free port, and closing it straight away leaves a port with
        // nothing listening, so the job's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            RequestBuilder.backendUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        assertEquals(1, run(job).getIntExtra("nwmResultCode", -1));
    }
}
