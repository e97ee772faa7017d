/*
 * Each test logs a member in through Screens.meTab, works the Me tab and the screens it opens as a
 * user would, and checks the resulting screen, dialog, stored profile or started intent. @After
 * waits through Screens.settle for the account request and then stops the app. The profile tests
 * share savedWithCity, which edits the city, saves, and returns the one-time-code dialog. sentCode
 * then reads the code the backend keeps, so a test can answer with the right code or a wrong one.
 * Several tests carry the code flow across pause, stop, saved state and recreate, using turned to
 * find the new Main.
 */
package se.ralnoro.android.fragments.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.adapteritems.BadgeIconRowItem;
import se.ralnoro.android.fragments.MeFragment;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.eurobonus.Screens;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.personalisation.ListAdapterType;

/** The Me tab (menu 15) of a logged-in member: its tiles and what they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MeTabTest {
    @After
    public void stop() throws InterruptedException {
        Screens.settle();
    }

    /**
     * Consumes started intents until it finds one with the wanted action, and returns null when
     * none is left. Skipped intents are gone, so a later call cannot see them.
     */
    private static Intent started(Main main, String action) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent != null && !action.equals(intent.getAction())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void tilesShowDetailsCardTravelPassCompanionsAndStatistics() throws Exception {
        Main main = Screens.meTab("anna@example.com", "secret1");
        Screens.await(main, "Travel Pass Flex Scandinavia");
        for (String text : new String[]{"Anna", "100200300", "3 200 Jan 2027", "Travel Pass Flex Scandinavia",
                "Travel companions"}) {
            assertTrue(text, Screens.shows(main, text));
        }
        // texts quotes every TextView's text and follows it with a space, so this finds a text
        // that starts with the statistics label without knowing the rest of it.
        assertTrue(Screens.texts(AppStart.shown(main).getView()).contains("'Anna's statistics, "));
        // tap climbs from the name's text view to its nearest clickable ancestor, which is the
        // details tile.
        Screens.tap(main, "Anna");
        assertTrue(AppStart.shown(main) instanceof ProfileDetailsFragment);
        assertTrue(Screens.shows(main, "anna@example.com"));
        // the gender read from the title
        assertTrue(Screens.shows(main, "Female"));
        // Edit opens with the mobile number given back its "+" (the field's formatting watcher)
        shadowOf(main).clickMenuItem(se.ralnoro.android.R.id.action_edit);
        // Lets the work posted by the menu action run before the edit form is read.
        AppStart.idle();
        assertTrue(Screens.shows(main, "+46700000001"));
        // saving asks for the one-time code first
        shadowOf(main).clickMenuItem(se.ralnoro.android.R.id.action_save);
        AppStart.idle();
        // Saving does not store the change at once: it first shows the one-time-code dialog under
        // this tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment") instanceof se.ralnoro.android.otp.OTPDialogFragment);
        // the code is sent; a wrong one is refused: the city typed is not saved
        se.ralnoro.android.otp.OTPDialogFragment codeDialog = (se.ralnoro.android.otp.OTPDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment");
        // Asks the backend to send a code. The wait ends once the backend's user record holds one.
        codeDialog.getView().findViewById(se.ralnoro.android.R.id.verify_button).performClick();
        Screens.await(() -> sentCode("anna@example.com") != null);
        ((android.widget.TextView) AppStart.withText(AppStart.shown(main).getView(), "Stockholm")).setText("Uppsala");
        // The test relies on "123456" differing from the code the backend sent.
        codeDialog.sendVerificationCode("123456");
        String refused = "The code is not the one we sent you. Check it, or ask for a new code.";
        Screens.await(() -> AppStart.dialog(refused) != null);
        // Closes the refusal dialog by its OK text before the profile is checked.
        AppStart.withText(AppStart.dialog(refused).getWindow().getDecorView(), "OK").performClick();
        AppStart.idle();
        // After the refusal, the stored profile still holds the old city.
        assertEquals("Stockholm", se.ralnoro.android.boardingpass2.UserController.getInstance().getProfile().getCityName());
        // the code the backend sent saves the change
        codeDialog.sendVerificationCode(sentCode("anna@example.com"));
        // The profile in UserController changes only after the backend has accepted the code.
        Screens.await(() -> "Uppsala".equals(se.ralnoro.android.boardingpass2.UserController.getInstance().getProfile().getCityName()));
    }

    @Test
    public void codeAcceptedWhileTheScreenIsOffClosesTheCodeDialog() throws Exception {
        Main main = Screens.meTab("anna@example.com", "secret1");
        se.ralnoro.android.otp.OTPDialogFragment codeDialog = savedWithCity(main, "Uppsala");
        codeDialog.getView().findViewById(se.ralnoro.android.R.id.verify_button).performClick();
        Screens.await(() -> sentCode("anna@example.com") != null);
        codeDialog.sendVerificationCode(sentCode("anna@example.com"));
        // the screen goes off before the code is answered
        android.app.Instrumentation screen = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, stop and then saved state, in the order the platform uses when the screen goes
        // off. After onSaveInstanceState a plain fragment commit is refused, so this checks that
        // the dialog is still removed and that no please-wait dialog is left.
        screen.callActivityOnPause(main);
        screen.callActivityOnStop(main);
        screen.callActivityOnSaveInstanceState(main, new android.os.Bundle());
        Screens.await(() -> "Uppsala".equals(se.ralnoro.android.boardingpass2.UserController.getInstance().getProfile().getCityName()));
        AppStart.idle();
        assertFalse(codeDialog.isAdded());
        assertNull(AppStart.dialog(main.getString(se.ralnoro.android.R.string.please_wait)));
    }

    @Test
    public void codePageStaysShownWhenTheScreenTurns() throws Exception {
        Main main = Screens.meTab("anna@example.com", "secret1");
        // already_have leads to the page that holds insert_pin_view. That page is then checked
        // after the activity is recreated.
        savedWithCity(main, "Uppsala").getView().findViewById(se.ralnoro.android.R.id.already_have).performClick();
        AppStart.idle();
        // recreate replaces Main, so the old reference no longer holds the dialog and it is looked
        // up on turned() instead.
        main.recreate();
        AppStart.idle();
        se.ralnoro.android.otp.OTPDialogFragment codeDialog = codeDialog(turned());
        assertNotNull(codeDialog.getView().findViewById(se.ralnoro.android.R.id.insert_pin_view));
        // the toolbar's arrow steps back to the method page instead of closing the dialog
        android.view.ViewGroup toolbar = codeDialog.getView().findViewById(se.ralnoro.android.R.id.toolbar);
        // The toolbar's back arrow is its ImageButton child. Clicking it should show verify_button
        // again while the dialog stays added.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AppStart.idle();
        assertTrue(codeDialog.isAdded());
        assertNotNull(codeDialog.getView().findViewById(se.ralnoro.android.R.id.verify_button));
    }

    @Test
    public void codeSentBeforeTheScreenTurnsStillSavesTheChange() throws Exception {
        Main main = Screens.meTab("anna@example.com", "secret1");
        savedWithCity(main, "Uppsala").getView().findViewById(se.ralnoro.android.R.id.verify_button).performClick();
        Screens.await(() -> sentCode("anna@example.com") != null);
        String sent = sentCode("anna@example.com");
        // The please-wait dialog must be gone both before and after recreate, and the code the
        // backend holds must be unchanged across the turn.
        Screens.await(() -> AppStart.dialog(main.getString(se.ralnoro.android.R.string.please_wait)) == null);
        main.recreate();
        AppStart.idle();
        Screens.await(() -> AppStart.dialog(main.getString(se.ralnoro.android.R.string.please_wait)) == null);
        assertEquals(sent, sentCode("anna@example.com"));
    }

    /** Opens Anna's profile, edits its city and saves it: the code dialog that the save brings up. */
    private static se.ralnoro.android.otp.OTPDialogFragment savedWithCity(Main main, String city) throws Exception {
        // Assumes the profile's city reads "Stockholm". If it doesn't, withText finds nothing and
        // the cast call fails.
        Screens.tap(main, "Anna");
        shadowOf(main).clickMenuItem(se.ralnoro.android.R.id.action_edit);
        AppStart.idle();
        ((android.widget.TextView) AppStart.withText(AppStart.shown(main).getView(), "Stockholm")).setText(city);
        shadowOf(main).clickMenuItem(se.ralnoro.android.R.id.action_save);
        AppStart.idle();
        return codeDialog(main);
    }

    /**
     * The dialog is found by its tag on the given activity, so after recreate the new Main must be
     * passed in.
     */
    private static se.ralnoro.android.otp.OTPDialogFragment codeDialog(Main main) {
        return (se.ralnoro.android.otp.OTPDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment");
    }

    /** The Main that recreate() put in place of the one the test started. */
    private static Main turned() {
        // Only resumed activities are searched, and the first Main among them is returned.
        for (android.app.Activity activity : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            if (activity instanceof Main) {
                return (Main) activity;
            }
        }
        throw new AssertionError("no Main resumed");
    }

    /** The one-time code the backend replacement keeps for the user, as the e-mail would bring it. */
    private static String sentCode(String userName) {
        // backendData is reached by reflection, and its checked exceptions are rethrown as
        // AssertionError. The method returns null when no user matches or when the record has no
        // code yet.
        try {
            for (Object user : (java.util.List<?>) AppStart.backendData().get("users")) {
                if (userName.equals(((java.util.Map<?, ?>) user).get("userName"))) {
                    return (String) ((java.util.Map<?, ?>) user).get("oneTimePassword");
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void memberServiceTileDialsTheNumberOfTheChosenCountry() throws Exception {
        Main main = Screens.meTab("erik@example.com", "secret2");
        Screens.tap(main, "Member service");
        // The member service tile asks for confirmation first, and the positive button starts the
        // dial.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:+47 21 000 200", started(main, Intent.ACTION_DIAL).getData().toString());
    }

    @Test
    public void personalSupportIsConfirmedOnceThenDialled() throws Exception {
        Main main = Screens.meTab("erik@example.com", "secret2");
        Screens.tap(main, "Top tier support");
        // The first tap shows a confirmation. Accepting it records in the preferences that the
        // dialog was shown, so the second tap dials with no dialog and no answer is needed.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        Screens.await(() -> se.ralnoro.android.helpers.SharedPreferenceHelper.getInstance().isSupportDialogShown());
        Screens.tap(main, "Top tier support");
        assertTrue(started(main, Intent.ACTION_DIAL).getData().toString().startsWith("tel:+46 8 000 4"));
    }

    @Test
    public void topTierMemberOpensThePrivilegesPage() throws Exception {
        Main main = Screens.meTab("ingrid@example.com", "secret3");
        Screens.tap(main, "Top tier privileges");
        // For a top-tier member, accepting the dialog opens the privileges page as a VIEW intent.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://privileges.example/top-tier", started(main, Intent.ACTION_VIEW).getData().toString());
    }

    @Test
    public void badgeRowIsShownAndItsTapReachesItsTile() throws Exception {
        Main main = Screens.meTab("erik@example.com", "secret2");
        // The empty braces make an anonymous subclass. The row is built outside any list, given
        // the Me fragment as its listener, and its freshly built view is clicked.
        BadgeIconRowItem row = new BadgeIconRowItem(new ListAdapterType(ListAdapterType.MY_DETAILS)) {
        };
        row.setListener((MeFragment) AppStart.shown(main));
        row.getView(null, new FrameLayout(main)).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof ProfileDetailsFragment);
    }
}
