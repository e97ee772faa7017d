/*
 * Specializes the inherited availability row for this booking flow. It lists each leg of a flight
 * with times, places and carrier, and builds the fare buttons the user picks from. addSelection
 * decides which fares get a button. addFares turns one fare into a button whose text, enabled
 * state and selected state depend on the outbound choice already made, and it reports taps through
 * the inherited listener as onFareSelected(flight, fare). Created views go into the inherited
 * expandArrow and flightInfo.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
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
import se.ralnoro.android.views.AvailabilityRowView;

public class TpAvailabilityRowView extends AvailabilityRowView {
    public TpAvailabilityRowView(Context context, FareSelectionListener listener) {
        super(context, listener);
    }

    @Override
    protected void addStopDetails(FlightModel flight, int index) {
        // The arrow is switched to the collapse drawable whenever leg details are added.
        expandArrow.setBackgroundResource(R.drawable.collapse_arrow);
        // The cast is unchecked, so getLegs must hold LegModel items or the loop fails with
        // ClassCastException. Each leg gets its own freshly inflated container, appended to
        // flightInfo in leg order.
        for (LegModel leg : (List<LegModel>) flight.getLegs()) {
            LinearLayout legContainer = new LinearLayout(getContext());

            LayoutInflater.from(getContext()).inflate(R.layout.view_tp_availability_leg, legContainer);

            TextView legOrg = (TextView) legContainer.findViewById(R.id.org_info);
            TextView legDest = (TextView) legContainer.findViewById(R.id.dest_info);
            TextView legInfo = (TextView) legContainer.findViewById(R.id.carrier_info);

            // Time fallback: a leg's own time wins. If it is absent and index is 0, the
            // flight-level time is used. Otherwise only the place name shows. index is a parameter
            // and keeps the same value for every leg in this loop.
            if (leg.getOutTime() != null) {
                legOrg.setText(leg.getOutTime() + " - " + leg.getOrgName());
            } else if (index == 0) {
                legOrg.setText(flight.getOutTime() + " - " + leg.getOrgName());
            } else {
                legOrg.setText(leg.getOrgName());
            }

            if (leg.getInTime() != null) {
                legDest.setText(leg.getInTime() + " - " + leg.getDestName());
            } else if (index == 0) {
                legDest.setText(flight.getInTime() + " - " + leg.getDestName());
            } else {
                legDest.setText(leg.getDestName());
            }

            String carrierText = getResources().getText(R.string.carrier) + ":";
            // Builds, for example, carrier "Air", code "AB", number "123" and airplane "Jet" into
            // "Air, AB123, Jet". Code and number are joined with no separator.
            String carrierDetails = leg.getCarrier() + ", " + leg.getCarrierCode()+ leg.getFlightNumber() + ", " + leg.getAirplane();

            Spannable carrierDesc = TypefaceHelper.buildStyledText(getContext(), carrierText, carrierDetails, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, ContextCompat.getColor(getContext(), R.color.blue_medium_sas));

            legInfo.setText(carrierDesc);

            flightInfo.addView(legContainer);
        }
    }

    @Override
    protected void addSelection(final FlightModel flight, boolean isAllFaresExpanded, FlightSelectModel currentSelection, FlightSelectModel selectedOutSelection) {
        List<FareModel> fares = flight.getFares();
        // A null or empty fare list adds no buttons.
        if (fares != null && fares.size() > 0) {
            if (isAllFaresExpanded || fares.size() <= 1) {
                // Show all fares if they are expanded or only one fare exists
                for (FareModel fare : fares) {
                    addFares(flight, fare, currentSelection, selectedOutSelection);
                }
            } else {
                // When fares are collapsed and there are several, only one button is added, for
                // the fare findCheapestFare returns. It is given the outbound fare when one is
                // already chosen. For example, three collapsed fares yield one button.
                FareModel cheapestFare = findCheapestFare(
                        fares,
                        selectedOutSelection == null ? null : selectedOutSelection.getFare());

                addFares(flight, cheapestFare, currentSelection, selectedOutSelection);
            }
        }
    }

    @Override
    protected void addFares(final FlightModel flight, final FareModel fare, FlightSelectModel currentSelection, FlightSelectModel selectedOutSelection) {
        boolean isFareSelected;
        String flightLabel = null;
        // Only fares with isTpc put a label on the button; all others pass null.
        if (fare.isTpc()) {
            flightLabel = fare.getLabel();
        }

        String price;

        boolean isIrrelevantCombinedFare = false;
        // With no outbound selection, every fare counts as combinable.
        if (selectedOutSelection != null) {
            isIrrelevantCombinedFare = !fare.isCombinableWith(selectedOutSelection.getFare());
        }
        final boolean isDisabled = fare.isFullyBooked() || isIrrelevantCombinedFare;

        // Price text precedence is: fully booked, then not combinable, then the isTpc price,
        // otherwise the generic select text. The status strings are upper-cased with Locale.US, so
        // casing does not follow the device locale.
        if (fare.isFullyBooked()) {
            price = getResources().getString(R.string.fully_booked).toUpperCase(Locale.US);
        } else if (isIrrelevantCombinedFare) {
            price = getResources().getString(R.string.not_available).toUpperCase(Locale.US);
        } else if (fare.isTpc()) {
            String[] recoIds = null;
            // recoIds stays null when there is no outbound fare, so getPrice is asked without
            // them.
            if (selectedOutSelection != null && selectedOutSelection.getFare() != null) {
                recoIds = selectedOutSelection.getFare().getRecoIds();
            }
            if (fare.getPrice(recoIds) != null) {
                String currencyCode = fare.getCurrencyCode();
                // The price string is parsed to a float before formatting, and a non-numeric
                // string makes Float.parseFloat throw NumberFormatException. A null price leaves
                // the button text empty.
                price = PriceFormatter.formatAmount(
                        Float.parseFloat(fare.getPrice(recoIds)), currencyCode);
            } else {
                price = "";
            }
        } else {
            price = getResources().getString(R.string.select).toUpperCase(Locale.US);
        }

        View availabilityContainer = createFareButton(price, flightLabel, isDisabled);

        // Disabled buttons get no click listener, and their selected state is left as
        // createFareButton made it.
        if (!isDisabled) {
            availabilityContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFareSelected(flight, fare);
                }
            });
            // A button is selected only when both the flight id and the fare type match the
            // current selection. The same fare type on another flight stays unselected.
            isFareSelected = currentSelection != null
                    && flight.getFlightId().equals(currentSelection.getFlightId())
                    && fare.getType().equals(currentSelection.getFareType());
            availabilityContainer.setSelected(isFareSelected);
        }
    }
}
