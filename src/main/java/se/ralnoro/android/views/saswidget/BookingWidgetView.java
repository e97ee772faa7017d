/*
 * Builds widget RemoteViews for a booking's next trip. Tapping the whole view, or an item of the
 * booking list, opens Main with a flysas bookingPnr link for this PNR. The header "next trip
 * (PNR)" is drawn as a bitmap with a text fallback, and a check-in button appears only while the
 * booking is open for check-in. Building it also tells AppWidgetManager that the list data of
 * every SASAppWidgetProvider widget has changed, so their list adapters reload.
 */
package se.ralnoro.android.views.saswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.appwidget.SASAppWidgetProvider;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.booking.Booking;

public class BookingWidgetView extends SASRemoteViews {

    public BookingWidgetView(Context context, Booking booking) {
        super(context.getPackageName(), R.layout.booking_widget_view_layout);

        Intent openBookingDetailsIntent = new Intent(context, Main.class);
        openBookingDetailsIntent.setData(Uri.parse(String.format("flysas://%s?pnr=%s", "bookingPnr", booking.getPnr())));
        PendingIntent pendingOpenBookingDetailsIntent = PendingIntent.getActivity(context, 0, openBookingDetailsIntent, 0);
        setOnClickPendingIntent(R.id.bookingView, pendingOpenBookingDetailsIntent);

        // List items supply fill-in intents that are merged into this template. The template is
        // the same PendingIntent as the whole-view click.
        setPendingIntentTemplate(R.id.bookingListView, pendingOpenBookingDetailsIntent);

        int color = ContextCompat.getColor(context, R.color.blue_medium_sas);
        Typeface typeface = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianBlack);
        // The header is the localized title followed by the PNR in parentheses.
        String title = context.getString(R.string.my_next_trip_widget_header) + " (" + booking.getPnr() + ")";
        Bitmap nextTripImg = textToBitmap(context, title, color, 16f, typeface);
        if (nextTripImg != null) {
            setViewVisibility(R.id.nextTripPnrValueText, View.GONE);
            setViewVisibility(R.id.nextTripPnrValueImg, View.VISIBLE);
            setImageViewBitmap(R.id.nextTripPnrValueImg, nextTripImg);
        } else {
            setViewVisibility(R.id.nextTripPnrValueText, View.VISIBLE);
            setViewVisibility(R.id.nextTripPnrValueImg, View.GONE);
            setTextViewText(R.id.nextTripPnrValueText, title);
        }

        ComponentName thisWidget = new ComponentName(context, SASAppWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // This notifies every widget id of the provider, not only the one these views are built
        // for.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.bookingListView);

        if (booking.isOpenForCheckIn()) {
            setViewVisibility(R.id.checkinButton, View.VISIBLE);
            Intent checkinIntent = new Intent(context, Main.class);
            // The check-in link carries the PNR and the travellers' last names as query
            // parameters. It differs in data from the booking link, so it yields a distinct
            // PendingIntent despite request code 0.
            checkinIntent.setData(Uri.parse(String.format("flysas://%s?pnr=%s&lastnames=%s", "checkin", booking.getPnr(), booking.getTravellersLastnames())));
            PendingIntent pendingCheckinIntent = PendingIntent.getActivity(context, 0, checkinIntent, 0);
            setOnClickPendingIntent(R.id.checkinButton, pendingCheckinIntent);
        } else {
            // A closed booking hides the button entirely rather than leaving it visible but inert.
            setViewVisibility(R.id.checkinButton, View.GONE);
        }

    }

}
