/*
 * Renders one flight leg from a LegModel into the same leg layout used for the other leg model,
 * with rows hidden when their data is empty. bind stores the leg, last-leg flag and listener, then
 * updateViews fills the date, departure and arrival lines, duration or flight number, carrier,
 * aircraft, booking class, baggage and stopover rows. Landed or rebooked legs are dimmed and
 * rebooked ones get a marker. Airport rows are wired for clicks only when a listener exists and
 * AirportsController knows the code, and setAirportIconsVisible lets callers hide the airport
 * icons or restore them.
 */
package se.ralnoro.android.views.bookingdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.booking.LegModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

/**
 * Shows details for a leg
 */
public class LegView extends LinearLayout {

    /**
     * Set by bind and read by updateViews, the airport click setup and setAirportIconsVisible; the
     * listener may be null.
     */
    private LegModel leg;
    private boolean lastLeg;
    private LegListener listener;

    public LegView(Context context) {
        this(context, null);
    }

    public LegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the same leg layout as D360LegView, so both classes fill identical view ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_booking_details_leg, this);
    }

    public interface LegListener {
        /**
         * Receives the tapped airport code and the leg it belongs to.
         */
        void onAirportClicked(String airport, LegModel leg);
        void onShareClicked();

        void onCopyClicked();

        void onManageTravelPassClicked();

        void onRebookClicked();
    }

    public void bind(LegModel leg, boolean lastLeg, LegListener listener) {
        this.leg = leg;
        this.lastLeg = lastLeg;
        this.listener = listener;

        updateViews();
    }

    @SuppressLint("NewApi")
    public void updateViews() {
        ScandinavianBoldTextView date = findViewById(R.id.txt_leg_date);
        // The date row uses the flight date and is hidden when it is empty.
        if (!TextUtils.isEmpty(leg.getFlightDate())) {
            date.setText(DateUtils.formatIsoDateWithDay(leg.getFlightDate(), getContext()));
            date.setVisibility(VISIBLE);
        } else {
            date.setVisibility(GONE);
        }

        TextView departure = findViewById(R.id.txt_departure);
        // The departure line joins the out time and origin name, then adds the origin code in
        // parentheses and the terminal only when each is present.
        String departureLabel = leg.getOutTime() + " - " + leg.getOrgName();
        if (!TextUtils.isEmpty(leg.getOrgCode())) {
            departureLabel += " (" + leg.getOrgCode() + ")";
        }
        if (!TextUtils.isEmpty(leg.getDepartureTerminal())) {
            departureLabel += ", " + getResources().getString(R.string.terminal) + " " + leg.getDepartureTerminal();
        }
        departure.setText(Html.fromHtml("<b>" + departureLabel + "</b>"));

        // The flight number is shown exactly as the model stores it, after the bold flight label.
        Spanned flightNumber = Html.fromHtml("<b>" + getResources().getString(R.string.flight) + "</b> " + leg.getFlightNum());

        // Including duration to leg if it is available
        TextView duration = findViewById(R.id.txt_duration);
        TextView flightNum = findViewById(R.id.txt_flight_no);
        // A duration is passed through formatDuration before display; without one the flight
        // number moves into the duration row and its own row is hidden.
        if (!TextUtils.isEmpty(leg.getDuration())) {
            duration.setText(Html.fromHtml("<b>" + getResources().getString(R.string.duration) + "</b> " + formatDuration(leg.getDuration())));
            flightNum.setText(flightNumber);
            flightNum.setVisibility(VISIBLE);
        } else {
            // Moving flight number to duration if it is not available
            duration.setText(flightNumber);
            flightNum.setVisibility(GONE);
        }

        TextView destination = findViewById(R.id.txt_destination);
        // The arrival line starts from StringHelper's description of the leg and follows the same
        // append rules as the departure line, using destination name, code and terminal.
        String desiationText = StringHelper.getLegDescription(leg) + " - " + leg.getDestName();
        if (!TextUtils.isEmpty(leg.getDestCode())) {
            desiationText += " (" + leg.getDestCode() + ")";
        }
        if (!TextUtils.isEmpty(leg.getArrivalTerminal())) {
            desiationText += ", " + getResources().getString(R.string.terminal) + " " + leg.getArrivalTerminal();
        }
        destination.setText(Html.fromHtml("<b>" + desiationText + "</b>"));

        TextView carrier = findViewById(R.id.txt_carrier);
        // Unlike the aircraft row, which keeps its bare label, the carrier row is hidden entirely
        // when the carrier is empty.
        if (!TextUtils.isEmpty(leg.getCarrier())) {
            String carrierPart = "<b>" + getResources().getString(R.string.carrier) + "</b> ";
            carrier.setText(Html.fromHtml(carrierPart + leg.getCarrier()));
            carrier.setVisibility(VISIBLE);
        } else {
            carrier.setVisibility(GONE);
        }

        TextView craft = findViewById(R.id.txt_aircraft);
        String aircraftPart = "<b>" + getResources().getString(R.string.aircraft) + "</b> ";
        if (!TextUtils.isEmpty(leg.getAircraftType())) {
            craft.setText(Html.fromHtml(aircraftPart + leg.getAircraftType()));
        } else {
            craft.setText(Html.fromHtml(aircraftPart));
        }

        TextView fareFamily = findViewById(R.id.txt_fair_family);
        // The booking class is shown under the fare family label and the row is hidden when it is
        // empty.
        if (!TextUtils.isEmpty(leg.getBookingclass())) {
            String fairFamilyPart = "<b>" + getResources().getString(R.string.fare_family) + "</b> ";
            fareFamily.setText(Html.fromHtml(fairFamilyPart + leg.getBookingclass()));
            fareFamily.setVisibility(VISIBLE);
        } else {
            fareFamily.setVisibility(GONE);
        }

        TextView baggageAllowance = findViewById(R.id.baggage_allowance_label);
        // The baggage allowance is a single string appended after the bold label, with the row
        // hidden when empty.
        if (!TextUtils.isEmpty(leg.getBaggageAllowance())) {
            String baggageAllowanceText = "<b>" + getResources().getString(R.string.baggage_allowance_label) + "</b> ";
            baggageAllowance.setText(Html.fromHtml(baggageAllowanceText + leg.getBaggageAllowance()));
            baggageAllowance.setVisibility(View.VISIBLE);

        } else {
            baggageAllowance.setVisibility(View.GONE);
        }

        LinearLayout stopOverLay = findViewById(R.id.lay_stop_over);
        if (!lastLeg) {
            stopOverLay.setVisibility(VISIBLE);
            TextView stopover = findViewById(R.id.txt_stop_over);
            // For a leg that is not last, the stopover section is shown but its text only when the
            // duration is positive; zero seconds leaves the section visible with no text.
            if (leg.getStopOverDurationSeconds() > 0) {
                String stopOverDuration = DateUtils.formatDuration(leg.getStopOverDurationSeconds());
                stopover.setText(Html.fromHtml("<b>" + getResources().getString(R.string.time_to_next_flight) + "</b> " + stopOverDuration));
                stopover.setVisibility(VISIBLE);
            } else {
                stopover.setVisibility(GONE);
            }
        } else {
            stopOverLay.setVisibility(GONE);
        }

        // Opacity is set in both branches so a view rebound from a landed or rebooked leg to a
        // current one returns to full strength.
        if (leg.hasLanded() || leg.isRebooked()) {
            findViewById(R.id.leg_container).setAlpha(0.5f);
        } else {
            findViewById(R.id.leg_container).setAlpha(1f);
        }

        if (leg.isRebooked()) {
            findViewById(R.id.txt_rebooked).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.txt_rebooked).setVisibility(GONE);
        }
        updateOrgAirportClick();
        updateDestAirportClick();
    }

    private void updateOrgAirportClick() {
        View origAirport = findViewById(R.id.org_airport_lay);
        // Wires the origin row only when a listener exists and AirportsController knows the code.
        if (listener != null && AirportsController.getInstance().containsAirport(leg.getOrgCode())) {
            origAirport.setClickable(true);
            origAirport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAirportClicked(leg.getOrgCode(), leg);
                    }
                }
            });
            origAirport.findViewById(R.id.icon_org).setVisibility(VISIBLE);
        } else {
            // Clearing the handler and clickability means rebinding to a leg whose airport is
            // unknown removes any handler left from an earlier bind.
            origAirport.setOnClickListener(null);
            origAirport.setClickable(false);
            origAirport.findViewById(R.id.icon_org).setVisibility(GONE);
        }
    }

    private void updateDestAirportClick() {
        View destAirport = findViewById(R.id.dest_airport_lay);
        // Same rule and reset as the origin row, applied to the destination code and icon.
        if (listener != null && AirportsController.getInstance().containsAirport(leg.getDestCode())) {
            destAirport.setClickable(true);
            destAirport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAirportClicked(leg.getDestCode(), leg);
                    }
                }
            });
            destAirport.findViewById(R.id.icon_dest).setVisibility(VISIBLE);
        } else {
            destAirport.setOnClickListener(null);
            destAirport.setClickable(false);
            destAirport.findViewById(R.id.icon_dest).setVisibility(GONE);
        }
    }

    /**
     * Turns an "H:M" string into hour and minute text: "1:05" becomes "1h 5m " with a trailing
     * space, "2:00" becomes "2h 00m" and "0:00" becomes "00m".
     */
    private String formatDuration(String input) {
        try {
            String tempDuration = "";
            String string = "";
            String[] devided = input.split(":");
            // Any other shape, such as "1:05:00" or "90", has no two parts and returns the empty
            // string.
            if(devided.length == 2) {
                // parseInt drops leading zeros, so "05" turns into "5" and "00" into "0", which
                // the checks below compare against.
                String newH = tempDuration + (Integer.parseInt(devided[0]));
                String newM = string + (Integer.parseInt(devided[1]));
                tempDuration = "";
                if(!TextUtils.isEmpty(newH) && !newH.equals("0")){
                    tempDuration += newH + "h ";
                }
                if(!TextUtils.isEmpty(newM) && !newM.equals("0")){
                    tempDuration += newM + "m ";
                }
                // Zero minutes are written as "00m" so an exact hour still shows a minute part.
                if(!TextUtils.isEmpty(newM) && newM.equals("0")){
                    tempDuration += "00m";
                }
            }
            return tempDuration;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True reruns the airport click setup, which shows each icon only when its row is allowed to
     * be clicked; false hides both icons but leaves any click handlers in place.
     */
    public void setAirportIconsVisible(boolean isVisible) {
        if (isVisible) {
            updateOrgAirportClick();
            updateDestAirportClick();
        } else {
            if (findViewById(R.id.org_airport_lay) != null) {
                findViewById(R.id.org_airport_lay).findViewById(R.id.icon_org).setVisibility(GONE);
            }

            if (findViewById(R.id.dest_airport_lay) != null) {
                findViewById(R.id.dest_airport_lay).findViewById(R.id.icon_dest).setVisibility(GONE);
            }
        }
    }
}
