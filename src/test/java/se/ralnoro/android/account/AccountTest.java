package se.ralnoro.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.password.ChangePasswordFragment;
import se.ralnoro.android.fragments.password.ResetPasswordFragment;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.PinHasher;
import se.ralnoro.android.views.generic.SASBlueButton;

/**
 * Account jobs from the start: log out from the settings list, recover a forgotten password from
 * the login screen, and change a password when the start warns that it is about to expire.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The alert shown with this title, or null. */
    static Dialog shown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView titleView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && titleView != null && title.equals(titleView.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the alert with this title and returns its message. */
    static String awaitAlert(String title) throws InterruptedException {
        TestSession.awaitMain(() -> shown(title) != null);
        return text(shown(title), android.R.id.message);
    }

    /** Presses the positive button of the alert with this title. */
    static void confirm(String title) throws InterruptedException {
        awaitAlert(title);
        shown(title).findViewById(android.R.id.button1).performClick();
        AppStart.idle();
    }

    @Test
    public void logOutFromTheSettingsList() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppPreferences.setPinCode(PinHasher.hash("4711"));
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, -1);
        confirm(main.getString(R.string.logout_title));
        assertTrue(UserController.getInstance().isLoggedOut());
        assertEquals(null, UserController.getInstance().getProfile());
        assertEquals("", AppPreferences.getPinCode());
        assertTrue(AppStart.shown(main) instanceof MySasFragment);
    }

    @Test
    public void recoverAForgottenPassword() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 15);
        View me = main.findViewById(R.id.me_list_view);
        me.measure(0, 0);
        me.layout(0, 0, 1080, 1920);
        LogInTest.first(me, SASBlueButton.class).performClick();
        AppStart.idle();
        AppStart.shown(main).getView().findViewById(R.id.forgotten_password).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof ResetPasswordFragment);

        View reset = AppStart.shown(main).getView();
        ((EditText) reset.findViewById(R.id.email_address_text_input)).setText("nobody@example.com");
        reset.findViewById(R.id.reset_password_button).performClick();
        assertEquals("We could not find an account for nobody@example.com.", awaitAlert("Forgot password"));
        confirm("Forgot password");

        ((EditText) reset.findViewById(R.id.email_address_text_input)).setText("anna@example.com");
        reset.findViewById(R.id.reset_password_button).performClick();
        confirm(main.getString(R.string.check_email));
        assertTrue(AppStart.shown(main) instanceof LogInFragment);
    }

    @Test
    public void changeThePasswordAboutToExpire() throws Exception {
        Main first = AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        // The app opened again by the logged-in member: the profile says the password expires in 5 days
        Main main = Robolectric.buildActivity(Main.class, first.getIntent()).setup().get();
        assertEquals("Your password expires in 5 days.", awaitAlert(main.getString(R.string.password_about_to_expire)));
        confirm(main.getString(R.string.password_about_to_expire));
        assertTrue(AppStart.shown(main) instanceof ChangePasswordFragment);

        View change = AppStart.shown(main).getView();
        ((EditText) change.findViewById(R.id.current_password_text_input)).setText("secret2");
        ((EditText) change.findViewById(R.id.new_password_text_input)).setText("secret3");
        ((EditText) change.findViewById(R.id.repeat_password_text_input)).setText("secret3");
        change.findViewById(R.id.change_password_button).performClick();
        TestSession.awaitMain(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (dialog.isShowing() && message != null && main.getString(R.string.password_changed).equals(message.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        TestSession.logIn("erik@example.com", "secret3");
    }
}
