/*
 * Exercises the dialogs Main raises at launch, under Robolectric: the intro on a first start, a
 * forced or optional upgrade prompt chosen by the installed version name, the passport-expiry hint
 * and the password prompt for a logged-in member. Each test launches through AppStart, often logs
 * in through TestSession, then calls Shell.relaunch so the start-up checks run again against what
 * was stored. Dialogs are found by fragment tag or by title and driven by clicking their buttons.
 * Each click is followed by AppStart.idle, so queued main-looper work has run before the next
 * assertion.
 */
package se.ralnoro.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.IntroDialogFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.passengerlist.PassportDetailsFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.PassportModel;

/** The dialogs Main shows at the start: the intro, the upgrade dialogs and the passport hint. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    @After
    public void stop() {
        // JUnit runs this after every test, whether it passed or failed.
        AppStart.stop();
    }

    @Test
    public void introShowsOnTheFirstStartOnly() throws Exception {
        // a fresh install has no intro version stored (the helper outlives a test's preferences)
        SharedPreferenceHelper.getInstance().setIntroVersion(0);
        // With the intro version at 0, Main adds the intro under the tag "IntroDialogFragment".
        // The lookup is cast and used directly, so a missing intro fails with a
        // NullPointerException rather than with an assertion message.
        Main main = AppStart.launch();
        IntroDialogFragment intro = (IntroDialogFragment) main.getSupportFragmentManager().findFragmentByTag("IntroDialogFragment");
        View view = intro.getView();
        assertEquals(main.getString(R.string.intro_title_1), ((TextView) view.findViewById(R.id.title)).getText().toString());
        // With next gone, the done button is the way this page closes the intro.
        assertEquals(View.GONE, view.findViewById(R.id.next).getVisibility());
        // Showing the intro stores 16 as the intro version, and the relaunch below relies on that
        // stored value.
        assertEquals(16, SharedPreferenceHelper.getInstance().getIntroVersion());
        view.findViewById(R.id.done).performClick();
        // The dismissal runs on the main looper, so idling is needed before the tag lookup can
        // come back null.
        AppStart.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("IntroDialogFragment"));

        // The second launch finds version 16 already stored and adds no intro fragment.
        Main again = Shell.relaunch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("IntroDialogFragment"));
    }

    /**
     * Writes versionName into the package info that Robolectric's shadow package manager returns
     * for the app itself. Main reads it on its next launch.
     */
    private static void installedVersion(String versionName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private static AlertDialog upgradeDialog(Main main) throws Exception {
        // The upgrade fragment appears asynchronously, so this polls until the "UpgradeWindow" tag
        // exists. It then idles so the fragment's dialog is built before getDialog is called.
        TestSession.awaitMain(() -> main.getSupportFragmentManager().findFragmentByTag("UpgradeWindow") != null);
        AppStart.idle();
        DialogFragment upgrade = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpgradeWindow");
        return (AlertDialog) upgrade.getDialog();
    }

    @Test
    public void oldVersionMustUpgradeNewerMayWait() throws Exception {
        // below the backend's minimum version: one button, to the store, and the app closes
        installedVersion("19.0");
        Main main = AppStart.launch();
        AlertDialog forced = upgradeDialog(main);
        assertEquals(main.getString(R.string.invalid_version_alert_title), Shell.title(forced));
        assertEquals("This version of the app is no longer supported. Please update to continue.",
                ((TextView) forced.findViewById(android.R.id.message)).getText().toString());
        // A hidden negative button reports isShown false, so a forced upgrade offers no way to
        // dismiss it.
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        Application app = RuntimeEnvironment.getApplication();
        // Clearing earlier started activities makes getNextStartedActivity return the intent fired
        // by the positive button.
        shadowOf(app).clearNextStartedActivities();
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store intent's data is a details URI whose id is the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // After sending the user to the store, the forced path finishes Main.
        assertTrue(main.isFinishing());

        // below the latest version only: the dialog can be cancelled
        installedVersion("22.0");
        // With version 22.0 the relaunch shows the optional variant of the same "UpgradeWindow"
        // dialog.
        Main later = Shell.relaunch();
        AlertDialog optional = upgradeDialog(later);
        assertEquals("A new version of the app is available.",
                ((TextView) optional.findViewById(android.R.id.message)).getText().toString());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle();
        // Cancelling the optional prompt leaves Main running.
        assertFalse(later.isFinishing());
    }

    @Test
    public void passportExpiringSoonIsHintedAtTheStart() throws Exception {
        AppStart.launch();
        // The login comes first because the passport is stored under the user name that
        // UserController holds.
        TestSession.logIn("anna@example.com", "secret1");
        PassportModel passport = new PassportModel();
        passport.setPassportNumber("P1234567");
        // The expiry is 30 days out: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. The L suffix keeps
        // the product in long arithmetic, since the value exceeds Integer.MAX_VALUE
        // (2,147,483,647).
        passport.setExpireDate(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        SharedPreferenceHelper.getInstance().setPassport(passport, UserController.getInstance().getUserName());

        // The passport was stored after the first launch, so only a relaunch runs the start-up
        // check that finds it.
        Main main = Shell.relaunch();
        // The hint is looked up by its title string rather than by a fragment tag.
        AlertDialog hint = (AlertDialog) AppStart.dialog(main.getString(R.string.your_passport));
        assertNotNull("passport hint shown", hint);
        assertTrue(((TextView) hint.findViewById(android.R.id.message)).getText().toString().startsWith("Just a hint, your passport will expire on"));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // Accepting the hint opens the passport details screen.
        assertTrue(AppStart.shown(main) instanceof PassportDetailsFragment);
    }

    @Test
    public void memberStartOffersToChangeThePassword() throws Exception {
        AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        Main main = Shell.relaunch();
        // The password prompt is added asynchronously under the "AlertDialogFragment" tag, so the
        // test waits for it before idling and reading it.
        TestSession.awaitMain(() -> main.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        AppStart.idle();
        AlertDialog password = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment")).getDialog();
        assertEquals(main.getString(R.string.password_about_to_expire), Shell.title(password));
        // The check requires only that "120" appears somewhere in the message text.
        assertTrue(((TextView) password.findViewById(android.R.id.message)).getText().toString().contains("120"));
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof se.ralnoro.android.fragments.password.ChangePasswordFragment);
    }
}
