/*
 * Builds a price summary screen from the booking response, optional ancillary prices and the
 * primary passenger passed as arguments. onViewCreated reads the arguments, starts an asynchronous
 * fare-price request, then fills the outbound and inbound flight sections, travel extras, tax,
 * total price and points rows through the data-binding object. Tax amounts appear only when the
 * fare response arrives and populateTaxes runs again; a failed request shows a tap-to-retry
 * message. The other sections are computed once from the arguments, and the total is not
 * recomputed when the taxes arrive.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.databinding2.FareBreakdownBinding;
import se.ralnoro.android.databinding2.FlightDetailsBaseBinding;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.ancillaries.AncillaryPriceModel;
import se.ralnoro.android.models.booking.D360FarePricesResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingFlightModel;
import se.ralnoro.android.models.booking.D360InitiateBookingPointsDetailsModel;
import se.ralnoro.android.models.booking.D360InitiateBookingResponseModel;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.models.booking.D360PriceDetailsModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.net.requests.booking.FarePricesTask;
import se.ralnoro.android.views.booking.d360booking.AncillaryProductPriceRowView;
import se.ralnoro.android.views.booking.d360booking.D360TaxBreakdownRowView;
import se.ralnoro.android.views.generic.SasSpinner;

/**
 * The item-click listener required by SasSpinner is implemented with an empty body.
 */
public class RecapPriceDetailsFragment extends BaseFragment implements SasSpinner.ItemClickedListener {

    /**
     * Binding helper
     */
    private FlightDetailsBaseBinding binding;
    /**
     * Booking response data
     */
    private D360InitiateBookingResponseModel bookingResponse;
    /**
     * Fare prices with taxes
     */
    private D360FarePricesResponseModel farePrices;

    /**
     * Null when the argument was not supplied; populateTravelExtras and populateTotalPrice both
     * check for null or empty before using it.
     */
    private List<AncillaryPriceModel> ancillaryPrices;

