/*
 * Renders one flight row in this booking flow's availability list, building on the base row view.
 * addStopDetails fills the expanded list of legs. addSelection decides which fare buttons to show
 * and calls addFares, which builds each button with its price text and selected state. Fare taps
 * and compare taps go to the SelectionListener given at construction, and prices use the currency
 * code fixed at construction.
 */
package se.ralnoro.android.views.booking.d360booking;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.booking.D360FlightModel;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.models.booking.D360ProductModel;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;
import se.ralnoro.android.views.AvailabilityRowView;

public class D360AvailabilityRowView extends AvailabilityRowView {
    /**
     * Receives fare taps and compare taps. It is called without a null check, so it must be set
     * for any row the user can tap.
     */
    private SelectionListener listener;

    private TextView compareView;
    /**
     * When null, prices are never formatted, and fares that are not fully booked show the select
     * label instead.
     */
    private final String currencyCode;

    public D360AvailabilityRowView(Context context, SelectionListener listener, String currencyCode) {
        super(context);
        this.listener = listener;
        this.currencyCode = currencyCode;
        compareView = findViewById(R.id.compare);
    }

    @Override
    protected void addStopDetails(FlightModel model, int legSpan) {
        // The cast assumes every model reaching this row is a D360FlightModel; any other type
        // throws ClassCastException.
        D360FlightModel flight = (D360FlightModel) model;

        expandArrow.setBackgroundResource(R.drawable.collapse_arrow);

        // One inflated leg block per leg is appended to flightInfo, in leg order.
        for (D360LegModel legModel : flight.getLegs()) {
            LinearLayout stop = new LinearLayout(getContext());

            LayoutInflater.from(getContext()).inflate(R.layout.view_tp_availability_leg, stop);

            TextView origin = stop.findViewById(R.id.org_info);
            TextView dest = stop.findViewById(R.id.dest_info);
            TextView carrier = stop.findViewById(R.id.carrier_info);

            String orgMessage = legModel.getDepartureCityName() + " (" + legModel.getOriginCode() + ")";
            // The departure line prefers the leg's own time. Only when legSpan is 0 does it fall
            // back to the flight's departure time; otherwise it shows just the city and code, e.g.
            // "City (ABC)".
            if (legModel.getOutTime() != null) {
                orgMessage = legModel.getOutTime() + " - " + orgMessage;
            } else if (legSpan == 0) {
                orgMessage = flight.getOutTime() + " - " + orgMessage;
            }
            origin.setText(orgMessage);

            String desMessage = legModel.getArrivalCityName() + " (" + legModel.getDestinationCode() + ")";
            // Arrival mirrors departure. A leg with its own arrival time gets the leg description,
            // a zero legSpan gets the whole flight's description, and any other leg shows only the
            // city and code.
            if (legModel.getInTime() != null) {
                desMessage = StringHelper.getLegDescription(legModel) + " - " + desMessage;
            } else if (legSpan == 0) {
                desMessage = StringHelper.getFlightDescription(flight) + " - " + desMessage;
            }
            dest.setText(desMessage);

            String text = getResources().getText(R.string.carrier) + ":";
            String carrierMessage = legModel.getCarrier() + ", " + legModel.getCarrierCode() + legModel.getFlightNumber() + ", " + legModel.getAirplane();
            // The carrier label is styled bold in the blue_medium_sas color. It is followed by the
            // carrier name, the carrier code joined to the flight number, and the aircraft.
            CharSequence descriptionText = TypefaceHelper.buildStyledText(
                    getContext(), text, carrierMessage,
                    TypefaceHelper.FontFamily.ScandinavianBold,
                    Typeface.BOLD, ContextCompat.getColor(getContext(), R.color.blue_medium_sas));

            carrier.setText(descriptionText);
            flightInfo.addView(stop);
        }
    }

