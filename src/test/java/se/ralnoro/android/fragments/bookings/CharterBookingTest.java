/*
 * Opens the charter booking screen from the newspapers tab and looks a charter booking up by
 * booking reference and last name. It then checks that one flight row appears for the booking and
 * that a dialog is shown. The screen is reached by scrolling to the last row of the newspapers
 * list and clicking it.
 */
package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * A charter booking from the newspapers tab's charter entry: found by booking number and last
 * name, its next flight is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CharterBookingTest {
    /**
     * Runs after each test so the next launch starts from a fresh app.
     */
    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void charterFlightsAreFoundByBookingNumberAndName() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 4);
        ListView papers = AppStart.shown(main).getView().findViewById(R.id.newspapers_list_view);
        // The charter entry is the list's last row, so the list is scrolled to it and left to
        // settle before the last visible child is clicked.
        papers.setSelection(papers.getCount() - 1);
        AppStart.idle();
        papers.getChildAt(papers.getChildCount() - 1).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof AddCharterBookingFragment);

        View screen = AppStart.shown(main).getView();
        // Both hints are joined with " / " so that one assertion checks the two fields.
        assertEquals("Booking reference / Last name", ((EditText) screen.findViewById(R.id.fragment_add_charter_booking_reference_edit_text)).getHint()
                + " / " + ((EditText) screen.findViewById(R.id.fragment_add_charter_last_name_edit_text)).getHint());
        ((EditText) screen.findViewById(R.id.fragment_add_charter_booking_reference_edit_text)).setText("ch123456");
        ((EditText) screen.findViewById(R.id.fragment_add_charter_last_name_edit_text)).setText("Lind");
        screen.findViewById(R.id.fragment_add_charter_booking_get_access_button).performClick();
        LinearLayout flights = screen.findViewById(R.id.fragment_add_charter_booking_booking_container);
        // A single child in the container means exactly one flight was found for the reference and
        // name.
        TestSession.awaitMain(() -> flights.getChildCount() == 1);
        // the found booking is announced with when its entertainment opens
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
