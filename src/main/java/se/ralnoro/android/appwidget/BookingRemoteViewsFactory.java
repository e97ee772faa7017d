/*
 * Supplies widget list rows for the legs of BookingController's next booking. Each row shows the
 * date, the flight number, and a departure and an arrival line. The leg list is rebuilt in
 * onCreate and again on every onDataSetChanged. Each row's click fill-in intent carries the
 * booking's PNR under the "BOOKING_PNR" action that the widget provider handles.
 */
package se.ralnoro.android.appwidget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;

/**
 * Provides the rows of the booking list in the widget.
 */
class BookingRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;

    private ArrayList<Leg> flights = new ArrayList<>();
    private Booking booking;

    /**
     * The intent is not kept, so the rows depend only on the controller's next booking.
     */
    public BookingRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        loadFlights();
    }

    @Override
    public void onDestroy() {
        flights.clear();
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.booking_widget_row);

        // An out-of-range position returns the bare row layout with no text or click intent set.
        if (position >= 0 && position < flights.size()) {
            Leg leg = flights.get(position);

            row.setTextViewText(R.id.dateValue, DateUtils.formatDateWithDayName(leg.getFlightDate(), context));
            row.setTextViewText(R.id.flightNrValue, leg.getFlightNum());
            // Html.fromHtml bolds only the airport name, giving for example "10:05 - **Oslo**
            // (OSL)".
            row.setTextViewText(R.id.depAirportValue, Html.fromHtml(leg.getDepartureTime() + " - <b>" + leg.getOrgName() + "</b> (" + leg.getOrgCode() + ")"));
            row.setTextViewText(R.id.destAirportValue, Html.fromHtml(leg.getArrivalTime() + " - <b>" + leg.getDestName() + "</b> (" + leg.getDestCode() + ")"));

            Intent fillInIntent = new Intent();
            fillInIntent.setAction("BOOKING_PNR");
            fillInIntent.putExtra("pnr", booking.getPnr());

            row.setOnClickFillInIntent(R.id.bookingView, fillInIntent);
        }

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        loadFlights();
    }

    private void loadFlights() {
        flights.clear();

        // The booking is kept in a field because getViewAt reads its PNR for every row.
        booking = BookingController.getInstance().getNextBooking();
        if (booking != null && booking.getLegs() != null) {
            Leg[] legs = booking.getLegs();
            for (int i = 0; i < legs.length; i++) {
                Leg leg = legs[i];
                // Rebooked legs are always dropped, while a landed leg stays only if it is the
                // last one. With three legs that have all landed, only the third is listed.
                boolean isLast = i == legs.length - 1;
                // Landed legs are hidden, except the last one; rebooked legs always are
                if ((leg.hasLanded() && !isLast) || leg.isRebooked()) {
                    continue;
                }

                flights.add(leg);
            }
        }
    }
}