    /**
     * ancillaryPriceModels may be null, and that case is handled later. The other three arguments
     * are assumed present by the populate methods.
     */
    public static RecapPriceDetailsFragment newInstance(D360InitiateBookingResponseModel bookingResponse, String offerId, TravelerDetailsViewModel passenger, ArrayList<AncillaryPriceModel> ancillaryPriceModels) {
        RecapPriceDetailsFragment fragment = new RecapPriceDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("RESPONSE_MODEL", bookingResponse);
        args.putString("OFFER_ID", offerId);
        args.putParcelable("PRIMARY_PASSENGER", passenger);
        args.putParcelableArrayList("ANCILLARY_PRICE_MODEL", ancillaryPriceModels);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstance) {
        // The return value of super is discarded. The bound layout is wrapped in a FrameLayout
        // that fills its parent, and that frame is the view returned. The parent is passed to
        // inflate only for layout parameters.
        super.onCreateView(inflater, parent, savedInstance);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recap_price_details, parent, false);
        frameLayout.addView(binding.getRoot());
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // These must be read before loadFarePrices and populateViews, which both use them.
        bookingResponse = getArguments().getParcelable("RESPONSE_MODEL");
        this.ancillaryPrices = getArguments().getParcelableArrayList("ANCILLARY_PRICE_MODEL");
        // The tax request starts first but answers asynchronously. populateViews draws the
        // screen at once, and the tax section has no amounts until the response arrives and
        // populateTaxes runs again.
        loadFarePrices();
        populateViews();
    }


    private void loadFarePrices() {
        // Without an offer id no request is sent, and the tax section keeps its title with no
        // amounts.
        String offerId = getArguments().getString("OFFER_ID");
        showScreenMessage(R.string.please_wait, "D360RecapPriceDetailsFragment");
        if (offerId != null && !offerId.isEmpty()) {
            FarePricesTask fareTask = new FarePricesTask(offerId, new FarePricesTask.FarePricesListener() {
                @Override
                public void onFarePricesReceived(D360FarePricesResponseModel response) {
                    // The response is stored only while the fragment is attached. populateTaxes
                    // then fills in the total tax and adds the tax rows.
                    dismissMessage("D360RecapPriceDetailsFragment");
                    if (isAdded()) {
                        farePrices = response;
                        populateTaxes();

                    }
                }

                @Override
                public void onFailed(boolean cancelled) {
                    dismissMessage("D360RecapPriceDetailsFragment");
                    if (isAdded()) {
                        // On failure, tapping the message runs loadFarePrices again. Each retry sends
                        // a new request with a new listener.
                        showActionMessage(R.string.failed_to_get_data_tap_to_refresh, "D360RecapPriceDetailsFragment", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RecapPriceDetailsFragment.this.showScreenMessage(R.string.please_wait, "D360RecapPriceDetailsFragment");
                                RecapPriceDetailsFragment.this.loadFarePrices();
                            }
                        });
                    }
                }
            });
            fareTask.load();
        }
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.price_details);
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {

    }

    /**
     * Each section reads bookingResponse, which must be non-null and have an outbound flight; the
     * inbound flight may be missing. No section depends on another's output.
     */
    private void populateViews() {
        populateFlightSection("OUTBOUND_VIEW");
        populateFlightSection("INBOUND_VIEW");
        populateTravelExtras();
        populateTaxes();
        populateTotalPrice();
        populateEurobonus();
    }

    private void populateTravelExtras() {

        // With no extras the whole row is hidden. Otherwise the container is cleared first, so
        // calling this again does not duplicate rows.
        if (this.ancillaryPrices == null || this.ancillaryPrices.isEmpty()) {

            binding.ancillaryRow.getRoot().setVisibility(View.GONE);
            return;
        }

        binding.ancillaryRow.getRoot().setVisibility(View.VISIBLE);
        binding.ancillaryRow.headerBinding.titleText.setText(R.string.travel_extras);
        binding.ancillaryRow.rootContainer.removeAllViews();

        for (AncillaryPriceModel ancillaryProduct : this.ancillaryPrices) {
            AncillaryProductPriceRowView row = new AncillaryProductPriceRowView(getContext());
            // Each row shows "<type name> x <amount>". Prices use the currency from
            // SharedPreferenceHelper, while the other sections use the booking response currency.
            row.setAncillaryAmount(String.format("%s x %s", ancillaryProduct.getAncillaryTypeName(), ancillaryProduct.getAmount()));
            row.setAncillaryPrice(PriceFormatter.formatAmount(ancillaryProduct.getPrice(), SharedPreferenceHelper.getInstance().getCurrency(), false));
            binding.ancillaryRow.rootContainer.addView(row);
        }

    }

    private void populateTotalPrice() {

        // Sums outbound and optional inbound totals plus every ancillary price in a boxed Float.
        // Example: 1200 outbound + 800 inbound + extras 150 and 50 gives 2200, formatted in the
        // booking currency.
        Float totalPrice = bookingResponse.getOutbound().getPriceDetails().getTotalPrice();

        if (bookingResponse.getInbound() != null) {
            totalPrice += bookingResponse.getInbound().getPriceDetails().getTotalPrice();
        }

        if (this.ancillaryPrices != null && !this.ancillaryPrices.isEmpty()) {
            for (AncillaryPriceModel ancillaryPrice : ancillaryPrices) {
                totalPrice += ancillaryPrice.getPrice();
            }
        }

        binding.totalPriceRow.price.setText(PriceFormatter.formatAmount(totalPrice.floatValue(), bookingResponse.getCurrency(), false));
    }

    private void populateEurobonus() {
        binding.eurobonusRow.headerInclude.titleText.setText(R.string.eurobonus);
        binding.eurobonusRow.headerInclude.valueText.setVisibility(View.GONE);

        // The passenger must be present, because buildPointsText reads from it without a null
        // check.
        TravelerDetailsViewModel passenger = getArguments().getParcelable("PRIMARY_PASSENGER");
        StringBuilder outboundBookingClasses = new StringBuilder();
        StringBuilder inboundBookingClasses = new StringBuilder();

        // Each leg's booking class is followed by a space, then the direction label in brackets.
        // The inbound part starts with ", ". Example: outbound legs Y and M with one inbound leg Y
        // give "Y M (outbound label), Y (return label)" after the booking-class label.
        if (bookingResponse.getOutbound().getLegs() != null) {
            for (D360LegModel leg : bookingResponse.getOutbound().getLegs()) {
                outboundBookingClasses.append(leg.getBookingClass()).append(" ");
            }
            outboundBookingClasses.append("(").append(getString(R.string.outbound_label)).append(")");
        }

        if (bookingResponse.getInbound() != null && bookingResponse.getInbound().getLegs() != null) {
            inboundBookingClasses.append(", ");
            for (D360LegModel leg : bookingResponse.getInbound().getLegs()) {
                inboundBookingClasses.append(leg.getBookingClass()).append(" ");
            }
            inboundBookingClasses.append("(").append(getString(R.string.return_label)).append(")");
        }
        String eurobonusText = buildPointsText(passenger);
        String bookingClassText = getString(R.string.booking_class_label) + ": " + outboundBookingClasses + inboundBookingClasses;
        binding.eurobonusRow.accuralPoints.setText(eurobonusText);
        binding.eurobonusRow.bookingClass.setText(bookingClassText);
    }

    /**
     * Builds "<tier> <earns> <total> <points>" from the response's points tables, using the
     * passenger's tier prefix. The prefix is replaced by "EBB" when it is null, when there is no
     * fqtv, or when the fqtv code is not "SK", ignoring case. Without a matching entry the tier
     * stays the member string and the points stay 0.
     */
    private String buildPointsText(TravelerDetailsViewModel passenger) {
        String tierLevel = getString(R.string.member);
        String tierPrefix = passenger.getEbPrefix().get();
        boolean isSkPassenger = true;

        if (tierPrefix == null || passenger.getFqtv().get() == null || !"SK".equalsIgnoreCase(passenger.getFqtv().get().getCode())) {
            isSkPassenger = false;
        }

        if (!isSkPassenger) {
            tierPrefix = "EBB";
        }
        int outboundPoints = 0;
        int inboundPoints = 0;
        if (bookingResponse.getOutbound().getPointsDetails() != null) {
            for (D360InitiateBookingPointsDetailsModel pointsDetails : bookingResponse.getOutbound().getPointsDetails()) {
                // The outer loop stops only once a match has given nonzero points. A match worth 0
                // points lets later entries be checked too.
                if (outboundPoints > 0) {
                    break;
                } else {
                    // Only entries whose product name equals the outbound product name, ignoring
                    // case, are searched for a tier with the chosen prefix.
                    if (bookingResponse.getOutbound().getProductDetails() != null && bookingResponse.getOutbound().getProductDetails().getProductName().equalsIgnoreCase(pointsDetails.getProductName())) {
                        for (D360InitiateBookingPointsDetailsModel.D360InitiateBookingTierDetails tierDetails : pointsDetails.getTierDetails()) {
                            if (tierDetails.getTierPrefix().equalsIgnoreCase(tierPrefix)) {
                                // The tier level must be non-empty for the substrings. It is
                                // normalised to one capital letter followed by lower case, so
                                // "GOLD" becomes "Gold". Only the outbound match sets the tier
                                // shown.
                                tierLevel = tierDetails.getTierLevel().substring(0, 1).toUpperCase() + tierDetails.getTierLevel().substring(1).toLowerCase();
                                outboundPoints = tierDetails.getPoints();
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (bookingResponse.getInbound() != null && bookingResponse.getInbound().getPointsDetails() != null) {
            for (D360InitiateBookingPointsDetailsModel pointsDetails : bookingResponse.getInbound().getPointsDetails()) {
                if (inboundPoints > 0) {
                    break;
                } else {
                    // The inbound search mirrors the outbound one but contributes only points,
                    // never the tier name.
                    if (bookingResponse.getInbound().getProductDetails() != null && bookingResponse.getInbound().getProductDetails().getProductName().equalsIgnoreCase(pointsDetails.getProductName())) {
                        for (D360InitiateBookingPointsDetailsModel.D360InitiateBookingTierDetails tierDetails : pointsDetails.getTierDetails()) {
                            if (tierDetails.getTierPrefix().equalsIgnoreCase(tierPrefix)) {
                                inboundPoints = tierDetails.getPoints();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Example: 500 outbound + 300 inbound gives "Gold earns 800 points" with English strings.
        String totalPoints = String.valueOf(outboundPoints + inboundPoints);
        return tierLevel + " " + getString(R.string.earns) + " " + totalPoints + " " + getString(R.string.points).toLowerCase();
    }

    /**
     * This runs twice: from populateViews, and again after the fare response. Each call sets
     * the title again and replaces the toggle listener.
     */
    private void populateTaxes() {
        binding.breakdownRow.headerInclude.titleText.setText(R.string.tax);
        binding.breakdownRow.description.setText(R.string.tax_description);
        // On the first call farePrices is still null, so only the title and description are set.
        // Tax rows are appended without clearing breakdownDetails, so they are added each time
        // this runs with a response.
        if (farePrices != null) {
            String totalTax = PriceFormatter.formatAmount(farePrices.getTotalTax().floatValue(), bookingResponse.getCurrency(), false);
            binding.breakdownRow.headerInclude.valueText.setText(totalTax);
            for (D360FarePricesResponseModel.D360TaxModel tax : farePrices.getTaxes()) {
                D360TaxBreakdownRowView taxView = new D360TaxBreakdownRowView(getContext());
                taxView.setDescriptionText(tax.getDescription());
                taxView.setValueText(PriceFormatter.formatAmount(tax.getAmount().floatValue(), bookingResponse.getCurrency(), false));
                binding.breakdownRow.breakdownDetails.addView(taxView);
            }
        }

        // The toggle flips the details between visible and gone and swaps the icon: the expand
        // arrow while hidden, the collapse arrow while shown.
        binding.breakdownRow.breakdownExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.breakdownRow.breakdownDetails.getVisibility() == View.VISIBLE) {
                    binding.breakdownRow.breakdownDetails.setVisibility(View.GONE);
                    binding.breakdownRow.breakdownExpand.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.expand_arrow), null, null, null);

                } else {
                    binding.breakdownRow.breakdownDetails.setVisibility(View.VISIBLE);
                    binding.breakdownRow.breakdownExpand.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.collapse_arrow), null, null, null);
                }
            }
        });
    }


    /**
     * Outbound fills secondInfoRow and inbound fills firstInfoRow. A missing inbound flight hides
     * firstInfoRow and returns.
     */
    private void populateFlightSection(String flightDirection) {
        FareBreakdownBinding infoRow;
        D360InitiateBookingFlightModel flight;
        if (flightDirection.equalsIgnoreCase("OUTBOUND_VIEW")) {
            infoRow = binding.secondInfoRow;
            infoRow.headerInclude.titleText.setText(R.string.outbound);
            flight = bookingResponse.getOutbound();
        } else {
            if (bookingResponse.getInbound() == null) {
                binding.firstInfoRow.getRoot().setVisibility(View.GONE);
                return;
            } else {
                infoRow = binding.firstInfoRow;
                infoRow.headerInclude.titleText.setText(R.string.inbound);
                flight = bookingResponse.getInbound();
            }
        }
        infoRow.headerInclude.valueText.setText(flight.getDepartureDate());
        String departureCity = flight.getOriginName();
        String arrivalCity = flight.getDestinationName();
        // City names come from the first leg's departure and the last leg's arrival, falling back
        // to the flight's origin and destination names when there are no legs. Airport codes
        // always come from the flight. Example: legs A→B and B→C give "A (ORG) - C (DST) ".
        if (flight.getLegs() != null && flight.getLegs().size() > 0) {
            departureCity = flight.getLegs().get(0).getDepartureCityName();
            arrivalCity = flight.getLegs().get(flight.getLegs().size() - 1).getArrivalCityName();
        }
        String flightRoute = String.format("%s (%s) - %s (%s) ", departureCity, flight.getOriginCode(), arrivalCity, flight.getDestinationCode());
        infoRow.flightLeg.setText(flightRoute);
        infoRow.flightFare.setText(String.format("(%s)", flight.getProductDetails().getProductName()));
        // Each passenger type row shows its total price times its count, so 2 adults at 1000 show
        // 2000. Its row becomes visible only when the type code matches the adult, child or infant
        // definition; any other code is ignored.
        List<D360PriceDetailsModel.D360PassengerPriceDetailsModel> passengerCounts = flight.getPriceDetails().getPassengerPriceDetails();
        PassengerDefinitions passengerDefinitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
        for (D360PriceDetailsModel.D360PassengerPriceDetailsModel info : passengerCounts) {
            String passengerCount = String.format("%s x %s", info.getPassengerTypeName(), String.valueOf(info.getCount()));
            String passengerPrice = PriceFormatter.formatAmount(info.getTotalPrice().floatValue() * info.getCount().intValue(), bookingResponse.getCurrency(), false);
            if (info.getPassengerTypeCode().equals(passengerDefinitions.getAdultDefinition().getCode())) {
                infoRow.adultsInfo.setVisibility(View.VISIBLE);
                infoRow.adultsCount.setText(passengerCount);
                infoRow.adultsPrice.setText(passengerPrice);
            }
            if (info.getPassengerTypeCode().equals(passengerDefinitions.getChildDefinition().getCode())) {
                infoRow.childrenInfo.setVisibility(View.VISIBLE);
                infoRow.childrenCount.setText(passengerCount);
                infoRow.childrenPrice.setText(passengerPrice);
            }
            if (info.getPassengerTypeCode().equals(passengerDefinitions.getInfantDefinition().getCode())) {
                infoRow.infantsInfo.setVisibility(View.VISIBLE);
                infoRow.infantsCount.setText(passengerCount);
                infoRow.infantsPrice.setText(passengerPrice);
            }
        }
    }

    @Override
    public String getScreenName2() {
        return "D360RecapPriceDetailsFragment";
    }

    @Override
    public void onItemClicked(int i) {
    }
}
