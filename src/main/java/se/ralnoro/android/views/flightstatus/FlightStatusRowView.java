/*
 * Renders one flight as a row, either in a list layout with the flight number or in a
 * single-flight layout that shows a second airport instead. setIsArrival must be called before
 * setData, because setData uses it to choose arrival or departure times, which airport goes in
 * which place, and which status rules apply. setData shows the scheduled time, adds a second time
 * when an actual or estimated one exists, and sets a colored status text.
 */
package se.ralnoro.android.views.flightstatus;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.models.FlightStatusModel;

public class FlightStatusRowView extends LinearLayout {
    /**
     * Set only in the list layout, while airport2Name and airport2Code are set only in the
     * single-flight layout, so each of them is null in the other mode.
     */
    TextView flightNumber;
    TextView airportName;
    TextView airportCode;
    TextView scheduledTime;
    TextView newTime;
    TextView airport2Name;
    TextView airport2Code;
    TextView status;

    private boolean isArrival;
    private boolean isSingleFlight;

    /**
     * singleFlight picks the layout once; a row cannot switch layouts later.
     */
    public FlightStatusRowView(Context context, boolean singleFlight) {
        super(context);
        this.isSingleFlight = singleFlight;

        if (!this.isSingleFlight) {
            LayoutInflater.from(getContext()).inflate(R.layout.flight_status_list_row, this);
            flightNumber = findViewById(R.id.txt_flight_number);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.flight_status_single_flight_list_row, this);
            airport2Name = findViewById(R.id.txt_airport2_name);
            airport2Code = findViewById(R.id.txt_airport2_code);
        }

        airportName = findViewById(R.id.txt_airport_name);
        airportCode = findViewById(R.id.txt_airport_code);
        scheduledTime = findViewById(R.id.txt_scheduled_time);
        newTime = findViewById(R.id.txt_new_time);
        status = findViewById(R.id.txt_status);
    }

    public void setIsArrival(boolean isArrival) {
        this.isArrival = isArrival;
    }

    public void setData(FlightStatusModel flightStatusModel) {
        String timeSchedule = "";
        String airportNameString = "";
        String airportCodeString = "";
        String overrideTime = "";

        if (isArrival) {
            timeSchedule = flightStatusModel.getArrivalTime();
            // The actual time is preferred over the estimate: with actual "10:05" and estimate
            // "10:10", "10:05" is shown as the new time.
            if (!TextUtils.isEmpty(flightStatusModel.getArrivalTimeActual())) {
                overrideTime = flightStatusModel.getArrivalTimeActual();
            } else if (!TextUtils.isEmpty(flightStatusModel.getArrivalTimeEstimated())) {
                overrideTime = flightStatusModel.getArrivalTimeEstimated();
            }
            // An arrival row names the airport the flight comes from, and a departure row the
            // airport it goes to.
            airportNameString = flightStatusModel.getOriginName();
            airportCodeString = flightStatusModel.getOriginCode();
        } else {
            timeSchedule = flightStatusModel.getDepartureTime();
            if (!TextUtils.isEmpty(flightStatusModel.getDepartureTimeActual())) {
                overrideTime = flightStatusModel.getDepartureTimeActual();
            } else if (!TextUtils.isEmpty(flightStatusModel.getDepartureTimeEstimated())) {
                overrideTime = flightStatusModel.getDepartureTimeEstimated();
            }
            airportNameString = flightStatusModel.getDestinationName();
            airportCodeString = flightStatusModel.getDestinationCode();
        }
        // Original timing
        scheduledTime.setTextColor(ContextCompat.getColor(getContext(), R.color.flight_status_faded_blue));

        // With no override time the scheduled time stands alone in the strong color; otherwise it
        // is faded next to the new time.
        if (TextUtils.isEmpty(overrideTime)) { // Only show scheduled
            newTime.setVisibility(GONE);
            scheduledTime.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_medium_sas));
        } else { // Show overriding time
            newTime.setVisibility(VISIBLE);
            newTime.setText(overrideTime);
            scheduledTime.setTextColor(ContextCompat.getColor(getContext(), R.color.flight_status_faded_blue));
        }
        scheduledTime.setText(timeSchedule);
        airportName.setText(airportNameString);
        airportCode.setText(airportCodeString);
        // Set flight number or airport 2
        if (!isSingleFlight) {
            flightNumber.setText(flightStatusModel.getFlightNumber());
        }  else {
            // The second airport is the other end of the flight: the destination for arrivals and
            // the origin for departures.
            if (isArrival) {
                airport2Name.setText(flightStatusModel.getDestinationName());
                airport2Code.setText(flightStatusModel.getDestinationCode());
            } else {
                airport2Name.setText(flightStatusModel.getOriginName());
                airport2Code.setText(flightStatusModel.getOriginCode());
            }
        }
        // Flight status logic
        int statusColor = Color.WHITE;
        String statusString = "";

        // legStatus is compared without a null check, so it must not be null.
        String legStatus = flightStatusModel.legStatus;

        // Cancelled, diverted and redirected are checked first and shown in red for both
        // directions.
        if (legStatus.equalsIgnoreCase("CANCELLED")) {
            statusString = getResources().getString(R.string.flight_status_cancelled);
            statusColor = ContextCompat.getColor(getContext(), R.color.sas_red);
        } else if (legStatus.equalsIgnoreCase("DIVERTED")) {
            statusString = getResources().getString(R.string.flight_status_diverted);
            statusColor = ContextCompat.getColor(getContext(), R.color.sas_red);
        } else if (legStatus.equalsIgnoreCase("REDIRECTED")) {
            statusString = getResources().getString(R.string.flight_status_redirected);
            statusColor = ContextCompat.getColor(getContext(), R.color.sas_red);
        } else if (isArrival) {
            if (legStatus.equalsIgnoreCase("ARRIVED")) {
                statusString = getResources().getString(R.string.flight_status_arrived);
                statusColor = ContextCompat.getColor(getContext(), R.color.flight_status_on_time_color);
            } else if (!TextUtils.isEmpty(flightStatusModel.getArrivalDelay())) {
                statusString = getResources().getString(R.string.flight_status_delayed);
                statusColor = ContextCompat.getColor(getContext(), R.color.sas_red);
            }
        } else {
            // A departure row also counts ARRIVED as departed.
            if (legStatus.equalsIgnoreCase("DEPARTED") || legStatus.equalsIgnoreCase("ARRIVED")) {
                statusString = getResources().getString(R.string.flight_status_departed);
                statusColor = ContextCompat.getColor(getContext(), R.color.flight_status_on_time_color);
            } else  if (!TextUtils.isEmpty(flightStatusModel.getDepartureDelay())) {
                statusString = getResources().getString(R.string.flight_status_delayed);
                statusColor = ContextCompat.getColor(getContext(), R.color.sas_red);
            }
        }
        status.setText(statusString);
        status.setTextColor(statusColor);
    }
}
