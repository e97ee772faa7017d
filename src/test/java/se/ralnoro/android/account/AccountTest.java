/*
 * Drives account jobs through Main against the backend replacement: each test launches through
 * AppStart, logs a member in through TestSession where one is needed, and waits on main-thread
 * conditions with TestSession.awaitMain. Alerts are found by an exact text through
 * AppStart.dialog, read through the platform's message id and dismissed with the positive button.
 * Two tests build a second Main from the first one's intent to stand for the app reopened by a
 * logged-in member, whose start then shows the alert under test.
 */
package se.ralnoro.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.AcceptTocFragment;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.password.ChangePasswordFragment;
import se.ralnoro.android.fragments.password.ResetPasswordFragment;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.fragments.settings.SettingsScreensTest;
import se.ralnoro.android.fragments.signup.SignUpFragment;
import se.ralnoro.android.helpers.PinHasher;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.user.LatestTocModel;
import se.ralnoro.android.user.requests.LatestTocRequest;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.SASBlueButton;

/**
 * Account jobs from the start: log out from the settings list, recover a forgotten password and
 * sign up (auto-login into the PIN set-up) from the login screen, change a password when the start
 * warns that it is about to expire, and accept new terms from the home screen's prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * Throws if the dialog has no view with this id, or if that view is not a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the alert with this title and returns its message. */
    static String awaitAlert(String title) throws InterruptedException {
        // Waits until a showing dialog holds a view with exactly this title text; AppStart.dialog
        // returns null until then.
        TestSession.awaitMain(() -> AppStart.dialog(title) != null);
        return text(AppStart.dialog(title), android.R.id.message);
    }

    /** Presses the positive button of the alert with this title. */
    static void confirm(String title) throws InterruptedException {
        awaitAlert(title);
        // button1 is the platform id of an alert's positive button; idling afterwards runs what
        // the click posted.
        AppStart.dialog(title).findViewById(android.R.id.button1).performClick();
        AppStart.idle();
    }

    @Test
    public void logOutFromTheSettingsList() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        // A stored PIN hash is set first, so the test can see log-out clear it to an empty string.
        AppPreferences.setPinCode(PinHasher.hash("4711"));
        // Items are found by id only in the drawer list shown at the time, so -1 is looked up
        // after the -2 tap and this order matters.
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, -1);
        confirm(main.getString(R.string.logout_title));
        // Log-out leaves no profile and no PIN, and the content frame shows the home fragment
        // again.
        assertTrue(UserController.getInstance().isLoggedOut());
        assertEquals(null, UserController.getInstance().getProfile());
        assertEquals("", AppPreferences.getPinCode());
        assertTrue(AppStart.shown(main) instanceof MySasFragment);
    }

    /** The login screen from the Me tab's login tile. */
    static View openLogin(Main main) {
        // The drawer item with id 15 brings up the Me tab's list.
        AppStart.tapMenu(main, 15);
        View me = main.findViewById(R.id.me_list_view);
        // The list is measured and laid out at 1080 by 1920 by hand, so it builds its rows;
        // without a layout pass it has no children for first to search.
        me.measure(0, 0);
        me.layout(0, 0, 1080, 1920);
        // The first SASBlueButton found depth first is the login tile. If none was laid out, first
        // returns null and this call throws.
        LogInTest.first(me, SASBlueButton.class).performClick();
        AppStart.idle();
        return AppStart.shown(main).getView();
    }

    @Test
    public void recoverAForgottenPassword() throws Exception {
        Main main = AppStart.launch();
        openLogin(main).findViewById(R.id.forgotten_password).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof ResetPasswordFragment);

        View reset = AppStart.shown(main).getView();
        ((EditText) reset.findViewById(R.id.email_address_text_input)).setText("nobody@example.com");
        reset.findViewById(R.id.reset_password_button).performClick();
        // An address the backend does not know gets an alert titled Forgot password, holding the
        // server's message. The alert is dismissed before the known address is tried.
        assertEquals("We could not find an account for nobody@example.com.", awaitAlert("Forgot password"));
        confirm("Forgot password");

        ((EditText) reset.findViewById(R.id.email_address_text_input)).setText("anna@example.com");
        reset.findViewById(R.id.reset_password_button).performClick();
        // A known address ends with the check-email alert, and pressing its positive button
        // returns to the login screen.
        confirm(main.getString(R.string.check_email));
        assertTrue(AppStart.shown(main) instanceof LogInFragment);
    }

    @Test
    public void changeThePasswordAboutToExpire() throws Exception {
        Main first = AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        // The app opened again by the logged-in member: the profile says the password expires in 5 days
        Main main = Robolectric.buildActivity(Main.class, first.getIntent()).setup().get();
        // The message carries the day count from the server's profile, and pressing the positive
        // button opens ChangePasswordFragment.
        assertEquals("Your password expires in 5 days.", awaitAlert(main.getString(R.string.password_about_to_expire)));
        confirm(main.getString(R.string.password_about_to_expire));
        assertTrue(AppStart.shown(main) instanceof ChangePasswordFragment);

        View change = AppStart.shown(main).getView();
        ((EditText) change.findViewById(R.id.current_password_text_input)).setText("secret2");
        ((EditText) change.findViewById(R.id.new_password_text_input)).setText("secret3");
        ((EditText) change.findViewById(R.id.repeat_password_text_input)).setText("secret3");
        change.findViewById(R.id.change_password_button).performClick();
        // Success shows only as the password-changed alert; logging in with the new password then
        // checks it against the backend.
        TestSession.awaitMain(() -> AppStart.dialog(main.getString(R.string.password_changed)) != null);
        TestSession.logIn("erik@example.com", "secret3");
    }

    @Test
    public void signUpLogsTheNewMemberIn() throws Exception {
        Main main = AppStart.launch();
        openLogin(main).findViewById(R.id.register_button).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof SignUpFragment);
        View form = AppStart.shown(main).getView();
        ((EditText) form.findViewById(R.id.edit_text_username)).setText("nils@example.com");
        ((EditText) form.findViewById(R.id.edit_text_password)).setText("secret9");
        ((EditText) form.findViewById(R.id.edit_text_phone_number)).setText("+46701234567");
        ((EditText) form.findViewById(R.id.edit_text_first_name)).setText("Nils");
        ((EditText) form.findViewById(R.id.edit_text_last_name)).setText("Holm");
        // Picks the spinner entry with this shown text, as SettingsScreensTest.choose does on the
        // settings screens.
        SettingsScreensTest.choose(form.findViewById(R.id.gender_spinner), "Male");
        // The first ScandinavianBoldTextView in the form opens the birth-date picker, and takeDate
        // accepts its default date, checked below.
        LogInTest.first(form, ScandinavianBoldTextView.class).performClick();
        SettingsScreensTest.takeDate();
        // an adult's form asks for no guardian: the guardian's fields sit in their hidden block
        assertFalse(form.findViewById(R.id.edit_text_guardian_name).isShown());
        // The countries come from the server
        SettingsScreensTest.choose(form.findViewById(R.id.country_spinner), "Sweden");
        ((CheckBox) form.findViewById(R.id.checkbox_signup_toc)).setChecked(true);
        // Drains the intents queued during start-up, so the next started activity read is the one
        // the sign-up causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start queued
        }
        // Here the first SASBlueButton is the form's submit button. The wait uses peek, which
        // leaves the intent in place for getNextStartedActivity on the next line.
        LogInTest.first(form, SASBlueButton.class).performClick();
        TestSession.awaitMain(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(InsertPinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UserController.LoginState.LOGGED_IN_TO_SSO, UserController.getInstance().getLoginState());
        assertEquals("Nils", UserController.getInstance().getProfile().getFirstName());
        assertEquals("Sweden", UserController.getInstance().getProfile().getCountryName());
        assertEquals("Male", UserController.getInstance().getProfile().getGenderFromTitle());
        // the birth date picked (the picker's default, 20 years ago today) reads back
        Calendar born = Calendar.getInstance();
        // Only the year is moved back by 20, so the expected date keeps today's day and month; it
        // is formatted dd/MM/yyyy as the profile stores it.
        born.set(Calendar.YEAR, born.get(Calendar.YEAR) - 20);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(born.getTime()), UserController.getInstance().getProfile().getBirthDate());
        // After a sign-up with Sweden as the country, the stored currency is expected to be SEK.
        assertEquals("SEK", SharedPreferenceHelper.getInstance().getCurrency());
    }

    @Test
    public void acceptTheNewTerms() throws Exception {
        Main first = AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        // The app opened again by a member who has not accepted the latest terms
        Main main = Robolectric.buildActivity(Main.class, first.getIntent()).setup().get();
        // Waits for the terms alert by its title and presses its positive button, which must open
        // AcceptTocFragment.
        confirm("New terms and conditions");
        assertTrue(AppStart.shown(main) instanceof AcceptTocFragment);
        // The accept action in the toolbar
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu holds the accept item and
        // handled it; the wait below then covers the request that sends the acceptance.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_accept, 0));
        TestSession.awaitMain(() -> !(AppStart.shown(main) instanceof AcceptTocFragment));

        // The server has the acceptance: no newer terms are offered
        List<String> latest = new ArrayList<>();
        // Asks the server directly whether newer terms exist. Each callback adds one entry, so the
        // wait ends on whichever reply comes first: onSuccess would mean terms are still offered,
        // and onError carries the server's message.
        new LatestTocRequest(new LatestTocRequest.LatestTocCallback() {
            @Override
            public void onSuccess(LatestTocModel toc) {
                latest.add("new terms");
            }

            @Override
            public void onError(boolean fromCache, String error) {
                latest.add(error);
            }
        }).load();
        TestSession.awaitMain(() -> !latest.isEmpty());
        // Getting the no-new-terms error rather than a success shows the acceptance was stored.
        assertEquals("There are no new terms.", latest.get(0));
    }
}
