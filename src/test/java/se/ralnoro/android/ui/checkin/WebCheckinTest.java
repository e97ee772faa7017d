/*
 * Robolectric tests that drive the app's Main activity through web check-in. Each test starts the
 * app with AppStart.launch(), and stop() ends it after every test. The first two tests switch
 * native check-in off, tap the home "Check in" row, take the WebView from CheckInWebFragment, feed
 * it an app-scheme completion URL, and then check what was stored. The third test feeds two push
 * messages to PushListenerService and opens Main with the Intent of the notification that results.
 */
package se.ralnoro.android.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.helpers.BoardingPassRepository;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.gcm.PushListenerService;

/**
 * Web check-in, the flow the home tab's "Check in" row opens when user init turns native check-in
 * off: the page's app-scheme callbacks set the title and, on completion, store the check-in and
 * open the boarding-pass list. Check-in links lead there too, as the "check-in open" push of a
 * stored booking makes one.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCheckinTest {
    @After
    public void stop() {
        // Runs after each test, pairing the AppStart.launch() that every test begins with.
        AppStart.stop();
    }

    @Test
    public void completedWebCheckinIsStoredAndOpensThePassList() throws Exception {
        Main main = AppStart.launch();
        // This is set before the row is tapped, because the class comment ties the web flow to
        // native check-in being off.
        SharedPreferenceHelper.getInstance().setNativeCheckInEnabled(false);
        CheckinSteps.tapHomeRow(main, "Check in");
        CheckInWebFragment web = CheckinSteps.await(main, CheckInWebFragment.class);
        // The completion callbacks below go to this view's WebViewClient and to its last
        // JavaScript callback.
        WebView page = web.getView().findViewById(R.id.webview);

        String api = AppStart.webCallbackScheme() + "://";
        // Calling the client directly hands it the URL as if the page had navigated there: here
        // <scheme>://page/checkincomplete with pnr WEB321, last name LIND and flight XA1453.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, api + "page/checkincomplete?pnr=WEB321&firstNames=ANNA&lastNames=LIND&flightnumbers=XA1453");
        // the page answers the app's question whether it shows a boarding-pass button
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // The pass is looked up by the lastNames and pnr values of the URL above, LIND and WEB321.
        assertTrue(new BoardingPassRepository().isBoardingPassStored("LIND", "WEB321"));
        CheckinSteps.await(main, BoardingPassListFragment.class);
    }

    @Test
    public void completedWebCheckinOfAGroupBookingStoresTheBooking() throws Exception {
        Main main = AppStart.launch();
        SharedPreferenceHelper.getInstance().setNativeCheckInEnabled(false);
        CheckinSteps.tapHomeRow(main, "Check in");
        WebView page = CheckinSteps.await(main, CheckInWebFragment.class).getView().findViewById(R.id.webview);

        // This is the same callback for booking GRP789, but this test checks the stored booking
        // rather than a boarding pass.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppStart.webCallbackScheme()
                + "://page/checkincomplete?pnr=GRP789&firstNames=LISA&lastNames=NYGREN&flightnumbers=XA1467");
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // The lookup is passed to TestSession.awaitMain as a condition instead of being asserted
        // at once.
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("GRP789") != null);
    }

    @Test
    public void checkInOpenPushOfAStoredBookingOpensWebCheckin() throws Exception {
        AppStart.launch();
        // setupService creates the service and runs its onCreate, so handleMessage can be called
        // on it directly.
        PushListenerService push = Robolectric.setupService(PushListenerService.class);
        // a booking message stores the booking, then its check-in opens
        push.handleMessage("YOUR_GCM_SENDER_ID", message("type", "reservation", "tag", "r1", "subType", "newBooking", "message",
                "{\"title\":\"New booking\",\"message\":\"ABC123\",\"reservation\":{\"pnr\":\"ABC123\",\"lastName\":\"LIND\",\"isTp\":false}}"));
        // The check-in push below names ABC123, so the test waits for that booking to be stored
        // first.
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("ABC123") != null);
        push.handleMessage("YOUR_GCM_SENDER_ID", message("type", "check_in_open", "tag", "c1", "pnr", "ABC123", "message", "Check in now"));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the tag "c1" from the second message and by id 1; the
        // shadow of its contentIntent gives back the Intent it wraps.
        Intent link = shadowOf(shadowOf(notifications).getNotification("c1", 1).contentIntent).getSavedIntent();
        assertEquals("ABC123", link.getData().getQueryParameter("pnr"));
        // A new Main is built and set up with that Intent, and its web check-in fragment must then
        // appear.
        CheckinSteps.await(Robolectric.buildActivity(Main.class, link).setup().get(), CheckInWebFragment.class);
    }

    /**
     * Builds push extras from alternating keys and values: ("type", "reservation", "tag", "r1")
     * gives type=reservation and tag=r1. Every value is stored as a String, including the JSON
     * payload. An odd count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Bundle message(String... pairs) {
        Bundle extras = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            extras.putString(pairs[i], pairs[i + 1]);
        }
        return extras;
    }
}
