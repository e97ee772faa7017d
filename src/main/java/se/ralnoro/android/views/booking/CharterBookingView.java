/*
 * Renders a two-line notice for a charter flight. The title gives the departure airport code and
 * the local departure time, and the message gives the window in which access is available. The
 * constructor only inflates the layout and looks up the two text views, so nothing is shown until
 * setupView runs.
 */
package se.ralnoro.android.views.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.CharterBookingFlightModel;

public class CharterBookingView extends LinearLayout {

    private final TextView titleView;
    private final TextView messageView;

    public CharterBookingView(Context context) {
        this(context, null);
    }

    public CharterBookingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.charter_booking, this);
        titleView = (TextView) findViewById(R.id.charter_booking_title_text_view);
        messageView = (TextView) findViewById(R.id.charter_booking_message_text_view);
    }

    public void setupView(CharterBookingFlightModel charterBookingFlight) {
        // The US locale gives English month abbreviations whatever the device language. The same
        // formatter is reused for the title and for both window bounds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM HH:mm", Locale.US);
        titleView.setText(String.format(getContext().getString(R.string.charter_access_flight_departing_from_strings),
                charterBookingFlight.getDepartureAirportCode(),
                simpleDateFormat.format(charterBookingFlight.getDepartureDateTime().getDateTimeLocal())));

        // Access opens 22 hours before departure and ends 4 hours after arrival
        Date earliestAccess = new Date(charterBookingFlight.getDepartureDateTime().getDateTimeUtc().getTime() - TimeUnit.HOURS.toMillis(22));
        // The window bounds are built from UTC instants, and the formatter has no time zone set,
        // so they print in the device's default zone. For example, if departure prints as 14:00,
        // the window opens at 16:00 the day before.
        Date latestAccess = new Date(charterBookingFlight.getArrivalDateTime().getDateTimeUtc().getTime() + TimeUnit.HOURS.toMillis(4));
        messageView.setText(String.format(getContext().getString(R.string.charter_access_you_will_have_access_from_format_string),
                simpleDateFormat.format(earliestAccess),
                simpleDateFormat.format(latestAccess)));
    }
}
