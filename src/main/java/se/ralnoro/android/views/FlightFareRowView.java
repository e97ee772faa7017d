/*
 * Availability row that renders a flight's legs and its fare buttons, with cash prices formatted
 * in the currency given at construction. addStopDetails inflates one leg view per leg into
 * flightInfo and falls back to flight-level times for the first flight. addSelection decides
 * between one fare and all of them, and addFares turns each fare into a button that reports to the
 * shared FareSelectionListener and is marked selected when it matches the current selection.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;
import se.ralnoro.android.models.booking.LegModel;
import se.ralnoro.android.models.booking.UnFareModel;

public class FlightFareRowView extends AvailabilityRowView {

    /**
     * Currency passed to PriceFormatter; when null, cash prices are skipped and the button shows
     * points or the select label instead.
     */
    private String currency;

    public FlightFareRowView(Context ctx, FareSelectionListener listener, String currency) {
        super(ctx, listener);
        this.currency = currency;
    }

    @Override
    protected void addStopDetails(FlightModel flight, int flightIndex) {
        this.expandArrow.setBackgroundResource(R.drawable.collapse_arrow);

        for (LegModel leg : (java.util.List<LegModel>) flight.getLegs()) {
            LinearLayout legView = new LinearLayout(getContext());
            LayoutInflater.from(getContext()).inflate(R.layout.view_tp_availability_leg, legView);

            final TextView orgView = (TextView) legView.findViewById(R.id.org_info);
            final TextView destView = (TextView) legView.findViewById(R.id.dest_info);
            final TextView carrierView = (TextView) legView.findViewById(R.id.carrier_info);

            // Time precedence: the leg's own time if present, else the flight's time only when
            // flightIndex is 0, else the name alone. For example, a leg without an out time at
            // flightIndex 1 shows only its origin name.
            if (leg.getOutTime() != null) {
                orgView.setText(leg.getOutTime() + " - " + leg.getOrgName());
            } else if (flightIndex == 0) {
                orgView.setText(flight.getOutTime() + " - " + leg.getOrgName());
            } else {
                orgView.setText(leg.getOrgName());
            }

            if (leg.getInTime() != null) {
                destView.setText(leg.getInTime() + " - " + leg.getDestName());
            } else if (flightIndex == 0) {
                destView.setText(flight.getInTime() + " - " + leg.getDestName());
            } else {
                destView.setText(leg.getDestName());
            }

            String carrierStr = getResources().getText(R.string.carrier) + ":";
            // The value reads carrier name, then carrier code joined directly to the flight
            // number, then the aircraft, separated by commas; the label before it is styled bold
            // in the medium blue color.
            String carrierValStr = leg.getCarrier() + ", " + leg.getCarrierCode() + leg.getFlightNumber() + ", " + leg.getAirplane();
            CharSequence carrierInfoStr = TypefaceHelper.buildStyledText(
                getContext(), carrierStr, carrierValStr, TypefaceHelper.FontFamily.ScandinavianBold, 1, ContextCompat.getColor(getContext(), R.color.blue_medium_sas)
            );
            carrierView.setText(carrierInfoStr);

            flightInfo.addView(legView);
        }
    }

    @Override
    protected void addSelection(final FlightModel flight, boolean showAllFares, FlightSelectModel flightSelectModel, FlightSelectModel selectedFlight) {
        final List<FareModel> fares = flight.getFares();
        if(fares != null && fares.size() > 0) {
            // In collapsed mode with several fares, only the fare chosen by findCheapestFare gets
            // a button, with the previously selected fare passed in when there is one. With a
            // single fare or showAllFares, every fare gets its own button. A null or empty list
            // adds nothing.
            if(!showAllFares && fares.size() > 1) {
                FareModel previousFare = null;
                if(selectedFlight != null) {
                    previousFare = selectedFlight.getFare();
                }
                FareModel cheapestFare = findCheapestFare(fares, previousFare);
                addFares(flight, cheapestFare, flightSelectModel, selectedFlight);
            } else {
                for (final FareModel fare : fares) {
                    addFares(flight, fare, flightSelectModel, selectedFlight);
                }
            }
        }
    }

    @Override
    protected void addFares(final FlightModel flight, FareModel fare, FlightSelectModel selectedRoute, FlightSelectModel previousRoute) {
        // The cast requires every fare passed here to be an UnFareModel; any other subtype throws
        // ClassCastException.
        final UnFareModel unFare = (UnFareModel)fare;
        String label = fare.getLabel();
        final boolean fullyBooked = fare.isFullyBooked();
        // Button text precedence: uppercase fully booked text, then the formatted cash price, then
        // the points string as is, then uppercase select text. For example, a fare that is not
        // full, has no price and has points gets the points string.
        String price = fullyBooked ? getResources().getString(R.string.fully_booked).toUpperCase(Locale.US) : null;
        if(price == null && unFare.getPrice() != null && currency != null) {
            // Float.parseFloat throws NumberFormatException if the price string is not numeric.
            price = PriceFormatter.formatAmount(Float.parseFloat(unFare.getPrice()), currency, true);
        }
        if(price == null && unFare.getPoints() != null) {
            price = unFare.getPoints();
        }
        if(price == null) {
            price = getResources().getString(R.string.select).toUpperCase(Locale.US);
        }
        View availabilityButton = createFareButton(price, label, fullyBooked);
        // Fully booked buttons get no click listener and are never marked selected.
        if(!fullyBooked) {
            availabilityButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFareSelected(flight, fare);
                }
            });
            // The button is selected only when selectedRoute is non-null and both its flight id
            // and its fare type equal this flight's id and this fare's type. selectedRoute
            // receives the flightSelectModel argument from addSelection.
            availabilityButton.setSelected(!(selectedRoute == null || !flight.getFlightId().equals(selectedRoute.getFlightId()) || !fare.getType().equals(selectedRoute.getFareType())));
        }
    }
}
