/*
 * Drives Main under Robolectric through its left drawer. Each test starts the app with
 * AppStart.launch, taps drawer entries by item id through AppStart.tapMenu, and then checks one of
 * three things: the fragment AppStart.shown reports, the id list menuIds reads back, or the
 * dialogs and intents that follow. Shell supplies the relaunch after logging in and the helpers
 * that find and read the shown alert dialog. AppStart.stop runs after every test.
 */
package se.ralnoro.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.InfoFragment;
import se.ralnoro.android.fragments.MeFragment;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.NativeFeedbackFragment;
import se.ralnoro.android.fragments.StatusDialogFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.flightstatus.FlightStatusFragment;
import se.ralnoro.android.fragments.media.NewspapersFragment;
import se.ralnoro.android.fragments.passengerlist.CurrencyFragment;
import se.ralnoro.android.fragments.passengerlist.NotificationSettingsFragment;
import se.ralnoro.android.fragments.passengerlist.PassengerListFragment;
import se.ralnoro.android.models.LeftMenuItem;

/**
 * The drawer of Main from the app's start: the main and settings lists, the tabs their items open,
 * back from a tab's root, log-out, the hidden feedback e-mail, and the hotel and car rental links.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @After
    public void stop() {
        // JUnit calls @After methods whether the test passed or failed, so the stop also follows a
        // failed assertion.
        AppStart.stop();
    }

    /**
     * Reads the drawer's list back as the ids of its entries, in adapter order, so a test can
     * compare the whole list with one List.of; an empty drawer gives an empty list, and an adapter
     * item that is not a LeftMenuItem makes the cast throw.
     */
    static List<Integer> menuIds(Main main) {
        ListView list = main.findViewById(R.id.left_drawer);
        List<Integer> ids = new ArrayList<>();
        // getCount and getItemAtPosition go through the adapter, so every item counts, not only
        // the rows laid out on screen.
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((LeftMenuItem) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    @Test
    public void mainListItemsOpenTheirTabsAndBackLeadsHome() throws Exception {
        Main main = AppStart.launch();
        // The full main list of a guest; 0 appears twice, so only an exact list comparison catches
        // a missing, reordered or duplicated entry.
        assertEquals(List.of(-2, 0, 1, 15, -3, 0, 3, 2, 23, 4, 5, 14), menuIds(main));
        // Each row pairs a menu id with the fragment class tapping it must show; the loop never
        // returns home in between, so each tap has to replace whatever tab the previous one left.
        Object[][] tabs = {{1, BookingSearchFragment.class}, {15, MeFragment.class}, {3, FlightStatusFragment.class},
                {4, NewspapersFragment.class}, {14, NativeFeedbackFragment.class}};
        for (Object[] tab : tabs) {
            AppStart.tapMenu(main, (Integer) tab[0]);
            // getClass is compared exactly, so a subclass of the expected fragment would fail.
            assertEquals(tab[1], AppStart.shown(main).getClass());
        }
        // Back at a tab's root goes to the home tab, and back at home leaves the app
        main.onBackPressed();
        // Runs the posted work so the back step has taken effect before shown is read.
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof MySasFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Only the second back, pressed at home, finishes the activity.
        assertTrue(main.isFinishing());
    }

    /**
     * Collects the text of every TextView under view, depth first in child order; views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(android.view.View view, List<String> into) {
        if (view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void fiveTapsOnTheFeedbackTitleShowTheBackendStatus() throws Exception {
        Main main = AppStart.launch();
        // Id 14 is the one the first test shows opening NativeFeedbackFragment.
        AppStart.tapMenu(main, 14);
        // The five clicks on this screen's title swap the shown fragment for StatusDialogFragment;
        // shown is read again on each click, so each one lands on the currently shown title.
        for (int i = 0; i < 5; i++) {
            AppStart.shown(main).getView().findViewById(R.id.title_text_view).performClick();
        }
        AppStart.idle();
        StatusDialogFragment status = (StatusDialogFragment) AppStart.shown(main);
        android.view.ViewGroup rows = status.getView().findViewById(R.id.container);
        // The status rows fill in later, so wait until the container has a child before reading
        // any text.
        TestSession.awaitMain(() -> rows.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        texts(rows, shown);
        // Passing the collected texts as the message puts every shown row into the failure report.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.contains("/mgw/version/validateVersion")));
    }

    @Test
    public void infoTabLoadsTheInfoPage() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 5);
        InfoFragment info = (InfoFragment) AppStart.shown(main);
        assertEquals(main.getString(R.string.tab_info), info.getTitle2());
        // ShadowWebView only records the URL of the last load call, so this checks the request and
        // not a rendered page.
        ShadowWebView web = shadowOf((android.webkit.WebView) info.getView().findViewById(R.id.webview));
        assertEquals("https://content.example/mgw/content/info", web.getLastLoadedUrl());
    }

    @Test
    public void infoPageThatFailsKeepsTheRefreshMessage() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 5);
        InfoFragment info = (InfoFragment) AppStart.shown(main);
        android.webkit.WebView web = info.getView().findViewById(R.id.webview);
        // The client the fragment installed is taken from the shadow and driven by hand, since
        // Robolectric's WebView never calls it on its own.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String url = "https://content.example/mgw/content/info";

        // The callbacks come in the order of a failed load: start, error, finish. The check is
        // that the finish after the error leaves the loading indicator container visible and that
        // no other URL was loaded since.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, android.webkit.WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(web, url);
        AppStart.idle();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.loading_indicator_container).getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsListSwitchesAndLogsOut() throws Exception {
        Main main = AppStart.launch();
        // Tapping -2 switches the drawer to the settings list, whose first entry is -2 again, so
        // the same id also switches back below.
        AppStart.tapMenu(main, -2);
        assertEquals(List.of(-2, 8, 9, 10, 18), menuIds(main));
        Object[][] tabs = {{8, PassengerListFragment.class}, {9, CurrencyFragment.class}, {10, NotificationSettingsFragment.class}};
        for (Object[] tab : tabs) {
            AppStart.tapMenu(main, (Integer) tab[0]);
            assertEquals(tab[1], AppStart.shown(main).getClass());
            // a settings screen keeps the settings list in the drawer
            assertEquals(8, (int) menuIds(main).get(1));
        }
        AppStart.tapMenu(main, -2);
        assertEquals(0, (int) menuIds(main).get(1));

        // a member starting the app
        TestSession.logIn("anna@example.com", "secret1");
        // The relaunch goes through SplashActivity to a new Main, and the checks that follow use
        // that instance, whose drawer is built after the log-in.
        main = Shell.relaunch();
        // 11 shows up only for a member: the guest list lacks it, and it is gone again after
        // log-out.
        assertTrue("beta item for a member", menuIds(main).contains(11));
        AppStart.tapMenu(main, -2);
        // The member's settings list has 6, 22, -4 and -1 on top of the guest's; -1 is the log-out
        // entry tapped next.
        assertEquals(List.of(-2, 8, 6, 9, 10, 22, 18, -4, -1), menuIds(main));
        AppStart.tapMenu(main, -1);
        // Log-out asks first, and only the positive button of this alert goes on.
        AlertDialog prompt = Shell.shownAlert();
        assertEquals(main.getString(R.string.logout_title), Shell.title(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertFalse(UserController.getInstance().isLoggedIn());
        // The same Main's drawer loses 11 without a relaunch.
        assertFalse(menuIds(main).contains(11));
        assertTrue(AppStart.shown(main) instanceof MySasFragment);
    }

    @Test
    public void sevenTapsOnTheSettingsListOpenTheFeedbackEmail() throws Exception {
        Main main = AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier recorded starts so that getNextStartedActivity sees only what the taps
        // start.
        shadowOf(app).clearNextStartedActivities();
        AppStart.tapMenu(main, -2);
        // Six clicks on the drawer container start nothing and the seventh opens the chooser, so
        // the count is checked on both sides.
        for (int i = 0; i < 6; i++) {
            main.findViewById(R.id.left_drawer_container).performClick();
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        main.findViewById(R.id.left_drawer_container).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started intent carries the mail intent in EXTRA_INTENT, so the data and subject are
        // read from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("App feedback"));
    }

    @Test
    public void hotelAndCarRentalOpenTheBrowser() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 2);
        // The guest's hotel alert shows up later, so wait for it before reading the title.
        TestSession.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(main.getString(R.string.book_hotel_alertdialog_title_failure), Shell.title(Shell.shownAlert()));
        // Dismissed so the later waits, which also require isShowing, cannot match this same
        // dialog that getLatestDialog may still return.
        Shell.shownAlert().dismiss();

        AppStart.tapMenu(main, 23);
        TestSession.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog car = Shell.shownAlert();
        assertEquals(main.getString(R.string.car_rental_alertdialog_title), Shell.title(car));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        car.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the prefix is fixed; the currency value is left open.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://www.airline.example/cars?currency="));

        // a member with a coming flight gets hotels at its destination
        TestSession.logIn("anna@example.com", "secret1");
        Main member = Shell.relaunch();
        // what Main's resume does when the refresh is due (the controller outlives a test's start)
        se.ralnoro.android.boardingpass2.BookingController.getInstance().loadBookings();
        // Hotels follow the next booking's destination, so wait until the controller has one.
        TestSession.awaitMain(() -> se.ralnoro.android.boardingpass2.BookingController.getInstance().getNextBooking() != null);
        AppStart.tapMenu(member, 2);
        // The title check tells the member's hotel alert apart from the guest failure alert seen
        // earlier.
        TestSession.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && Shell.title((AlertDialog) ShadowDialog.getLatestDialog()).equals(member.getString(R.string.book_hotel_alertdialog_title)));
        shadowOf(app).clearNextStartedActivities();
        Shell.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // The link names the destination airport of the test's next booking.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://www.airline.example/hotels?airport=OSL"));
    }
}
