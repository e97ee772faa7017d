/*
 * Checks the deep-link path from the launcher activity to the downloads list. The first test runs
 * it with Main already open, and the second starts a new Main from the forwarded intent. Both find
 * the shown fragment's list, look rows up by title through MediaSteps, and judge selection by each
 * row's check box. The first test then deletes the selection and checks both the list and the
 * files on disk. The second only checks the selection.
 */
package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.models.dm.DmItemModel;

/**
 * The tab's links: the "downloads are large" reminder's link opens the downloads list with
 * everything selected, with the app running or started by it, and deleting the selection removes
 * the files and empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Runs before AppStart.launch in each test, so no state carries over from an earlier test's
     * application and the tab opens on the catalog.
     */
    @Before
    public void start() throws Exception {
        MediaSteps.freshDevice();
    }

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void reminderLinkSelectsAllDownloadsAndDeleteRemovesThem() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);
        // Both models are kept so their file paths can be checked after the delete.
        DmItemModel paper = MediaSteps.download(list, "Morning Daily");
        DmItemModel game = MediaSteps.download(list, "Sky Puzzle");

        // the reminder notification's link, as the launcher activity receives it; it hands the link
        // on to the running Main (single task), which gets it as a new intent
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://digitalmedia/deleteAll"));
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pauses Main the way the system does when the launcher activity comes in front of it. The
        // resume calls below balance this pause.
        system.callActivityOnPause(main);
        // Robolectric records the intent SplashActivity starts but does not launch it, so the test
        // takes it from the application's shadow further down.
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        AppStart.idle();
        // Passes the forwarded intent to the existing Main as a new intent rather than creating
        // another instance.
        system.callActivityOnNewIntent(main, shadowOf(app).getNextStartedActivity());
        system.callActivityOnResume(main);
        // Instrumentation has no call for onPostResume, and the method is protected, so reflection
        // completes the resume sequence.
        Method postResume = Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(main);
        AppStart.idle();
        // The same instance stays in use, because a single-task activity receives the link instead
        // of being recreated.
        Main linked = main;

        NewspapersFragment tab = (NewspapersFragment) AppStart.shown(linked);
        ListView downloads = tab.getView().findViewById(R.id.newspapers_list_view);
        // A visible check box means the list is in selection mode with this download selected.
        assertEquals(View.VISIBLE, MediaSteps.row(downloads, "Morning Daily").findViewById(R.id.check_box).getVisibility());
        // Evening Post was never downloaded, and item returns -1 for it, so only downloaded items
        // are listed.
        assertTrue(MediaSteps.item(downloads, "Evening Post") < 0);

        // menuItem searches the whole decor view, so the button is found whether the action bar or
        // an action mode holds it.
        MediaSteps.menuItem(linked.getWindow().getDecorView(), R.id.delete_selected).performClick();
        MediaSteps.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        // Once nothing is left, position 1 holds the empty-downloads text instead of a model.
        assertEquals(linked.getString(R.string.dm_downloads_empty_text), downloads.getAdapter().getItem(1));
        assertFalse(new File(paper.getLocalFilePath()).exists());
        assertFalse(new File(game.getLocalFilePath()).exists());
    }

    @Test
    public void reminderLinkOnAColdStartSelectsAllDownloads() throws Exception {
        // This download is made in one app run. The link then arrives without the running Main
        // being paused or given a new intent.
        MediaSteps.download(MediaSteps.openTab(AppStart.launch()), "Morning Daily");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://digitalmedia/deleteAll"))).setup();
        AppStart.idle();
        // Builds a new Main from the intent SplashActivity started, so the link reaches Main
        // through its creation.
        Main linked = Robolectric.buildActivity(Main.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppStart.idle();

        ListView downloads = AppStart.shown(linked).getView().findViewById(R.id.newspapers_list_view);
        assertEquals(View.VISIBLE, MediaSteps.row(downloads, "Morning Daily").findViewById(R.id.check_box).getVisibility());
        assertTrue(MediaSteps.item(downloads, "Evening Post") < 0);
    }
}
