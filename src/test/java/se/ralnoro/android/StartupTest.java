package se.ralnoro.android;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
