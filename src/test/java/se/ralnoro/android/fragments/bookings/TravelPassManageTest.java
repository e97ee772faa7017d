package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.tp.ManageBookingFragment2;
import se.ralnoro.android.helpers.DeepLinkHandler;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.boardingpass2.BookingController;

/**
 * Managing a travel pass booking: its details (from the bookings list) lead to the manage screen,
 * which retrieves the booking's session; cancelling the trip there removes the booking from the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelPassManageTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    private static AlertDialog dialog() {
        AppStart.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theManageScreenRetrievesTheTripAndCancelsIt() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        // The bookings list as its link opens it, then the travel pass booking's details.
        Intent link = new Intent(main, Main.class).setData(Uri.parse("app://DEEP_LINK_TO_BOOKING_LIST_METHOD"));
        main.setIntent(link);
        DeepLinkHandler.handleIntent(link, main);
        AppStart.idle();
        ListView bookings = main.findViewById(R.id.all_booking_list_view);
        TestSession.awaitMain(() -> row(bookings, "XYZ789") > 0);
        bookings.performItemClick(null, row(bookings, "XYZ789"), 0);
        TestSession.awaitMain(() -> {
            View manage = main.findViewById(R.id.manage_booking_container);
            return manage != null && manage.getVisibility() == View.VISIBLE;
        });
        main.findViewById(R.id.lay_my_trip_title).performClick();
        AppStart.idle();

        View cancel = ((ManageBookingFragment2) AppStart.shown(main)).getView().findViewById(R.id.cancel_options);
        RadioGroup bounds = cancel.findViewById(R.id.radio_group);
        TestSession.awaitMain(() -> bounds.getChildCount() == 1);
        cancel.findViewById(R.id.header_view).performClick();
        cancel.findViewById(R.id.confirm_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSession.awaitMain(() -> main.getString(R.string.cancel_booking_success_title).equals(message(ShadowDialog.getLatestDialog())));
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

    private static int row(ListView list, String pnr) {
        for (int i = 1; i < list.getCount(); i++) {
            if (pnr.equals(((Booking) list.getItemAtPosition(i)).getPnr())) {
                return i;
            }
        }
        return -1;
    }

    private static String message(Dialog dialog) {
        TextView view = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }
}
