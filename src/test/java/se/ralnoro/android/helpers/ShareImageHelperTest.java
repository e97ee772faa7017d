package se.ralnoro.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The splash screen clears shared screenshots older than a day; newer ones may still be read by
 * the app they were shared with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareImageHelperTest {

    @Test
    public void deletesOnlyOldShareFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        File old = new File(dir, "share_1.png");
        File fresh = new File(dir, "share_2.png");
        old.createNewFile();
        fresh.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);

        ShareImageHelper.deleteOldShareFiles(context);

        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
