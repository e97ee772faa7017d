package se.ralnoro.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.PinHasher;
import se.ralnoro.android.views.InsertPinEditText;
import se.ralnoro.android.views.generic.SASBlueButton;

/**
 * The one login through the screens: the Me tab's login tile opens LogInFragment; a wrong password
 * shows the server's message, the right one starts the PIN set-up, and the PIN entered twice ends
 * the login (the drawer then offers the logged-in items).
 */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    /** The first view of this type under root, depth first. */
    public static <T extends View> T first(View root, Class<T> type) {
        // The root is checked before its children, so a matching ViewGroup is returned instead of
        // a match inside it; null means no view matched.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the PIN into the pin fields one digit a field, as the keyboard does. */
    public static void typePin(Activity pinScreen, String pin) {
        ViewGroup fields = pinScreen.findViewById(R.id.pin_layout);
        // Digit i goes into the i-th child of pin_layout, so the PIN must be no longer than the
        // row of fields; idling afterwards lets the screen react to the last digit.
        for (int i = 0; i < pin.length(); i++) {
            ((InsertPinEditText) fields.getChildAt(i)).getEditText().setText(pin.substring(i, i + 1));
        }
        AppStart.idle();
    }

    @Test
    public void logInFromTheMeTabAndSetThePin() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 15);
        View me = main.findViewById(R.id.me_list_view);
        me.measure(0, 0);
        me.layout(0, 0, 1080, 1920);
        first(me, SASBlueButton.class).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof LogInFragment);

        View login = AppStart.shown(main).getView();
        TextView error = login.findViewById(R.id.error_text);
        ((EditText) login.findViewById(R.id.username_input)).setText("anna@example.com");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("wrong");
        login.findViewById(R.id.log_in_button).performClick();
        // A wrong password shows the server's message in error_text on the login screen, not in a
        // dialog.
        TestSession.awaitMain(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The user name or password is wrong.", error.getText().toString());

        // Intents queued so far are drained, so the intent read after the right password is the
        // PIN set-up.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start queued
        }
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("secret1");
        login.findViewById(R.id.log_in_button).performClick();
        TestSession.awaitMain(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent setUp = shadowOf(main).getNextStartedActivity();
        assertEquals(InsertPinActivity.class.getName(), setUp.getComponent().getClassName());
        // Right after the password, the state is only LOGGED_IN_TO_SSO; isLoggedIn is checked only
        // after the PIN has been set.
        assertEquals(UserController.LoginState.LOGGED_IN_TO_SSO, UserController.getInstance().getLoginState());

        ActivityController<InsertPinActivity> pin = Robolectric.buildActivity(InsertPinActivity.class, setUp).setup();
        AppStart.idle();
        typePin(pin.get(), "4711");
        // After the first four digits, the header asks for the PIN again. The second, matching
        // entry finishes the screen and stores the PIN's hash.
        assertEquals(main.getString(R.string.re_enter_pin), ((TextView) pin.get().findViewById(R.id.txt_header)).getText().toString());
        typePin(pin.get(), "4711");
        assertTrue(pin.get().isFinishing());
        assertTrue(UserController.getInstance().isLoggedIn());
        assertEquals(PinHasher.hash("4711"), AppPreferences.getPinCode());
        // The drawer now offers the logged-in items
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, 11);
    }

    @Test
    public void loginLinkOpensTheLoginScreen() throws Exception {
        AppStart.launch();
        Main linked = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://login"))).setup().get();
        AppStart.idle();
        assertTrue(AppStart.shown(linked) instanceof LogInFragment);
    }
}
