/*
 * Opens links through Shell.openLink or Shell.start, which give back the Main that handled them.
 * Each test then checks which fragment AppStart.shown reports. Guest links, rejected links, links
 * for a logged-in member and the launcher shortcuts are each tested separately. Rejected links
 * must leave MySasFragment showing. Shortcuts exist only after a Main has been paused, and each
 * one is then started as its own intent. Links use either the scheme from AppStart.linkScheme() or
 * https web addresses.
 */
package se.ralnoro.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.MeFragment;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.UberFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.bookings.BookingsListFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.fragments.connection.ConnectionDetailFragment;
import se.ralnoro.android.fragments.connection.ConnectionsFragment;
import se.ralnoro.android.fragments.eurobonus.EuroBonusFragment;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.media.NewspapersFragment;
import se.ralnoro.android.fragments.passengerlist.PassengerListFragment;
import se.ralnoro.android.fragments.passengerlist.PassportDetailsFragment;
import se.ralnoro.android.fragments.passengerlist.RateCrewFragment;
import se.ralnoro.android.fragments.settings.LogInFragment;

/**
 * Links into the app (DeepLinkHandler): each form, opened the way the system opens it, reaches its
 * screen; links it does not accept leave the home screen; the launcher shortcuts Main publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    private static Fragment open(String link) {
        return AppStart.shown(Shell.openLink(link));
    }

    @Test
    public void checkInLinksOpenCheckInAndBackReturnsHome() throws Exception {
        AppStart.launch();
        String app = AppStart.linkScheme() + "://";
        // Five check-in forms: the app scheme with a booking reference and last name, the shortcut
        // host, the web check-in path, the mobile check-in host with c, and the cki path with id.
        String[] links = {app + "checkin?pnr=ABC123&lastnames=Lind", app + "checkin_shortcut",
                "https://www.airline.example/en/uk/Generic/Services/Checkin?pnr=ABC123&lastnames=Lind",
                "https://ci.airline-mobile.example/ci/?c=ABC123", "https://www.airline.example/cki?id=77"};
        for (String link : links) {
            assertTrue(link, open(link) instanceof CheckInWebFragment);
        }
        // back goes down the home tab's stack, then leaves the app
        Main main = Shell.openLink(app + "checkin_shortcut?pnr=ABC123&lastnames=Lind");
        // The first back press goes from check-in to MySasFragment. The second finishes Main.
        main.onBackPressed();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof MySasFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        AppStart.launch();
        String app = AppStart.linkScheme() + "://";
        // Each pair holds a link path and the fragment class it must show. Query parameters such
        // as flightNo and departureDate are part of the link.
        Object[][] links = {
                {"booking", BookingSearchFragment.class}, {"DEEP_LINK_TO_CEP_METHOD", BookingSearchFragment.class},
                {"DEEP_LINK_TO_BOOKING_LIST_METHOD", BookingsListFragment.class},
                {"boardingpass?list=true", BoardingPassListFragment.class}, {"digitalmedia", NewspapersFragment.class},
                {"digitalmedia/deleteAll", NewspapersFragment.class}, {"mysas", MySasFragment.class},
                {"ratecrew?flightNo=XA1453&departureDate=2026-12-20", RateCrewFragment.class},
                {"requestPersonalInformationAccepted", PassengerListFragment.class},
                {"DEEP_LINK_UBER_METHOD?airportCode=ARN&direction=from", UberFragment.class},
                {"login", LogInFragment.class}};
        for (Object[] link : links) {
            // The check compares exact classes, so a subclass of the expected fragment would fail.
            assertEquals((String) link[0], link[1], open(app + link[0]).getClass());
        }
    }

    @Test
    public void connectLinkAsksAGuestToLogIn() throws Exception {
        AppStart.launch();
        // The app-scheme and https forms of the connect link both carry an id.
        for (String link : new String[]{AppStart.linkScheme() + "://connect?id=s3cret", "https://sales.airline.example/connect?id=s3cret"}) {
            Main main = Shell.openLink(link);
            // A guest gets an alert titled with the login string, and its positive button opens
            // LogInFragment.
            assertEquals(main.getString(R.string.login), Shell.title(Shell.shownAlert()));
            Shell.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
            assertTrue(AppStart.shown(main) instanceof LogInFragment);
        }
    }

    @Test
    public void linksItDoesNotAcceptLeaveTheHomeScreen() throws Exception {
        AppStart.launch();
        String app = AppStart.linkScheme() + "://";
        // a booking reference is six characters; rating the crew needs the flight and the date;
        // a connect link needs its id; unknown hosts
        String[] links = {app + "checkin?pnr=ABC12&lastnames=Lind", app + "ratecrew?flightNo=XA1453",
                app + "connect", app + "nowhere", "https://www.airline.example/en/uk/other"};
        for (String link : links) {
            Main main = Shell.openLink(link);
            assertTrue(link, AppStart.shown(main) instanceof MySasFragment);
            // Besides home still showing, no check-in fragment may have been added under its tag.
            assertNull(link, main.getSupportFragmentManager().findFragmentByTag("CheckInWebFragment"));
        }
        // a link the system hands again from the recent apps is not followed twice
        Intent again = new Intent(Intent.ACTION_VIEW, Uri.parse(app + "booking"), RuntimeEnvironment.getApplication(), Main.class)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // The same booking link, marked as launched from history, leaves the home screen in place.
        assertTrue(AppStart.shown(Shell.start(again)) instanceof MySasFragment);
    }

    @Test
    public void memberLinksOpenTheirScreens() throws Exception {
        AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        String app = AppStart.linkScheme() + "://";
        // These need the logged-in member. DEEP_LINK_CONNECTION_ACCEPTED_METHOD opens
        // ConnectionDetailFragment when given a mgwUserId and MeFragment without one.
        Object[][] links = {
                {"eurobonus", EuroBonusFragment.class}, {"passport", PassportDetailsFragment.class},
                {"connect?id=s3cret", ConnectionsFragment.class},
                {"requestPersonalInformation?message=Share%20your%20details&token=t1", ProfileDetailsFragment.class},
                {"DEEP_LINK_CONNECTION_DISCONNECTED_METHOD", ConnectionsFragment.class},
                {"DEEP_LINK_CONNECTION_ACCEPTED_METHOD?mgwUserId=5", ConnectionDetailFragment.class},
                {"DEEP_LINK_CONNECTION_ACCEPTED_METHOD", MeFragment.class}};
        for (Object[] link : links) {
            assertEquals((String) link[0], link[1], open(app + link[0]).getClass());
        }
    }

    @Test
    public void shortcutsOpenCheckInBoardingPassesAndBooking() throws Exception {
        Main main = AppStart.launch();
        // Clears existing dynamic shortcuts, so the count below reflects only what the pause
        // publishes.
        main.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
        // the shortcuts are published when Main goes to the background (a Main this test can pause)
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        AppStart.idle();
        // Pausing this Main publishes the dynamic shortcuts.
        controller.pause();
        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(3, shortcuts.size());
        Object[][] expected = {{"checkin_shortcut", CheckInWebFragment.class}, {"boardingpass", BoardingPassListFragment.class},
                {"booking", BookingSearchFragment.class}};
        for (Object[] shortcut : expected) {
            Intent intent = null;
            // Matches a shortcut by the host of its intent's data URI. If two shared a host, the
            // last one would be used.
            for (ShortcutInfo info : shortcuts) {
                if (info.getIntent().getData().getHost().equals(shortcut[0])) {
                    intent = info.getIntent();
                }
            }
            assertNotNull((String) shortcut[0], intent);
            // Starts each shortcut's intent as the launcher would and compares the fragment it
            // shows.
            assertEquals(shortcut[0] + " opens", shortcut[1], AppStart.shown(Shell.start(intent)).getClass());
        }
    }
}
