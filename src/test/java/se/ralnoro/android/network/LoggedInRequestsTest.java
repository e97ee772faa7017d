/*
 * Launches the app with AppStart and runs ProfileTask.load() before and after TestSession.logIn.
 * Its outcomes are compared with what the backend gives with and without a session. The profile
 * helper turns the listener's single callback into a return value by waiting on the main looper.
 * AppStart.stop runs after each test to end what launch started.
 */
package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.net.requests.ProfileTask;

/**
 * The session header the login stores is sent by every request's default headers: without it the
 * backend answers "not logged in", with it the profile is the logged-in member's.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggedInRequestsTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * Returns the ProfileModel on success or the string "failed", whichever callback arrives
     * first.
     */
    private static Object profile() throws InterruptedException {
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
        TestSession.awaitMain(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void profileNeedsTheSession() throws Exception {
        AppStart.launch();
        // Before logging in, the profile request fails.
        assertEquals("failed", profile());
        TestSession.logIn("erik@example.com", "secret2");
        ProfileModel profile = (ProfileModel) profile();
        assertEquals("Berg", profile.getLastName());
        // Both values come from the backend's record for the logged-in member: last name Berg, and
        // a password that expires in 5 days.
        assertEquals(5, profile.getPasswordInformation().getDaysUntilExpiry());
    }
}
