package se.ralnoro.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;

/** Starts of the app after AppStart.launch: again from the launcher, or from a link or a notification. */
final class Shell {
    private Shell() {
    }

    /** Opens a link the way the system does: SplashActivity, then the Main it starts. */
    static Main openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return through(view);
    }

    /** Starts the app again from the launcher. */
    static Main relaunch() {
        Application app = RuntimeEnvironment.getApplication();
        return through(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Main through(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        AppStart.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /** Starts Main with an intent Main is given directly (a notification's or a shortcut's). */
    static Main start(Intent intent) {
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        AppStart.idle();
        return main;
    }

    static AlertDialog shownAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("dialog shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
