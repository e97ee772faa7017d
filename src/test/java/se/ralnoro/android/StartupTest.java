/*
 * Checks that the launcher path ends on Main with MySasFragment in its content frame, and that two
 * more seconds of main-looper time start no further activity. AppStart.stop then ends any session
 * and frees the backend.
 */
package se.ralnoro.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.MySasFragment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void launcherReachesMainWithTheHomeTab() throws Exception {
        Main main = AppStart.launch();
        assertTrue("home tab shown", AppStart.shown(main) instanceof MySasFragment);
        // the splash's fallback a second later starts no second Main
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
