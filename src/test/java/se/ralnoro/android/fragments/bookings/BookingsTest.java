package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.CopyOptionsBottomSheetFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The bookings as a user reaches them: added by reference and last name from the home screen's
 * booking rows, listed, opened, copied and offered to the calendar; a group booking that asks for the travellers' names;
 * a member's list from its deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {
    private Main main;

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void addedBookingIsListedOpenedCopiedAndOfferedToTheCalendar() throws Exception {
        main = AppStart.launch();
        addBooking("ABC123", "Lind");
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("ABC123") != null);
        AppStart.idle();

        homeRow(R.string.see_all_bookings);
        assertTrue(AppStart.shown(main) instanceof BookingsListFragment);
        ListView list = view().findViewById(R.id.all_booking_list_view);
        View row = withText(list, "ABC123");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppStart.idle();

        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
        assertEquals("My trip (ABC123)", text(R.id.txt_title_my_trip));
        assertEquals("Flight XA1453", text(R.id.txt_flight_no));
        assertTrue(text(R.id.txt_passenger_names).contains("ANNA LIND"));

        view().findViewById(R.id.copy_button).performClick();
        AppStart.idle();
        CopyOptionsBottomSheetFragment copy = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CopyOptionsBottomSheetFragment) {
                copy = (CopyOptionsBottomSheetFragment) f;
            }
        }
        assertNotNull("copy options shown", copy);
        View reference = withText(copy.getDialog().getWindow().getDecorView(), main.getString(R.string.copy_booking_reference));
        clickable(reference).performClick();
        AppStart.idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // add to calendar: with the calendar permissions granted and no calendar on the device
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_calendar));
        AppStart.idle();
        AlertDialogFragment alert = (AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MAIN_DIALOG_FRAGMENT_TAG");
        assertNotNull(withText(alert.getDialog().getWindow().getDecorView(), main.getString(R.string.no_calendars_found_msg)));
    }

    @Test
    public void groupBookingAsksForEveryTravellersName() throws Exception {
        main = AppStart.launch();
        addBooking("GRP555", "Berg");
        assertTrue(AppStart.shown(main) instanceof AddGroupBookingFragment);
        assertEquals("Berg", text(R.id.edit_text_lastname));

        ((EditText) view().findViewById(R.id.edit_text_firstname)).setText("Erik");
        view().findViewById(R.id.add_booking_button).performClick();
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("GRP555") != null);
    }

    @Test
    public void membersBookingsFromTheListLink() throws Exception {
        AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppStart.linkScheme() + "://DEEP_LINK_TO_BOOKING_LIST_METHOD"));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Main.class);
        main = Robolectric.buildActivity(Main.class, link).setup().get();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingsListFragment);
        ListView list = view().findViewById(R.id.all_booking_list_view);
        TestSession.awaitMain(() -> list.getCount() >= 3);
        AppStart.idle();
        assertNotNull(withText(list, "ABC123"));
        assertNotNull(withText(list, "XYZ789"));
    }

    private void addBooking(String pnr, String lastName) {
        homeRow(R.string.add_booking_one);
        assertTrue(AppStart.shown(main) instanceof AddBookingFragment);
        ((EditText) view().findViewById(R.id.txt_booking_ref)).setText(pnr);
        ((EditText) view().findViewById(R.id.txt_last_name)).setText(lastName);
        view().findViewById(R.id.button).performClick();
        AppStart.idle();
    }

    /** Taps a row of the home screen's booking tile. */
    private void homeRow(int title) {
        ListView home = view().findViewById(R.id.my_sas_list_view);
        home.setSelection(home.getCount() - 1);
        AppStart.idle();
        clickable(withText(home, main.getString(title))).performClick();
        AppStart.idle();
    }

    private View view() {
        return AppStart.shown(main).getView();
    }

    private String text(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }

    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View withText(View v, String text) {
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
