/*
 * Turns a booking push payload into a notification that opens Main with the reservation's PNR and
 * last name. The JSON becomes a BookingChangedPushModel, and the subtype picks the deep link.
 * Static state on several booking fragments is read to drop the push when the user is already on,
 * or busy with, that booking. New or changed bookings also refresh the booking through
 * BookingController.
 */
package se.ralnoro.android.misc.gcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.bookings.ManageBookingFragment;
import se.ralnoro.android.fragments.tp.TpManageBookingFragment;
import se.ralnoro.android.fragments.tp.TpBookingConfirmFragment;
import se.ralnoro.android.fragments.tp.TpRecapFragment;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.models.push.BookingChangedPushModel;

public abstract class BookingPushHandler {
    public static void showBookingNotification(Context ctx, String tag, String subtype, String notification) {
        final BookingChangedPushModel model = new Gson().fromJson(notification, BookingChangedPushModel.class);

        Intent deepLinkIntent = new Intent(ctx, Main.class);
        deepLinkIntent.putExtra("pnr", model.getReservation().getPnr());
        deepLinkIntent.putExtra("LASTNAME", model.getReservation().getLastName());

        // Other subtypes get no data URI, but they still notify with just the PNR and last name
        // extras.
        if ("newBooking".equals(subtype) || "changedBooking".equals(subtype)) {
            if (model.getReservation().getIsTp()) {
                // TP pushes of either kind are dropped while the recap flow reports a booking in
                // progress or the confirm screen is resumed.
                if (TpRecapFragment.bookingInProgress || TpBookingConfirmFragment.resumed)
                    return;
            } else {
                if ("changedBooking".equals(subtype)) {
                    // A non-TP change is dropped only when the manage screen shows the same PNR,
                    // compared ignoring case, so abc123 matches ABC123.
                    if (ManageBookingFragment.currentPnr != null && ManageBookingFragment.currentPnr.equalsIgnoreCase(model.getReservation().getPnr()))
                        return;
                }
            }

            deepLinkIntent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_TO_BOOKING_DETAILS_METHOD")));

            BookingController.getInstance().fetchSingleBooking(model.getReservation().getPnr(), model.getReservation().getLastName(), model.getReservation().getIsTp(), null);
        } else if ("canceledBooking".equals(subtype)) {
            if (model.getReservation().getIsTp() && TpManageBookingFragment.cancelledPnr != null && TpManageBookingFragment.cancelledPnr.equalsIgnoreCase(model.getReservation().getPnr()))
                return;
            else if (!model.getReservation().getIsTp() && ManageBookingFragment.currentPnr != null && ManageBookingFragment.currentPnr.equalsIgnoreCase(model.getReservation().getPnr()))
                return;

            // A booking no longer held locally links to the list; a known one links to its details
            // with DELETE_BOOKING_EXTRA set to true.
            if (BookingController.getInstance().getBooking(model.getReservation().getPnr()) == null)
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_TO_BOOKING_LIST_METHOD")));
            else {
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_TO_BOOKING_DETAILS_METHOD")));
                deepLinkIntent.putExtra("DELETE_BOOKING_EXTRA", true);
            }
        }

        NotificationHelper.showPushNotification(ctx, model, 16, tag, deepLinkIntent);
    }
}
