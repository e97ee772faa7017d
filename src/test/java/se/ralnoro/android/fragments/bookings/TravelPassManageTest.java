/*
 * Drives the travel pass booking's manage screen end to end in Robolectric, starting each test
 * from the bookings list opened through its deep link and walking the real fragments by clicks.
 * openDetails and openManage build that start in a fixed order: launch, log in, handle the link,
 * pick the booking's row, then tap its trip title. Each test waits for the fetched trip before
 * touching the rebook, seat or cancel section. Results are checked on the screen shown next and,
 * for rebooking and cancelling, by a fresh lookup through the BookingController singleton.
 * AppStart.stop runs after every test.
 */
package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.calendar.CalendarFragment;
import se.ralnoro.android.fragments.tp.TpManageBookingFragment;
import se.ralnoro.android.fragments.tp.TravelPassBookingTest;
import se.ralnoro.android.fragments.tp.TpBookSeatFragment;
import se.ralnoro.android.fragments.tp.TpBookingConfirmFragment;
import se.ralnoro.android.fragments.tp.TpRecapFragment;
import se.ralnoro.android.helpers.DeepLinkHandler;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.views.calendar.CalendarDateView;

/**
 * Managing a travel pass booking: its details (from the bookings list) lead to the manage screen,
 * which retrieves the booking's session; rebooking the trip to another day moves it in the backend,
 * a seat chosen there is booked and shown, and cancelling the trip there removes the booking from
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelPassManageTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * Lets pending work run first so a dialog just opened is in place, then returns the newest
     * dialog; the cast throws ClassCastException if that newest dialog is not an AppCompat
     * AlertDialog.
     */
    private static AlertDialog dialog() {
        AppStart.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The bookings list as its link opens it, the travel pass booking's details, then its manage screen. */
    private static Main openManage() throws Exception {
        Main main = openDetails();
        // Tapping the trip title row of the details screen leads on to the manage screen; idling
        // lets that fragment change finish before the caller inspects it.
        main.findViewById(R.id.lay_my_trip_title).performClick();
        AppStart.idle();

        return main;
    }

    /** The bookings list as its link opens it, then the travel pass booking's details. */
    private static Main openDetails() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        // The link is set on the activity as well as handed to the handler, so code that reads
        // getIntent sees the same link.
        Intent link = new Intent(main, Main.class).setData(Uri.parse("app://DEEP_LINK_TO_BOOKING_LIST_METHOD"));
        main.setIntent(link);
        DeepLinkHandler.handleIntent(link, main);
        AppStart.idle();
        ListView bookings = main.findViewById(R.id.all_booking_list_view);
        // Waits until the loaded list holds the booking at a position above 0, since row gives -1
        // when it is absent and never checks position 0; the item click then reuses that position
        // with a null view and an id of 0.
        TestSession.awaitMain(() -> row(bookings, "XYZ789") > 0);
        bookings.performItemClick(null, row(bookings, "XYZ789"), 0);
        // The details are open once the manage container exists and is visible; a null lookup
        // means the details fragment is not attached yet.
        TestSession.awaitMain(() -> {
            View manage = main.findViewById(R.id.manage_booking_container);
            return manage != null && manage.getVisibility() == View.VISIBLE;
        });
        return main;
    }

    @Test
    public void aTripRebookedToAnotherDayKeepsItsReference() throws Exception {
        Main main = openManage();
        // Like the cancel section, the rebook section is searched by ids inside its own container:
        // radio_group, header_view and confirm_button.
        View rebook = ((TpManageBookingFragment) AppStart.shown(main)).getView().findViewById(R.id.rebook_options);
        RadioGroup bounds = rebook.findViewById(R.id.radio_group);
        // The header and confirm taps wait until the radio group has exactly one child, built from
        // the trip's session once it has been fetched.
        TestSession.awaitMain(() -> bounds.getChildCount() == 1);
        rebook.findViewById(R.id.header_view).performClick();
        rebook.findViewById(R.id.confirm_button).performClick();
        // The positive button of the confirmation alert agrees to rebook; idling lets the switch
        // to the calendar complete before the assertion.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        assertTrue(AppStart.shown(main) instanceof CalendarFragment);
        List<View> days = new ArrayList<>();
        // Only enabled, visible date views are gathered, in view-tree order, so index 3 is the
        // fourth day the calendar lets one pick.
        collect(AppStart.shown(main).getView(), CalendarDateView.class, days);
        days.get(3).performClick();
        AppStart.tapToolbar(main, R.id.action_done);

        // The shared helper from the booking test picks the first flight offered for the new day
        // and returns the recap screen whose confirm button is used next.
        TpRecapFragment recap = TravelPassBookingTest.chooseFirstFlight(main);
        View confirm = recap.getView().findViewById(R.id.confirm_button);
        TestSession.awaitMain(confirm::isEnabled);
        confirm.performClick();
        // Confirming starts an activity for a result; answering it with RESULT_OK and no data lets
        // the flow go on to the confirmation fragment.
        ShadowActivity.IntentForResult pin = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pin.intent, Activity.RESULT_OK, null);

        TestSession.awaitMain(() -> AppStart.shown(main) instanceof TpBookingConfirmFragment);
        assertNotNull("the booking keeps its reference", AppStart.withText(AppStart.shown(main).getView(), "XYZ789"));
        // A one-element array lets the anonymous callback hand its booking back, because a
        // captured local must be effectively final; only onLoaded fills it, so the wait below ends
        // only after a successful lookup.
        final Booking[] moved = {null};
        BookingController.getInstance().fetchSingleBooking("XYZ789", "LIND", true, new BookingController.BookingCallback() {
            @Override
            public void onLoaded(Booking booking) {
                moved[0] = booking;
            }

            @Override
            public void onError(ApiStatusModel status, String message) {
            }
        });
        TestSession.awaitMain(() -> moved[0] != null);
        // The refetched booking must no longer carry the flight date string it is compared
        // against.
        assertNotEquals("the trip is on the new day", "2027-01-10", moved[0].getFlightDate());
    }

    @Test
    public void aSeatChosenOnTheManageScreenIsBooked() throws Exception {
        Main main = openManage();
        View manage = ((TpManageBookingFragment) AppStart.shown(main)).getView();
        RadioGroup bounds = manage.findViewById(R.id.rebook_options).findViewById(R.id.radio_group);
        // the trip's session is retrieved
        TestSession.awaitMain(() -> bounds.getChildCount() == 1);
        // Tapping the seat section's header opens the seat map as its own fragment, checked right
        // after.
        View seats = manage.findViewById(R.id.seat_options);
        seats.findViewById(R.id.header_view).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof TpBookSeatFragment);
        List<TextView> free = new ArrayList<>();
        // The list is cleared before each scan so repeated polls do not add the same seat twice
        // while the seat map is still loading.
        TestSession.awaitMain(() -> {
            free.clear();
            freeSeats(AppStart.shown(main).getView(), free);
            return !free.isEmpty();
        });
        // The label is kept before clicking so the manage screen can be searched for it later; the
        // click goes to the seat's image, the first child of the label's parent.
        String label = free.get(0).getText().toString();
        ((ViewGroup) free.get(0).getParent()).getChildAt(0).performClick();
        AppStart.idle();
        AppStart.tapToolbar(main, R.id.action_done);
        // Done returns to the manage screen, and the wait ends only when that screen is shown and
        // its seat section carries the chosen label.
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof TpManageBookingFragment
                && AppStart.withText(AppStart.shown(main).getView().findViewById(R.id.seat_options), label) != null);
    }

    @Test
    public void aBookingNoLongerStoredLeavesItsManageScreenWithoutACrash() throws Exception {
        // Starts from the details rather than the manage screen so the booking is deleted before
        // its manage screen is ever opened.
        Main main = openDetails();
        // the booking leaves the stored ones while its details are shown; its manage screen steps back
        BookingController.getInstance().deleteBooking("XYZ789");
        main.findViewById(R.id.lay_my_trip_title).performClick();
        AppStart.idle();

        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
    }

    /**
     * Depth-first walk of the whole tree that gathers labels of one or more digits followed by one
     * letter from A to F, such as 12C, whose parent's first child has a background inflated from
     * the available-seat drawable.
     */
    private static void freeSeats(View v, List<TextView> found) {
        // a seat is its image and its label; a free seat's image shows the available seat
        if (v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+[A-F]")
                && shadowOf(((ViewGroup) v.getParent()).getChildAt(0).getBackground()).getCreatedFromResId() == R.drawable.seat_available) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                freeSeats(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /**
     * Depth-first gather of each view that is an instance of the type and is both enabled and
     * visible; a matching container is added before its children, and only each view's own
     * visibility is checked, not its ancestors'.
     */
    private static void collect(View v, Class<?> type, List<View> found) {
        if (type.isInstance(v) && v.isEnabled() && v.getVisibility() == View.VISIBLE) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void theManageScreenRetrievesTheTripAndCancelsIt() throws Exception {
        Main main = openManage();
        // Same flow as rebooking, but on the cancel section: wait for the single bound, expand,
        // confirm, then agree in the alert.
        View cancel = ((TpManageBookingFragment) AppStart.shown(main)).getView().findViewById(R.id.cancel_options);
        RadioGroup bounds = cancel.findViewById(R.id.radio_group);
        TestSession.awaitMain(() -> bounds.getChildCount() == 1);
        cancel.findViewById(R.id.header_view).performClick();
        cancel.findViewById(R.id.confirm_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for a dialog whose message equals the success title string; going through message
        // turns a missing dialog or message view into null instead of an exception.
        TestSession.awaitMain(() -> main.getString(R.string.cancel_booking_success_title).equals(message(ShadowDialog.getLatestDialog())));
        // onLoaded records ALL_OK and onError records the status it gets, so the holder fills
        // either way; the assertion then requires that the lookup did not succeed.
        final ApiStatusModel[] lookup = {null};
        BookingController.getInstance().fetchSingleBooking("XYZ789", "LIND", true, new BookingController.BookingCallback() {
            @Override
            public void onLoaded(Booking booking) {
                lookup[0] = ApiStatusModel.ALL_OK;
            }

            @Override
            public void onError(ApiStatusModel status, String message) {
                lookup[0] = status;
            }
        });
        TestSession.awaitMain(() -> lookup[0] != null);
        assertNotEquals("the trip is no longer booked", ApiStatusModel.ALL_OK, lookup[0]);
    }

    /**
     * Linear search for the booking with the given reference; the loop starts at 1, so position 0
     * is never compared, and -1 means no match. Every item from position 1 on must be a Booking
     * for the cast to hold.
     */
    private static int row(ListView list, String pnr) {
        for (int i = 1; i < list.getCount(); i++) {
            if (pnr.equals(((Booking) list.getItemAtPosition(i)).getPnr())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives the text of the dialog's standard message view, or null when there is no dialog or it
     * has no such view.
     */
    private static String message(Dialog dialog) {
        TextView view = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }
}
