/*
 * Drives the app end to end under Robolectric. It launches, logs in as a member, loads bookings
 * and waits until a next booking exists. It then registers a fake browser activity for https view
 * intents so the redeem link has an activity to resolve to. The test clicks the magazine row in
 * the media tab, waits for the open-in-browser confirmation and checks that the age gate passed
 * without a date picker. Before confirming, it drains earlier started activities, so the intent
 * read afterwards is the one the confirm button starts.
 */
package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The magazine service row (ReadlyItemView) for a member with a coming trip: the age gate reads the member's birth date, and
 * the gateway's redeem link, confirmed, opens in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadlyTest {
    @Before
    public void start() throws Exception {
        // Runs before each test so every launch starts from the state MediaSteps.freshDevice sets
        // up.
        MediaSteps.freshDevice();
    }

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void memberWithATripGetsTheRedeemLinkInTheBrowser() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        BookingController.getInstance().loadBookings();
        // Waits on the main thread until the asynchronous booking load has produced a next
        // booking, since the class comment ties this row to a member with a coming trip.
        TestSession.awaitMain(() -> BookingController.getInstance().getNextBooking() != null);
        // the device's browser
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Without an activity resolving ACTION_VIEW on https, the shadow package manager has no
        // browser; the filter carries CATEGORY_DEFAULT because implicit startActivity intents
        // carry that category.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        ListView list = MediaSteps.openTab(main);

        MediaSteps.row(list, "Magazine service").findViewById(R.id.container).performClick();
        // Waits until the dialog is showing and its message is the open-in-browser text, which
        // comes after the age check.
        TestSession.awaitMain(() -> MediaSteps.alert() != null && MediaSteps.alert().isShowing()
                && main.getString(R.string.dm_readly_open_browser_message).equals(MediaSteps.message(MediaSteps.alert())));
        // isAdult set with no datePicker fragment present means the age came from the stored birth
        // date rather than from asking the member.
        assertTrue("the age gate took the member's birth date", main.isAdult
                && main.getSupportFragmentManager().findFragmentByTag("datePicker") == null);
        // Empties the queue of started activities so the next read returns only what the confirm
        // button starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before
        }
        MediaSteps.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Lets the main looper run the click's work before the started intent is read.
        AppStart.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Passing the data string as the message shows the actual link when the prefix check
        // fails.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://magazine.example/redeem?code="));
    }
}
