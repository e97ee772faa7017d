/*
 * Lists a booking's passengers. The title shows the translated passengers label, upper-cased, with
 * the traveller count. The names field gets one HTML block per traveller, built in a StringBuilder
 * and rendered through setHtmlText.
 */
package se.ralnoro.android.views.bookingdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class BookingDetailsPassengersView extends LinearLayout {
    public BookingDetailsPassengersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.trip_detail_passengers_view, this);
    }

    /**
     * The booking's traveller list is read twice and must be non-null.
     */
    public void setBooking(BaseFragment fragment, Booking booking) {
        TextView passengersTitle = (TextView) findViewById(R.id.txt_title_passengers);

        passengersTitle.setText(fragment.getString(R.string.booking_passengers).toUpperCase(Locale.ENGLISH) + " (" + booking.getTravellers().size() + ")");

        ScandinavianRegularTextView passengerNames = (ScandinavianRegularTextView) findViewById(R.id.txt_passenger_names);
        StringBuilder sb = new StringBuilder();
        for (Traveller traveller : booking.getTravellers()){
            sb.append("<strong>");
            // A null or empty title is skipped, so the bold part is "Title First Last" or just
            // "First Last".
            if (traveller.getTitle() != null && traveller.getTitle().length() != 0){
                sb.append(traveller.getTitle()).append(" ");
            }

            sb.append(traveller.getFirstname()).append(" ").append(traveller.getLastname());
            sb.append("</strong>");

            // The type code's prefix picks the age label: INF gives infant, CHD child, YTH youth,
            // and any other non-null code adult. A null type adds no label. Upper-casing in
            // English makes the match case-insensitive.
            if (traveller.getType() != null) {
                sb.append(" ");
                if (traveller.getType().toUpperCase(Locale.ENGLISH).startsWith("INF")) {
                    sb.append(fragment.getString(R.string.booking_details_age_infant));
                } else {
                    if (traveller.getType().toUpperCase(Locale.ENGLISH).startsWith("CHD")) {
                        sb.append(fragment.getString(R.string.booking_details_age_child));
                    } else if (traveller.getType().toUpperCase(Locale.ENGLISH).startsWith("YTH")) {
                        sb.append(fragment.getString(R.string.booking_details_age_youth));
                    } else {
                        sb.append(fragment.getString(R.string.booking_details_age_adult));
                    }
                }
            }

            // A ticket number adds its own line with a bold label, followed by a line break. Every
            // traveller then ends with one more break, so travellers with tickets are separated by
            // an extra blank line.
            if (traveller.getTicketNumber() != null){
                sb.append("<br>\n<strong>Ticket number</strong> ").append(traveller.getTicketNumber());
                sb.append("<br>\n");
            }
            sb.append("<br>\n");
        }

        passengerNames.setHtmlText(sb.toString(), TextView.BufferType.NORMAL);
    }
}
