/*
 * Builds home-screen widget RemoteViews for one boarding pass. Tapping it opens Main with a flysas
 * boardingpass link carrying the pass's unique key, and the barcode is drawn as a bitmap. Seat,
 * origin, destination, seat label and departure terminal are each rendered by textToBitmap in an
 * app typeface, with a plain text view as fallback when that returns null. The terminal comes from
 * the booking looked up by the pass's PNR, matching a leg on flight date and departure time.
 * Without a booking or legs the constructor returns before touching the terminal views.
 */
package se.ralnoro.android.views.saswidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;

public class BoardingPassWidgetView extends SASRemoteViews {

    public BoardingPassWidgetView(Context context, BoardingPass boardingPass) {
        super(context.getPackageName(), R.layout.boarding_pass_widget_view_layout);

        Intent boardingPassIntent = new Intent(context, Main.class);
        boardingPassIntent.setData(Uri.parse(String.format("flysas://%s?uniquekey=%s", "boardingpass", boardingPass.getUniqueKey())));
        // Intents that differ only in their data count as different PendingIntents, so passes with
        // different keys get separate click targets despite the shared request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, boardingPassIntent, 0);
        setOnClickPendingIntent(R.id.boardingPassView, pendingIntent);

        // When no barcode drawable can be loaded, the barcode image keeps whatever the layout
        // gives it.
        Drawable drawable = BoardingPassController.getInstance().loadBarcodeDrawable(boardingPass);
        if (drawable != null) {
            setImageViewBitmap(R.id.barcodeImg, drawableToBitmap(drawable));
        }

        int color = ContextCompat.getColor(context, R.color.blue_medium_sas);
        Typeface typeface = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianBlack);
        // Each value has a bitmap view and a text view, and exactly one is made visible. The
        // bitmap carries the typeface, since RemoteViews offers no Typeface setter for text views.
        // The seat is drawn largest, at 46, against 20 for origin and destination.
        Bitmap seatImg = textToBitmap(context, boardingPass.getSeat(), color, 46f, typeface);
        if (seatImg != null) {
            setViewVisibility(R.id.seatValueText, View.GONE);
            setViewVisibility(R.id.seatValueImg, View.VISIBLE);
            setImageViewBitmap(R.id.seatValueImg, seatImg);
        } else {
            setViewVisibility(R.id.seatValueText, View.VISIBLE);
            setViewVisibility(R.id.seatValueImg, View.GONE);
            setTextViewText(R.id.seatValueText, boardingPass.getSeat());
        }

        Bitmap orgImg = textToBitmap(context, boardingPass.getOrg(), color, 20f, typeface);
        if (orgImg != null) {
            setViewVisibility(R.id.orgValueText, View.GONE);
            setViewVisibility(R.id.orgValueImg, View.VISIBLE);
            setImageViewBitmap(R.id.orgValueImg, orgImg);
        } else {
            setViewVisibility(R.id.orgValueText, View.VISIBLE);
            setViewVisibility(R.id.orgValueImg, View.GONE);
            setTextViewText(R.id.orgValueText, boardingPass.getOrg());
        }

        Bitmap destImg = textToBitmap(context, boardingPass.getDest(), color, 20f, typeface);
        if (destImg != null) {
            setViewVisibility(R.id.destValueText, View.GONE);
            setViewVisibility(R.id.destValueImg, View.VISIBLE);
            setImageViewBitmap(R.id.destValueImg, destImg);
        } else {
            setViewVisibility(R.id.destValueText, View.VISIBLE);
            setViewVisibility(R.id.destValueImg, View.GONE);
            setTextViewText(R.id.destValueText, boardingPass.getDest());
        }

        int seatColor = ContextCompat.getColor(context, R.color.gray_deep_sas);
        typeface = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianRegular);
        // On fallback the label text view is only made visible and keeps its layout text, because
        // no text is set here.
        Bitmap seatLabelImg = textToBitmap(context, context.getString(R.string.seat), seatColor, 16f, typeface);
        if (seatLabelImg != null) {
            setViewVisibility(R.id.seatLabelText, View.GONE);
            setViewVisibility(R.id.seatLabelImg, View.VISIBLE);
            setImageViewBitmap(R.id.seatLabelImg, seatLabelImg);
        } else {
            setViewVisibility(R.id.seatLabelText, View.VISIBLE);
            setViewVisibility(R.id.seatLabelImg, View.GONE);
        }

        Booking booking = BookingController.getInstance().getBooking(boardingPass.getPnr());
        // Returning here leaves both terminal views as the layout defines them.
        if (booking == null || booking.getLegs() == null) {
            return;
        }

        // Departure terminal of the leg this boarding pass belongs to
        String dep_terminal = "";
        for (Leg leg : booking.getLegs()) {
            // The first leg whose flight date and departure time both equal the pass's wins. The
            // pass's flight date is compared directly, while a null departure time simply means no
            // match.
            if (boardingPass.getFlightDate().equals(leg.getFlightDate()) && boardingPass.getDeparture_time() != null && boardingPass.getDeparture_time().equals(leg.getDepartureTime())) {
                dep_terminal = leg.getDeparture_terminal();
                break;
            }
        }

        String terminalString = "";
        if (!TextUtils.isEmpty(dep_terminal)) {
            // For example, a terminal "5" gives the localized terminal word, a space and "5".
            terminalString = context.getString(R.string.terminal) + " " + dep_terminal;
        }

        // With no matching leg or an empty terminal, the text view is shown but blanked.
        if (!(terminalString.length() > 0)) {
            setViewVisibility(R.id.terminalValueImg, View.GONE);
            setViewVisibility(R.id.terminalValueText, View.VISIBLE);
            setTextViewText(R.id.terminalValueText, "");
            return;
        }

        // The terminal reuses the deep gray colour and 16 size of the seat label, but in bold.
        typeface = TypefaceHelper.loadTypeface(context,  TypefaceHelper.FontFamily.ScandinavianBold);
        Bitmap terminalImg = textToBitmap(context, terminalString, seatColor, 16f, typeface);
        if (terminalImg != null) {
            setViewVisibility(R.id.terminalValueImg, View.VISIBLE);
            setViewVisibility(R.id.terminalValueText, View.GONE);
            setImageViewBitmap(R.id.terminalValueImg, terminalImg);
        } else {
            setViewVisibility(R.id.terminalValueImg, View.GONE);
            setViewVisibility(R.id.terminalValueText, View.VISIBLE);
            setTextViewText(R.id.terminalValueText, terminalString);
        }

    }
}
