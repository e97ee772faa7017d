package se.ralnoro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.PinHasher;
import se.ralnoro.android.models.LoginModel;

/**
 * The app PIN (drawer item 6 opens InsertPinActivity): set up after login (enter twice, stored
 * hashed, login completed) and checked before the payment details with three tries (result 2
 * after the third wrong PIN, which logs the user out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class PinInputTest {

    static class NoLoginFlow implements UserController.LoginFlowListener {
        @Override
        public void onDataChanged() {
        }

        @Override
        public void onLoggedIn(LoginModel model) {
        }

        @Override
        public void onLogout() {
        }
    }

    private boolean initialisedHere;

    @Before
    public void setUp() {
        // UserController is a process-wide singleton; other tests may have set it up already.
        try {
            UserController.getInstance();
        } catch (IllegalStateException notYet) {
            UserController.init2(new NoLoginFlow());
            initialisedHere = true;
        }
        AppPreferences.setPinCounter(3);
    }

    @After
    public void tearDown() throws Exception {
        if (initialisedHere) {
            java.lang.reflect.Field instance = UserController.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static PinInputFragment start(Intent intent, ActivityController<InsertPinActivity>[] holder) {
        ActivityController<InsertPinActivity> controller = Robolectric.buildActivity(InsertPinActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        holder[0] = controller;
        return (PinInputFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void pinSetUpStoresTheHashAndCompletesLogin() {
        UserController.getInstance().setLoginState(UserController.LoginState.LOGGED_IN_TO_SSO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsertPinActivity.class).putExtra("PIN_SETUP_EXTRA", true);
        @SuppressWarnings("unchecked") ActivityController<InsertPinActivity>[] holder = new ActivityController[1];
        PinInputFragment fragment = start(intent, holder);

        fragment.onPinCodeSaved("4711");
        assertEquals(PinHasher.hash("4711"), AppPreferences.getPinCode());
        assertFalse(holder[0].get().isFinishing());

        fragment.onPinCodeSaved("4711");
        assertTrue(holder[0].get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(holder[0].get()).getResultCode());
        assertTrue(UserController.getInstance().isLoggedIn());
        assertTrue(AppPreferences.isLoggedIn());
    }

    @Test
    public void threeWrongPinsEndWithResultTwo() {
        AppPreferences.setPinCode(PinHasher.hash("4711"));
        @SuppressWarnings("unchecked") ActivityController<InsertPinActivity>[] holder = new ActivityController[1];
        PinInputFragment fragment = start(new Intent(RuntimeEnvironment.getApplication(), InsertPinActivity.class), holder);

        fragment.onPinCodeVerified("0000");
        fragment.onPinCodeVerified("1111");
        assertEquals(1, AppPreferences.getPinCounter());
        assertFalse(holder[0].get().isFinishing());

        fragment.onPinCodeVerified("2222");
        assertTrue(holder[0].get().isFinishing());
        assertEquals(2, shadowOf(holder[0].get()).getResultCode());
        assertEquals(3, AppPreferences.getPinCounter());
    }

    @Test
    public void rightPinOpensThePaymentDetails() {
        AppPreferences.setPinCode(PinHasher.hash("4711"));
        @SuppressWarnings("unchecked") ActivityController<InsertPinActivity>[] holder = new ActivityController[1];
        PinInputFragment fragment = start(new Intent(RuntimeEnvironment.getApplication(), InsertPinActivity.class), holder);

        fragment.onPinCodeVerified("0000");
        fragment.onPinCodeVerified("4711");
        assertTrue(holder[0].get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(holder[0].get()).getResultCode());
        assertEquals(3, AppPreferences.getPinCounter());
    }
}