    @Override
    protected void addSelection(FlightModel flight, boolean isExpanded, FlightSelectModel activeSelection, FlightSelectModel activeReturnSelection) {
        D360FlightModel flightModel = (D360FlightModel) flight;
        List<D360ProductModel> productModelList = flightModel.getProducts();
        // A null or empty product list adds no fare buttons and leaves the compare link's
        // visibility as it was.
        if (productModelList != null && productModelList.size() > 0) {
            // if compact view show the "best" fare
            if (!isExpanded) {
                compareView.setVisibility(GONE);
                // Compact rows show a single button, the one selectProduct picks, and hide the
                // compare link.
                D360ProductModel selectedProduct = selectProduct(productModelList);
                if (selectedProduct != null)
                    addFares(flightModel, selectedProduct, activeSelection, activeReturnSelection);
            } else {
                // show all fares
                for (D360ProductModel d360ProductModel : productModelList) { // show fares
                    addFares(flightModel, d360ProductModel, activeSelection, activeReturnSelection);
                }
                // Expanded rows show a button for every product, plus a visible compare link that
                // notifies the listener.
                compareView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCompareClick();
                    }
                });

                compareView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * @return priority is: first available, first
     * If none is available and not fully booked, returns the first in the list.
     * If null or empty list, returns null
     */
    private D360ProductModel selectProduct(List<D360ProductModel> productModels) {
        if (productModels != null && productModels.size() != 0) {
            for (D360ProductModel productModel : productModels) {
                if (!productModel.isFullyBooked() && productModel.isAvailable())
                    return productModel;
            }

            return productModels.get(0);
        }
        return null;
    }

    @Override
    protected void addFares(final FlightModel flight, FareModel model, FlightSelectModel selection, FlightSelectModel returnSelection) {
        String label = model.getLabel();
        boolean isFullyBooked = model.isFullyBooked();
        String price = "";
        // Price text has three cases. A fully booked fare shows the upper-cased fully booked
        // label. A fare with a price and a known currency shows the formatted per-person amount.
        // Anything else shows the upper-cased select label. Upper-casing with Locale.US keeps the
        // result independent of the device language.
        if (isFullyBooked)
            price = getResources().getString(R.string.fully_booked).toUpperCase(Locale.US);
        else if (model.getPrice() != null && currencyCode != null) {
            // This branch casts to D360ProductModel, so a priced fare must be of that type. A null
            // per-person amount leaves the button with empty price text.
            Float formatedPricePerPerson = ((D360ProductModel) model).getFormatedPricePerPerson();
            if (formatedPricePerPerson != null)
                price = PriceFormatter.formatAmount(formatedPricePerPerson, currencyCode, true);

        } else {
            price = getResources().getString(R.string.select).toUpperCase(Locale.US);
        }

        final FareModel fare = model;
        final FlightModel selectedFlight = flight;

        View fareButton = createFareButton(price, label, isFullyBooked);

        // Fully booked buttons get no click listener, and their selected state is left untouched.
        if (!isFullyBooked) {
            fareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFareClick(selectedFlight, fare);
                }
            });
            // The button is marked selected only when the active selection matches on flight id,
            // fare label and price. Two null prices count as equal.
            if (selection != null &&
                    selection.getFlight() != null &&
                    flight.getFlightId().equals(selection.getFlight().getFlightId()) &&
                    selection.getFare() != null &&
                    fare.getLabel().equals(selection.getFare().getLabel()) &&
                    (fare.getPrice() == null ? selection.getFare().getPrice() == null
                            : fare.getPrice().equals(selection.getFare().getPrice()))) {
                fareButton.setSelected(true);
            } else
                fareButton.setSelected(false);
        }
    }

    /**
     * onFareClick receives the row's flight and the tapped fare exactly as they were passed to
     * addFares.
     */
    public interface SelectionListener {
        void onCompareClick();

        void onFareClick(FlightModel flight, FareModel fare);
    }

}
