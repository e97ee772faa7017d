/*
 * Renders one flight leg of a booking from a D360LegModel and the D360ProductDetailsModel it
 * belongs to, filling the rows of the shared leg layout with bold-labelled HTML text. Callers
 * construct the view and then call bind, which stores the product, leg, last-leg flag and listener
 * and runs updateViews. updateViews reads only those stored fields, so it must not run before bind
 * has set them. The two airport rows become clickable only when a listener is present and
 * AirportsController recognises the airport code. A click hands that code and the leg back through
 * LegClickListener.
 */
package se.ralnoro.android.views.bookingdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.models.booking.D360ProductDetailsModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class D360LegView extends LinearLayout{

    /**
     * Set together by bind and read by updateViews and the airport click handlers; the listener
     * may be null, and then neither airport row is wired for clicks.
     */
    private D360ProductDetailsModel product;
    private D360LegModel leg;
    private boolean lastLeg;
    private LegClickListener listener;

    /**
     * Delegates with no attributes, so views created in code get the same inflated layout.
     */
    public D360LegView(Context context) {
        this(context, null);
    }

    public D360LegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the leg layout straight into this LinearLayout, so every findViewById in
        // updateViews searches these children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_booking_details_leg, this);
    }

    /**
     * Receives the code of the airport row that was tapped, together with the leg that row belongs
     * to.
     */
    public interface LegClickListener {
        void onAirportClicked(final String airport, final D360LegModel leg);
    }

    public void bind(final D360ProductDetailsModel product, final D360LegModel leg, boolean lastLeg, final LegClickListener listener) {
        this.product = product;
        this.leg = leg;
        this.lastLeg = lastLeg;
        this.listener = listener;

        updateViews();
    }

    @SuppressLint("NewApi")
    public void updateViews() {
        ScandinavianBoldTextView date = findViewById(R.id.txt_leg_date);
        // The date row is hidden when the leg has no local departure time, since there is nothing
        // to format.
        if (!TextUtils.isEmpty(leg.getDepartureTimeLocal())) {
            date.setText(DateUtils.formatIsoDateWithDay(leg.getDepartureTimeLocal(), getContext()));
            date.setVisibility(VISIBLE);
        } else {
            date.setVisibility(GONE);
        }

        TextView departure = findViewById(R.id.txt_departure);
        // Builds the bold departure line from the raw departure value and city, adding the origin
        // code and terminal only when present; city "Oslo", code "OSL" and terminal "2" give
        // "<time> - Oslo (OSL), <terminal label> 2".
        String departureLabel = leg.getDepartureTimeLocal() + " - " + leg.getDepartureCityName();
        if (!TextUtils.isEmpty(leg.getOriginCode())) {
            departureLabel += " (" + leg.getOriginCode() + ")";
        }
        if (!TextUtils.isEmpty(leg.getDepartureTerminal())) {
            departureLabel += ", " + getResources().getString(R.string.terminal) + " " + leg.getDepartureTerminal();
        }
        departure.setText(Html.fromHtml("<b>" + departureLabel + "</b>"));

        // Carrier code and flight number are joined with no separator, so "AB" and "123" show as
        // "AB123" after the bold flight label.
        Spanned flightNumber = Html.fromHtml("<b>" + getResources().getString(R.string.flight) + "</b> " + leg.getCarrierCode() + leg.getFlightNumber());

        // Including duration to leg if it is available
        TextView duration = findViewById(R.id.txt_duration);
        TextView flightNum = findViewById(R.id.txt_flight_no);
        // With a duration both rows are filled; without one the flight number takes over the
        // duration row and its own row is hidden, so no blank row is left.
        if (!TextUtils.isEmpty(leg.getFormattedDuration())) {
            duration.setText(Html.fromHtml("<b>" + getResources().getString(R.string.duration) + "</b> " + leg.getFormattedDuration()));
            flightNum.setText(flightNumber);
            flightNum.setVisibility(VISIBLE);
        } else {
            // Moving flight number to duration if it is not available
            duration.setText(flightNumber);
            flightNum.setVisibility(GONE);
        }

        TextView destination = findViewById(R.id.txt_destination);
        // The arrival line starts from StringHelper's description of the leg rather than an
        // arrival time, then appends city, destination code and terminal under the same rules as
        // the departure line.
        String desiationText = StringHelper.getLegDescription(leg) + " - " + leg.getArrivalCityName();
        if (!TextUtils.isEmpty(leg.getDestinationCode())) {
            desiationText += " (" + leg.getDestinationCode() + ")";
        }
        if (!TextUtils.isEmpty(leg.getArrivalTerminal())) {
            desiationText += ", " + getResources().getString(R.string.terminal) + " " + leg.getArrivalTerminal();
        }
        destination.setText(Html.fromHtml("<b>" + desiationText + "</b>"));

        TextView carrier = findViewById(R.id.txt_carrier);
        // Carrier, aircraft and fare family rows always stay visible; when the value is empty only
        // the bold label is shown.
        String carrierPart = "<b>" + getResources().getString(R.string.carrier) + "</b> ";
        if (!TextUtils.isEmpty(leg.getCarrierName())) {
            carrier.setText(Html.fromHtml(carrierPart + leg.getCarrierName()));
        } else {
            carrier.setText(Html.fromHtml(carrierPart));
        }


        TextView craft = findViewById(R.id.txt_aircraft);
        String aircraftPart = "<b>" + getResources().getString(R.string.aircraft) + "</b> ";
        if (!TextUtils.isEmpty(leg.getAirplane())) {
            craft.setText(Html.fromHtml(aircraftPart + leg.getAirplane()));
        } else {
            craft.setText(Html.fromHtml(aircraftPart));
        }

        TextView fareFamily = findViewById(R.id.txt_fair_family);
        String fairFamilyPart = "<b>" + getResources().getString(R.string.fare_family_label) + "</b> ";
        // The fare family comes from the product, not the leg, so every leg bound with the same
        // product shows the same name.
        if (product.getProductName() != null && !TextUtils.isEmpty(product.getProductName())) {
            fareFamily.setText(Html.fromHtml(fairFamilyPart + product.getProductName()));
        } else {
            fareFamily.setText(Html.fromHtml(fairFamilyPart));
        }

        TextView baggageAllowanceLabel = findViewById(R.id.baggage_allowance_label);
        String baggageAllowanceLabelText = "<b>" + getResources().getString(R.string.baggage_allowance_label) + "</b> ";
        // The baggage heading is set even when the product has no allowances, leaving just the
        // label.
        baggageAllowanceLabel.setText(Html.fromHtml(baggageAllowanceLabelText));

        if (product.getBaggageAllowances() != null && !product.getBaggageAllowances().isEmpty()) {
            LinearLayout baggageAllowanceLay = findViewById(R.id.txt_baggage_allowance);
            // Each allowance string is parsed as HTML into its own gray 12sp TextView and added to
            // the allowance container in list order.
            for (String allowance : product.getBaggageAllowances()) {
                TextView allowanceView = new TextView(getContext());
                allowanceView.setText(Html.fromHtml(allowance));
                allowanceView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
                allowanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                baggageAllowanceLay.addView(allowanceView);
            }
        }

        LinearLayout stopOverLay = findViewById(R.id.lay_stop_over);
        // Only a leg followed by another one shows the stopover row, naming this leg's arrival
        // city as the connection point and the stopover duration already formatted by the model.
        if (lastLeg) {
            stopOverLay.setVisibility(GONE);
        } else {
            stopOverLay.setVisibility(VISIBLE);

            TextView stopover = findViewById(R.id.txt_stop_over);
            String stopoverText = "<b>" + getResources().getString(R.string.stopover_at_label, leg.getArrivalCityName()) + ", " + leg.getFormattedStopOverDuration() + "</b>";
            stopover.setText(Html.fromHtml(stopoverText));
        }

        // This model carries no rebooking state, so the rebooked marker is always hidden.
        findViewById(R.id.txt_rebooked).setVisibility(GONE);
        // Airport wiring runs last so it uses the leg and listener that bind has just stored.
        updateOrgAirportClick();
        updateDestAirportClick();
    }

    private void updateOrgAirportClick() {
        View origAirport = findViewById(R.id.org_airport_lay);
        // The row is made clickable and its icon shown only when a listener exists and
        // AirportsController knows the origin code; otherwise only the icon is hidden.
        if (listener != null && AirportsController.getInstance().containsAirport(leg.getOriginCode())) {
            origAirport.setClickable(true);
            origAirport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read again at tap time, so a listener passed by a later bind is
                    // the one that receives the tap.
                    if (listener != null) {
                        listener.onAirportClicked(leg.getOriginCode(), leg);
                    }
                }
            });
            origAirport.findViewById(R.id.icon_org).setVisibility(VISIBLE);
        } else {
            origAirport.findViewById(R.id.icon_org).setVisibility(GONE);
        }
    }

    private void updateDestAirportClick() {
        View destAirport = findViewById(R.id.dest_airport_lay);
        // Same rule as the origin row, applied to the destination code and the destination icon.
        if (listener != null && AirportsController.getInstance().containsAirport(leg.getDestinationCode())) {
            destAirport.setClickable(true);
            destAirport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAirportClicked(leg.getDestinationCode(), leg);
                    }
                }
            });
            destAirport.findViewById(R.id.icon_dest).setVisibility(VISIBLE);
        } else {
            destAirport.findViewById(R.id.icon_dest).setVisibility(GONE);
        }
    }
}
