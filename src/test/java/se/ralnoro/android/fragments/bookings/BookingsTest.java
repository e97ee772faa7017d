/*
 * Robolectric tests that take bookings through the app's screens. Most start from AppStart.launch
 * and add a booking by tapping a row of the home list and filling in reference and last name. They
 * then wait with TestSession.awaitMain until BookingController holds the booking, and open it from
 * the bookings list. The activity in use is kept in the main field, and view, text and the copy
 * helper read from the fragment AppStart.shown reports for it. Tests that follow a deep link
 * through open therefore replace main with the new activity. Clicks go to the nearest view with
 * click listeners above a text found by the local withText search.
 */
package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.CopyOptionsBottomSheetFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The bookings as a user reaches them: added by reference and last name from the home screen's
 * booking rows, listed, opened, copied and offered to the calendar; a group booking that asks for the travellers' names;
 * empty fields and a wrong reference told on the add screen; a member's list from its deep link,
 * where a booking the member travels on offers its rebooking on the web; a
 * booking opened from its link, and from the link of a push about its cancellation, which drops it;
 * the travel extras offered on a booking in the currency chosen in the settings; a booking leaving within
 * a day checked in from its details.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {
    /**
     * Set by each test before any helper runs; view() reads through it, so a test that reaches a
     * screen through a newly built activity must reassign it, as the link test does.
     */
    private Main main;

    @After
    public void stop() {
        // Called after every test, pass or fail.
        AppStart.stop();
    }

    @Test
    public void addedBookingIsListedOpenedCopiedAndOfferedToTheCalendar() throws Exception {
        main = AppStart.launch();
        addBooking("ABC123", "Lind");
        // addBooking does not wait, so the test waits here until BookingController holds the
        // booking before going to the list.
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("ABC123") != null);
        AppStart.idle();

        openFromList("ABC123");
        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
        assertEquals("My trip (ABC123)", text(R.id.txt_title_my_trip));
        assertEquals("Flight XA1453", text(R.id.txt_flight_no));
        // The shown duration is trimmed before the comparison, and the expected value is the
        // duration string resource followed by 1h 5m.
        assertEquals(main.getString(R.string.duration) + " 1h 5m", text(R.id.txt_duration).trim());
        assertTrue(text(R.id.txt_passenger_names).contains("ANNA LIND"));

        // Each copy replaces the clipboard's primary clip: the reference option must copy just
        // ABC123, and the details option must copy text holding both the reference line and the
        // flight line.
        copy(R.string.copy_booking_reference);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        copy(R.string.bottom_sheet_copy_booking_details);
        String details = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(details, details.contains("Booking reference: ABC123") && details.contains("Flight: XA1453"));

        // add to calendar: with the calendar permissions granted and no calendar on the device
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The menu action goes straight to onOptionsItemSelected as a RoboMenuItem, without a
        // toolbar; with the permissions granted above and no calendars, an AlertDialogFragment
        // tagged MAIN_DIALOG_FRAGMENT_TAG must show the no calendars found message.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_calendar));
        AppStart.idle();
        AlertDialogFragment alert = (AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MAIN_DIALOG_FRAGMENT_TAG");
        assertNotNull(withText(alert.getDialog().getWindow().getDecorView(), main.getString(R.string.no_calendars_found_msg)));
    }

    @Test
    public void groupBookingAsksForEveryTravellersName() throws Exception {
        main = AppStart.launch();
        addBooking("GRP555", "Berg");
        // This reference leads to AddGroupBookingFragment instead of the details, with the entered
        // last name filled in; once a first name is given and the add button tapped, the booking
        // must reach BookingController.
        assertTrue(AppStart.shown(main) instanceof AddGroupBookingFragment);
        assertEquals("Berg", text(R.id.edit_text_lastname));

        ((EditText) view().findViewById(R.id.edit_text_firstname)).setText("Erik");
        view().findViewById(R.id.add_booking_button).performClick();
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("GRP555") != null);
    }

    @Test
    public void membersBookingsFromTheListLinkAndARebookingOnTheWeb() throws Exception {
        AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        // The link is built from AppStart.linkScheme and the booking list host, and setClass
        // addresses it to Main so Robolectric can build the activity from it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://DEEP_LINK_TO_BOOKING_LIST_METHOD"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Main.class);
        main = Robolectric.buildActivity(Main.class, link).setup().get();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingsListFragment);
        ListView list = view().findViewById(R.id.all_booking_list_view);
        // Waits until the list holds at least three entries before the two references are looked
        // up in it.
        TestSession.awaitMain(() -> list.getCount() >= 3);
        AppStart.idle();
        assertNotNull(withText(list, "ABC123"));
        assertNotNull(withText(list, "XYZ789"));

        // a member travelling on a booking is offered its rebooking on the web
        View row = withText(list, "ABC123");
        // Climbs from the matched TextView to the list's direct child, the row that
        // performItemClick and getPositionForView are given.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppStart.idle();
        view().findViewById(R.id.lay_my_trip_title).performClick();
        // Tapping the trip title must raise a dialog titled with external_rebook_title, and its
        // positive button must start the web page.
        TestSession.awaitMain(() -> AppStart.dialog(main.getString(R.string.external_rebook_title)) != null);
        ((AlertDialog) AppStart.dialog(main.getString(R.string.external_rebook_title))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        Intent web = shadowOf(main).getNextStartedActivity();
        // Started activities are taken in order and any whose action is not ACTION_VIEW is
        // skipped, so the first view intent must open the rebooking URL with pnr=ABC123.
        while (web != null && !Intent.ACTION_VIEW.equals(web.getAction())) {
            web = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(web.getDataString().startsWith("https://www.airline.example/rebook?pnr=ABC123"));
    }

    @Test
    public void emptyFieldsAndAWrongReferenceAreTold() throws Exception {
        main = AppStart.launch();
        // Only the reference is filled at first, so the missing last name error must show; after
        // that, a last name that does not match gives no booking found, and the add screen stays
        // shown.
        homeRow(R.string.add_booking_one);
        ((EditText) view().findViewById(R.id.txt_booking_ref)).setText("ABC123");
        view().findViewById(R.id.button).performClick();
        AppStart.idle();
        assertNotNull(AppStart.withText(main.getWindow().getDecorView(), main.getString(R.string.add_booking_error_last_name_missing)));

        ((EditText) view().findViewById(R.id.txt_last_name)).setText("Berg");
        view().findViewById(R.id.button).performClick();
        TestSession.awaitMain(() -> AppStart.withText(main.getWindow().getDecorView(), main.getString(R.string.no_booking_was_found)) != null);
        assertTrue(AppStart.shown(main) instanceof AddBookingFragment);
    }

    @Test
    public void bookingLinksOpenItsDetailsAndACancelledOneIsMarked() throws Exception {
        main = AppStart.launch();
        addBooking("ABC123", "Lind");
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("ABC123") != null);
        // open builds a new Main, so main is reassigned and later helpers read from the activity
        // showing the link's result.
        main = open(new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://bookingPnr?pnr=ABC123")));
        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
        assertEquals("My trip (ABC123)", text(R.id.txt_title_my_trip));

        // the link a push about a cancelled booking makes
        main = open(new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://DEEP_LINK_TO_BOOKING_DETAILS_METHOD"))
                .putExtra("pnr", "ABC123").putExtra("LASTNAME", "LIND").putExtra("DELETE_BOOKING_EXTRA", true));
        // The cancellation link still lands on BookingDetailsFragment with the booking_blacklisted
        // text, while BookingController must no longer return the booking.
        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
        assertNotNull(AppStart.withText(main.getWindow().getDecorView(), main.getString(R.string.booking_blacklisted)));
        assertNull("the booking is no longer kept", BookingController.getInstance().getBooking("ABC123"));
    }

    @Test
    public void theExtrasOfferFollowsTheCurrencyChosenInTheSettings() throws Exception {
        main = AppStart.launch();
        addBooking("ABC123", "Lind");
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("ABC123") != null);
        AppStart.idle();
        openFromList("ABC123");
        // The offer is first awaited in EUR, so the later SEK text shows that the change came from
        // the setting.
        TestSession.awaitMain(() -> AppStart.withText(view(), "Add bags, meals and lounge access from 95 EUR.") != null);

        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, 9);
        view().findViewById(R.id.currency_row).performClick();
        AppStart.idle();
        // The currency picker is found as a ListDialogFragment under the same
        // MAIN_DIALOG_FRAGMENT_TAG that the calendar alert uses.
        ListDialogFragment picker = (ListDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MAIN_DIALOG_FRAGMENT_TAG");
        ListView currencies = picker.getDialog().findViewById(R.id.pick_list);
        View sek = withText(currencies, "Swedish krona");
        // withText returns the TextView, and performItemClick is given it with the position that
        // getPositionForView finds for it.
        currencies.performItemClick(sek, currencies.getPositionForView(sek), 0);
        AppStart.idle();
        // back on the home tab, the booking is shown again
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, 0);
        // Back on the home tab the same BookingDetailsFragment must show, and its offer must read
        // 95 SEK: the amount is unchanged and only the currency has switched.
        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
        TestSession.awaitMain(() -> AppStart.withText(view(), "Add bags, meals and lounge access from 95 SEK.") != null);
    }

    @Test
    public void aBookingLeavingWithinADayChecksInFromItsDetails() throws Exception {
        main = AppStart.launch();
        addBooking("DAY246", "Dahl");
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("DAY246") != null);
        AppStart.idle();
        openFromList("DAY246");
        // The check-in button is looked up inside checkin_widget_button; tapping it must open
        // CheckinSelectTravelersFragment listing the booking's traveller.
        view().findViewById(R.id.checkin_widget_button).findViewById(R.id.checkin_button).performClick();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof se.ralnoro.android.ui.checkin.CheckinSelectTravelersFragment);
        TestSession.awaitMain(() -> AppStart.withText(view(), "INGRID DAHL") != null);
    }

    /** Opens the booking from the bookings list the home screen's booking rows lead to. */
    private void openFromList(String pnr) {
        // Goes through the home row see_all_bookings, so home must be the shown fragment when this
        // is called; the row holding pnr is then clicked through the list.
        homeRow(R.string.see_all_bookings);
        assertTrue(AppStart.shown(main) instanceof BookingsListFragment);
        ListView list = view().findViewById(R.id.all_booking_list_view);
        View row = withText(list, pnr);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppStart.idle();
    }

    private static Main open(Intent link) {
        // setClass addresses the link to Main; the new activity is set up and idled, and the
        // caller must use the returned one.
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Main.class);
        Main opened = Robolectric.buildActivity(Main.class, link).setup().get();
        AppStart.idle();
        return opened;
    }

    private void addBooking(String pnr, String lastName) {
        // No wait follows the tap: callers either await the booking in BookingController
        // themselves or, in the group case, expect AddGroupBookingFragment.
        homeRow(R.string.add_booking_one);
        assertTrue(AppStart.shown(main) instanceof AddBookingFragment);
        ((EditText) view().findViewById(R.id.txt_booking_ref)).setText(pnr);
        ((EditText) view().findViewById(R.id.txt_last_name)).setText(lastName);
        view().findViewById(R.id.button).performClick();
        AppStart.idle();
    }

    /** Taps an option of the booking details' copy sheet. */
    private void copy(int option) {
        view().findViewById(R.id.copy_button).performClick();
        AppStart.idle();
        CopyOptionsBottomSheetFragment copy = null;
        // The loop keeps the last CopyOptionsBottomSheetFragment among the fragments, or null when
        // there is none, which the assertion then reports.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CopyOptionsBottomSheetFragment) {
                copy = (CopyOptionsBottomSheetFragment) f;
            }
        }
        assertNotNull("copy options shown", copy);
        // The option is found by the text of its string resource and clicked through its nearest
        // ancestor that has click listeners.
        clickable(withText(copy.getDialog().getWindow().getDecorView(), main.getString(option))).performClick();
        AppStart.idle();
    }

    /** Taps a row of the home screen's booking tile. */
    private void homeRow(int title) {
        ListView home = view().findViewById(R.id.my_sas_list_view);
        // withText walks only the list's current children, which a ListView holds just for rows on
        // screen, so the list is first scrolled to its last position, where the booking tile sits.
        home.setSelection(home.getCount() - 1);
        AppStart.idle();
        clickable(withText(home, main.getString(title))).performClick();
        AppStart.idle();
    }

    private View view() {
        // Reads the view of whichever fragment AppStart.shown reports for main at the moment of
        // the call, so the result follows the test's navigation.
        return AppStart.shown(main).getView();
    }

    private String text(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }

    private static View clickable(View v) {
        // Climbs to the nearest view with click listeners, v itself included; v must have such a
        // view at or above it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View withText(View v, String text) {
        // Depth-first search on exact text equality that returns the first match in child order,
        // or null when nothing matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
