/*
 * Drives the PIN gate between Main's menu and InsertPinActivity with Robolectric. Before each test
 * the member is logged in, the hash of 4711 is stored as the PIN and the counter is set to 3.
 * openPaymentDetails taps the menu, keeps the for-result start in check and builds the PIN
 * activity from its intent; returnTo hands that activity's result back to Main. A test therefore
 * calls openPaymentDetails before returnTo, and the fingerprint test sets up the device before
 * either.
 */
package se.ralnoro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.account.LogInTest;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.bookings.payment.CreditCardsFragment;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.PinHasher;

/**
 * The PIN check before the payment details (settings item 6 starts InsertPinActivity for request
 * 4): the right PIN opens the tab, three wrong ones log the member out, back leaves things as they
 * were, and an enrolled fingerprint passes the check too.
 */
@RunWith(RobolectricTestRunner.class)
public class PinInputTest {
    private Main main;
    /**
     * Set by openPaymentDetails and read by returnTo, which needs the request's intent to route
     * the result back to Main.
     */
    private ShadowActivity.IntentForResult check;

    @Before
    public void logIn() throws Exception {
        main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppPreferences.setPinCode(PinHasher.hash("4711"));
        // The counter is what the screen shows as tries left: from 3, one wrong PIN shows 2, and
        // the tests expect it back at 3 after a success or a log-out.
        AppPreferences.setPinCounter(3);
    }

    @After
    public void stop() {
        AppStart.stop();
    }

    private InsertPinActivity openPaymentDetails() {
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, 6);
        // Takes the start that Main recorded; asserting request code 4 confirms that the taps
        // reached the PIN check and not another screen.
        check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, check.requestCode);
        // Built from the intent Main sent, so the activity gets the same extras; setup runs it
        // through create, start and resume.
        ActivityController<InsertPinActivity> pin = Robolectric.buildActivity(InsertPinActivity.class, check.intent).setup();
        AppStart.idle();
        return pin.get();
    }

    private void returnTo(InsertPinActivity pin) {
        assertTrue(pin.isFinishing());
        // Passing check.intent matches the delivery to the pending request, so Main gets request 4
        // with the PIN activity's result code and data.
        shadowOf(main).receiveResult(check.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        AppStart.idle();
    }

    @Test
    public void rightPinOpensThePaymentDetails() {
        InsertPinActivity pin = openPaymentDetails();
        LogInTest.typePin(pin, "0000");
        assertEquals("2", ((TextView) pin.findViewById(R.id.txt_num_wrong_pin)).getText().toString());
        LogInTest.typePin(pin, "4711");
        returnTo(pin);
        assertTrue(AppStart.shown(main) instanceof CreditCardsFragment);
        assertEquals(3, AppPreferences.getPinCounter());
    }

    @Test
    public void threeWrongPinsLogOut() {
        InsertPinActivity pin = openPaymentDetails();
        LogInTest.typePin(pin, "0000");
        LogInTest.typePin(pin, "1111");
        assertFalse(pin.isFinishing());
        LogInTest.typePin(pin, "2222");
        // Code 2 is neither RESULT_OK (-1) nor RESULT_CANCELED (0); once it reaches Main, the
        // member is shown logged out.
        assertEquals(2, shadowOf(pin).getResultCode());
        returnTo(pin);
        assertTrue(UserController.getInstance().isLoggedOut());
        assertTrue(AppStart.shown(main) instanceof MySasFragment);
        assertEquals(3, AppPreferences.getPinCounter());
    }

    @Test
    public void backLeavesTheMemberLoggedIn() {
        InsertPinActivity pin = openPaymentDetails();
        pin.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        returnTo(pin);
        assertTrue(UserController.getInstance().isLoggedIn());
        assertFalse(AppStart.shown(main) instanceof CreditCardsFragment);
    }

    @Test
    public void enrolledFingerprintPassesTheCheck() {
        // All five conditions are set before openPaymentDetails builds the activity: the
        // permission, the feature, detected hardware, one enrolled fingerprint and the app's own
        // setting.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(main.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        AppPreferences.setFingerprintEnabled(true);
        InsertPinActivity pin = openPaymentDetails();
        assertTrue(pin.getSupportFragmentManager().findFragmentByTag("FingerprintDialogFrag") != null);
        // The shadow reports a successful scan; idling lets the resulting work run before the
        // result code is read.
        fingerprints.authenticationSucceeds();
        AppStart.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        returnTo(pin);
        assertTrue(AppStart.shown(main) instanceof CreditCardsFragment);
    }
}
