/*
 * Shows the booking recap screen (outbound and inbound flights, travelers, travel extras, total
 * price with loyalty points, payment card and terms) and runs the confirm flow. onViewCreated
 * reads the booking response, travelers and chosen card from the fragment arguments. It validates
 * travelers, may start passenger initiation and a payment-options fetch, and then fills every row.
 * The shared state is the arguments bundle plus the passenger-initiated and
 * payment-options-fetched flags in SharedPreferenceHelper; network callbacks write their results
 * back into both so later reads see them. Confirming initiates passengers first if the flag is
 * unset, then reserves the product, asks for the PIN when one is enabled, and pays with the
 * selected card; cancelling the PIN releases the reservation.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.bookings.SeatMapFragment;
import se.ralnoro.android.helpers.AnalyticsHelper;
import se.ralnoro.android.helpers.PassengerValidator;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.CreditCardViewModel;
import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.D360ModelAdapter;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.PaymentOptionsRequestModel;
import se.ralnoro.android.models.ancillaries.AncillaryBound;
import se.ralnoro.android.models.ancillaries.AncillaryPriceModel;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingFlightModel;
import se.ralnoro.android.models.booking.D360InitiateBookingPaymentDetailsModel;
import se.ralnoro.android.models.booking.D360InitiateBookingPointsDetailsModel;
import se.ralnoro.android.models.booking.D360InitiateBookingResponseModel;
import se.ralnoro.android.models.booking.D360PassengerValidationModel;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.InitiatePassengerModel;
import se.ralnoro.android.models.booking.InitiatePassengersFrequentFlyerProgramModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.net.requests.booking.PaymentOptionsTask;
import se.ralnoro.android.net.requests.booking.ReleaseProductTask;
import se.ralnoro.android.net.requests.booking.ReserveProductTask;
import se.ralnoro.android.security.PinManager;
import se.ralnoro.android.transformer.SeatMapMapper;
import se.ralnoro.android.ui.ancillaries.AncillaryBagsFragment;
import se.ralnoro.android.ui.ancillaries.AncillaryLoungeFragment;
import se.ralnoro.android.ui.ancillaries.AncillaryMealsFragment;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils;
import se.ralnoro.android.ui.ancillaries.views.AncillaryRecapView;
import se.ralnoro.android.ui.ancillaries.views.AncillaryRowView;
import se.ralnoro.android.views.RecapRowView;
import se.ralnoro.android.views.cep.CepRowView;

/**
 * Uses the inherited disposables, repository, bookingId and currencyCode members and the inherited
 * navigation and message helpers, none of which are declared here.
 */
public class RecapFragment extends BookingPaymentFragment {

    /**
     * Argument key that gates the automatic ancillary fetch in onViewCreated. newInstance sets it
     * true and onAncillariesLoaded sets it false, so after one successful load a recreated view
     * does not fetch again on its own.
     */
    private static final String ANCILLARIES_LOADED = "ANCILLARIES_LOADED";
    /**
     * Tag passed to navigateTo on the error paths that leave this screen: the start-over buttons,
     * status 418 responses, socket timeouts and failed releases.
     */
    private static final String D_360_CEP_FRAGMENT = "CepFragment";
    /**
     * Set true at the start of validatePassengers and cleared by an invalid traveler,
     * showTravelersError or a failed initiation. It gates the travelers row value, the travel
     * extras, the confirm button and the automatic ancillary load.
     */
    boolean allPassengersValid;

    /**
     * The "PAYMENT_EXTRA" card is not set here; applyPaymentDetails or setSelectedCard adds it
     * later. "SEAT_SELECTED_PRICE" is only read by this class, never written.
     */
    public static RecapFragment newInstance(D360InitiateBookingResponseModel responseModel, ArrayList<TravelerDetailsViewModel> travelers, String bookingIdentifier) {
        RecapFragment recapFragment = new RecapFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE_MODEL", responseModel);
        bundle.putParcelableArrayList("PASSENGERS_EXTRA", travelers);
        bundle.putBoolean(ANCILLARIES_LOADED, true);
        bundle.putString("OFFER_ID", bookingIdentifier);
        recapFragment.setArguments(bundle);
        return recapFragment;
    }

    /**
     * Read from the "RESPONSE_MODEL" argument. When payment options arrive, its payment details
     * are replaced and it is written back under the same key.
     */
    @Nullable
    private D360InitiateBookingResponseModel bookingResponse;

    private ArrayList<TravelerDetailsViewModel> travelers;
    private RecapRowView outboundRow;
    private RecapRowView inboundRow;
    private CepRowView travelersRow;
    private AncillaryRecapView travelExtrasRow;
    private RecapRowView priceDetailsRow;
    private CepRowView paymentRow;
    private CheckBox termsCheckBox;
    private TextView termsText;
    private Button confirmButton;

    /**
     * Null until onAncillariesLoaded stores a response. While it is null the extras row shows as
     * unavailable and addAncillaryPrices adds nothing.
     */
    private AncillaryResponseModel ancillaryResponse;
    /**
     * Sum of ancillary prices from the last loaded response, added to the total in updatePrice; it
     * stays 0 until ancillaries load.
     */
    private Float extraPrice = 0F;
    /**
     * Card shown in the payment row and used for the confirm button label. applyPaymentDetails and
     * payWithCard keep it in step with the "PAYMENT_EXTRA" argument.
     */
    private CreditCardViewModel creditCard;
    /**
     * Turns the ancillary response and the traveler list into the seat map and passenger requests
     * that SeatMapFragment takes.
     */
    private SeatMapMapper converter = new SeatMapMapper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the flag each time the fragment is created, so passengers must be initiated again
        // before a confirm tap goes straight to submitBooking.
        SharedPreferenceHelper.getInstance().setPassengerInitiated(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_recap, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // State is rebuilt from the arguments rather than savedInstanceState, because the
        // callbacks store their results (travelers, response, card, ancillary flag) back into the
        // arguments bundle.
        bookingResponse = getArguments().getParcelable("RESPONSE_MODEL");
        travelers = getArguments().getParcelableArrayList("PASSENGERS_EXTRA");
        // Runs before validatePassengers, so each traveler already carries its validation fields,
        // frequent flyer programs and primary mark when it is checked.
        applyPassengerFields(bookingResponse, travelers);
        creditCard = getArguments().getParcelable("PAYMENT_EXTRA");

        // Derives a card from the response only when none was chosen yet: the default card if
        // present, otherwise the no-card option.
        if (creditCard == null) {
            applyPaymentDetails(bookingResponse.getPaymentDetails());
        }

        // The offer id doubles as the booking id for ancillaries, reservation and release.
        bookingId = getArguments().getString("OFFER_ID");
        // Needs travelers to be set. When every traveler is valid and the flag is unset, it starts
        // initiatePassengers without the PIN step, and that success then loads ancillaries.
        validatePassengers();
        if (bookingResponse != null) {
            currencyCode = bookingResponse.getCurrency();
        }
        // Payment options are fetched until a success sets the flag. An error clears the flag
        // again, so the next view creation retries.
        if (!SharedPreferenceHelper.getInstance().isPaymentOptionsFetched()) {
            fetchPaymentOptions();
        }
        outboundRow = view.findViewById(R.id.outbound_row);
        inboundRow = view.findViewById(R.id.inbound_row);
        travelersRow = view.findViewById(R.id.travelers_row);
        travelExtrasRow = view.findViewById(R.id.travel_extras_row);
        priceDetailsRow = view.findViewById(R.id.price_details_row);
        paymentRow = view.findViewById(R.id.payment_row);
        termsCheckBox = view.findViewById(R.id.terms_and_conditions_check_box);
        termsText = view.findViewById(R.id.terms_and_conditions_text);
        confirmButton = view.findViewById(R.id.confirm_button);

        // Must follow the findViewById calls, because every populate method writes into these view
        // fields.
        populateViews();

        // All three conditions must hold. When passengers are not yet initiated,
        // onPassengersInitiated loads ancillaries after initiation succeeds instead of this call.
        if (allPassengersValid && SharedPreferenceHelper.getInstance().isPassengerInitiated() && getArguments().getBoolean(ANCILLARIES_LOADED)) {
            loadAncillaries();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the Rx subscriptions for passenger initiation and ancillaries so their
        // callbacks stop; the task-based calls rely on their isAdded checks instead.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Returns the first validation model whose primary flag equals isPrimary and whose passenger
     * type matches ignoring case. It returns null when passengerType is null or nothing matches. A
     * non-primary traveler of type X gets the first non-primary model of type X, so several
     * travelers of one type share that model.
     */
    @Nullable
    private D360PassengerValidationModel findPrimaryPassenger(boolean isPrimary, String passengerType, ArrayList<D360PassengerValidationModel> validationModels) {
        for (D360PassengerValidationModel model : validationModels) {
            if (passengerType != null && model.isPrimary() == isPrimary && passengerType.equalsIgnoreCase(model.getPassengerType())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Index 0 always becomes primary, so the primary traveler used for points is the first in the
     * list. The list is written back to the arguments even when it is null or empty.
     */
    private void applyPassengerFields(D360InitiateBookingResponseModel bookingResponse, ArrayList<TravelerDetailsViewModel> travelers) {
        if (travelers != null && !travelers.isEmpty()) {
            travelers.get(0).setPrimary(true);
            for (TravelerDetailsViewModel traveler : travelers) {
                traveler.setFields(findPrimaryPassenger(traveler.isPrimary(), traveler.getType(), bookingResponse.getValidationFields()));
                traveler.setFrequentFlyerPrograms(this.bookingResponse.getFrequentFlyerPrograms());
                applyEbFrequentFlyer(traveler);
            }
        }
        getArguments().putParcelableArrayList("PASSENGERS_EXTRA", travelers);
    }

    /**
     * Fills the frequent flyer program only when the traveler has none or its number is empty,
     * both EB holders exist, the prefix starts with "EB" in any case, and an EB number is set.
     * Example: no program, prefix "EBx" and number "123" produce a program with code "SK" and
     * number "123". An existing number is never overwritten.
     */
    private void applyEbFrequentFlyer(TravelerDetailsViewModel traveler) {
        if ((traveler.getFqtv().get() == null || TextUtils.isEmpty(traveler.getFqtv().get().getNumber())) && traveler.getEbPrefix() != null && traveler.getEbNumber() != null) {
            String prefix = traveler.getEbPrefix().get();
            if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(traveler.getEbNumber().get()) && "EB".equalsIgnoreCase(prefix.substring(0, 2))) {
                FrequentFlyerProgramViewModel frequentFlyerProgramViewModel = new FrequentFlyerProgramViewModel();
                frequentFlyerProgramViewModel.setCode("SK");
                frequentFlyerProgramViewModel.setNumber(traveler.getEbNumber().get());
                traveler.setFqtv(frequentFlyerProgramViewModel);
            }
        }
    }

    /**
     * updatePrice needs the travelers and the current extras price. updateConfirmButton runs last
     * so the enabled state reflects allPassengersValid after populateTravelers may have reset it.
     */
    private void populateViews() {
        populateOutbound();
        populateInbound();
        populateTravelers();
        populateTravelExtras();
        updatePrice();
        populatePayment();
        populateTerms();
        updateConfirmButton();
    }

    /**
     * Three states: invalid travelers show an error status; a missing ancillary response shows the
     * row unavailable with no status; a loaded response adds seat, bag, meal and lounge rows.
     * clearAncillaries runs first so that repeated calls, such as after a reload or a failed
     * initiation, do not stack duplicate rows.
     */
    private void populateTravelExtras() {
        travelExtrasRow.setVisibility(View.VISIBLE);
        travelExtrasRow.clearAncillaries();

        if (!allPassengersValid) {
            travelExtrasRow.setAvailable(false);
            travelExtrasRow.setStatus(true, getString(R.string.traveler_information_missing));
        } else if (ancillaryResponse == null) {
            travelExtrasRow.setAvailable(false);
            travelExtrasRow.setStatus(false, null);
        } else {
            travelExtrasRow.setAvailable(true);
            travelExtrasRow.setStatus(false, null);
            // The progress indicator is hidden here only in the loaded branch. In the other
            // branches a loading indicator started by loadAncillaries is left to the load
            // callbacks.
            travelExtrasRow.setProgressVisible(false);

            // Both bounds go to AncillaryBoundUtils, which derives availability, assigned counts
            // and prices from them for each product type.
            AncillaryBound outbound = ancillaryResponse.getConnections().getOutbound();
            AncillaryBound inbound = ancillaryResponse.getConnections().getInbound();

            //seat
            travelExtrasRow.addAncillary(createAncillaryRow(AncillaryBoundUtils.hasSeat(outbound, inbound),
                    String.format(getString(R.string.selected), AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.SEAT, outbound, inbound)),
                    R.drawable.ancillary_seat_mini, getString(R.string.seat),
                    view -> showSeatSelection(view)));

            //bags
            travelExtrasRow.addAncillary(createAncillaryRow(AncillaryBoundUtils.hasBag(outbound, inbound),
                    String.format(getString(R.string.added), AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.BAG, outbound, inbound)),
                    R.drawable.ancillary_bag_mini, getString(R.string.your_bags),
                    view -> showBagSelection(view)));

            //meal
            travelExtrasRow.addAncillary(createAncillaryRow(AncillaryBoundUtils.hasMeal(outbound, inbound),
                    String.format(getString(R.string.added), AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.MEAL, outbound, inbound)),
                    R.drawable.ancillary_meal_mini, getString(R.string.meals_onboard),
                    view -> showMealSelection(view)));

            //lounge
            travelExtrasRow.addAncillary(createAncillaryRow(AncillaryBoundUtils.hasLounge(outbound, inbound),
                    String.format(getString(R.string.added), AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.LOUNGE, outbound, inbound)),
                    R.drawable.ancillary_lounge_mini, getString(R.string.lounge_access),
                    view -> showLoungeSelection(view)));
        }
    }

    /**
     * Each selection screen receives the offer id and the ancillary response as it stood at tap
     * time.
     */
    private void showBagSelection(View view) {
        onFragmentRequested(AncillaryBagsFragment.newInstance(bookingId, ancillaryResponse));
    }

    private void showMealSelection(View view) {
        onFragmentRequested(AncillaryMealsFragment.newInstance(bookingId, ancillaryResponse));
    }

    private void showLoungeSelection(View view) {
        onFragmentRequested(AncillaryLoungeFragment.newInstance(bookingId, ancillaryResponse));
    }

    /**
     * The seat map comes from the ancillary response, and the passenger requests come from the
     * current travelers with the ids set by initiation.
     */
    private void showSeatSelection(View view) {
        onFragmentRequested(SeatMapFragment.newInstance(bookingId, converter.toSeatMap(ancillaryResponse), converter.toPassengerRequests(travelers)));
    }

    /**
     * An unavailable row shows the not_available text, ignores description and gets no click
     * listener. Example: when hasBag is false, the bags row reads not available rather than "0
     * added".
     */
    private AncillaryRowView createAncillaryRow(boolean available, String description, int image, String name, View.OnClickListener onClickListener) {
        AncillaryRowView ancillaryRowView = new AncillaryRowView(getContext());
        ancillaryRowView.setAncillaryImage(image);
        ancillaryRowView.setAncillaryName(name);
        if (!available) {
            ancillaryRowView.setAmount(getString(R.string.not_available));
            ancillaryRowView.setAvailable(false);
            return ancillaryRowView;
        }
        ancillaryRowView.setAmount(description);
        ancillaryRowView.setAvailable(true);
        ancillaryRowView.setOnClickListener(onClickListener);
        return ancillaryRowView;
    }

    /**
     * Hidden when there is no outbound flight. The origin is the first leg's departure city and
     * the destination is the last leg's arrival city, giving "A (X) - B (Y)". With null legs both
     * city names are empty strings but the codes still appear. The third description line is shown
     * only when product details exist.
     */
    private void populateOutbound() {
        final D360InitiateBookingFlightModel outbound = bookingResponse.getOutbound();
        if (outbound != null) {
            String origin = "";
            String destination = "";

            if (outbound.getLegs() != null) {
                origin = outbound.getLegs().get(0).getDepartureCityName();
                destination = outbound.getLegs().get(outbound.getLegs().size() - 1).getArrivalCityName();
            }

            outboundRow.setVisibility(View.VISIBLE);
            outboundRow.setValueText(bookingResponse.getOutbound().getDepartureDate());
            outboundRow.setDescription(String.format("%s (%s) - %s (%s)",
                    origin, outbound.getOriginCode(), destination, outbound.getDestinationCode()));
            outboundRow.setDescription2(String.format("%s - %s (%s)",
                    outbound.getDepartureTime(), outbound.getArrivalTime(), outbound.getFormattedDuration()));
            outboundRow.setDescription2Visibility(View.VISIBLE);
            if (outbound.getProductDetails() != null) {
                outboundRow.setDescription3(outbound.getProductDetails().getProductName());
                outboundRow.setDescription3Visibility(View.VISIBLE);
            }
            // Captures the final local outbound, so the details screen opens with the flight as it
            // was when the row was built.
            outboundRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentRequested(D360FlightDetailsFragment.newInstance(outbound, outbound.getDepartureDate(), getResources().getString(R.string.outbound)));
                }
            });
        } else {
            outboundRow.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as the outbound row, built from the return flight; the row is hidden for one-way
     * bookings.
     */
    private void populateInbound() {
        final D360InitiateBookingFlightModel inbound = bookingResponse.getInbound();
        if (inbound != null) {
            String origin = "";
            String destination = "";

            if (inbound.getLegs() != null) {
                origin = inbound.getLegs().get(0).getDepartureCityName();
                destination = inbound.getLegs().get(inbound.getLegs().size() - 1).getArrivalCityName();
            }

            inboundRow.setVisibility(View.VISIBLE);
            inboundRow.setValueText(inbound.getDepartureDate());
            inboundRow.setDescription(String.format("%s (%s) - %s (%s)",
                    origin, inbound.getOriginCode(), destination, inbound.getDestinationCode()));
            inboundRow.setDescription2(String.format("%s - %s (%s)",
                    inbound.getDepartureTime(), inbound.getArrivalTime(), inbound.getFormattedDuration()));
            inboundRow.setDescription2Visibility(View.VISIBLE);
            if (inbound.getProductDetails() != null) {
                inboundRow.setDescription3(inbound.getProductDetails().getProductName());
                inboundRow.setDescription3Visibility(View.VISIBLE);
            }
            inboundRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inbound details open with the inbound departure date, like the outbound
                    // details.
                    onFragmentRequested(D360FlightDetailsFragment.newInstance(inbound, inbound.getDepartureDate(), getResources().getString(R.string.inbound)));
                }
            });
        } else {
            inboundRow.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is attached whether or not travelers are valid, so an error row still
     * leads to the traveler details screen to fix them.
     */
    private void populateTravelers() {
        travelersRow.setTitle(getString(R.string.travelers));
        travelersRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date passed to the traveler screen is the inbound local departure date when
                // a return flight exists, otherwise the outbound one.
                String departureDateLocal = bookingResponse.getInbound() != null ? bookingResponse.getInbound().getDepartureDateLocalTimeDate() : bookingResponse.getOutbound().getDepartureDateLocalTimeDate();
                onFragmentRequested(TravelerDetailsFragment.newInstance(getArguments().getString("OFFER_ID"), travelers, departureDateLocal));
            }
        });
        // A valid list shows its size as the value, and an invalid one shows the red update-info
        // error instead.
        if (allPassengersValid) {
            String numberOfTravelers = String.valueOf(travelers.size());
            travelersRow.setValue(numberOfTravelers);
            travelersRow.setBackgroundResource(R.drawable.list_view_row_background);
        } else {
            showTravelersError();
        }
    }

    /**
     * Resets the flag to true first, so a null or empty list counts as valid and starts no
     * initiation. The loop stops at the first traveler that PassengerValidator rejects.
     */
    private void validatePassengers() {
        allPassengersValid = true;
        if (travelers == null || travelers.isEmpty())
            return;

        for (TravelerDetailsViewModel traveler : travelers) {
            if (!PassengerValidator.validateTraveler(traveler)) {
                allPassengersValid = false;
                break;
            }
        }
        boolean passengerInitiated = SharedPreferenceHelper.getInstance().isPassengerInitiated();

        // Initiation here passes false, so a success loads ancillaries instead of submitting the
        // booking.
        if (allPassengersValid && !passengerInitiated) {
            initiatePassengers(travelers, false);
        }
    }

    /**
     * Besides styling the row, it clears allPassengersValid and the initiated flag and disables
     * confirm, so a confirm tap will initiate passengers again.
     */
    private void showTravelersError() {
        String error = getString(R.string.update_info);
        travelersRow.setValue(error);
        travelersRow.setValueColor(getResources().getColor(R.color.sas_red));
        travelersRow.setBackgroundResource(R.drawable.cep_row_error_background);
        allPassengersValid = false;
        SharedPreferenceHelper.getInstance().setPassengerInitiated(false);
        setConfirmEnabled(false);

    }

    /**
     * Total = outbound total + inbound total (0 for one-way) + extraPrice + the
     * "SEAT_SELECTED_PRICE" argument (0 when absent). Example: 1000 + 800 + 150 + 60 gives 2010,
     * formatted with the response currency. The points line is built for the first traveler marked
     * primary.
     */
    private void updatePrice() {
        final Float inboundPrice = bookingResponse.getInbound() != null ? bookingResponse.getInbound().getPriceDetails().getTotalPrice() : 0.0f;
        Float flightsPrice = bookingResponse.getOutbound().getPriceDetails().getTotalPrice() + inboundPrice;
        Float extrasPrice = extraPrice;
        float seatPrice = getArguments().containsKey("SEAT_SELECTED_PRICE") ? getArguments().getFloat("SEAT_SELECTED_PRICE") : 0;

        Float totalPrice = flightsPrice + extrasPrice + seatPrice;
        priceDetailsRow.setValueText(PriceFormatter.formatAmount(totalPrice, bookingResponse.getCurrency(), false));
        TravelerDetailsViewModel primaryTraveler = null;
        for (TravelerDetailsViewModel viewModel : travelers) {
            if (viewModel.isPrimary()) {
                primaryTraveler = viewModel;
                break;
            }
        }
        priceDetailsRow.setDescription(buildPointsText(primaryTraveler));

        // The card-issuer disclaimer and its divider appear only when the payment details report
        // credit card fees and the disclaimer text is non-empty; otherwise both are hidden.
        if (bookingResponse != null && bookingResponse.getPaymentDetails().isHasCreditCardFees() && !TextUtils.isEmpty(bookingResponse.getPaymentDetails().getCardIssuerDisclaimer())) {
            priceDetailsRow.setExtraDividerVisibility(View.VISIBLE);
            priceDetailsRow.setExtraText(bookingResponse.getPaymentDetails().getCardIssuerDisclaimer());
            priceDetailsRow.setExtraTextVisibility(View.VISIBLE);
        } else {
            priceDetailsRow.setExtraDividerVisibility(View.GONE);
            priceDetailsRow.setExtraTextVisibility(View.GONE);
        }

        // Copied into a final local so the anonymous listener can capture it.
        final TravelerDetailsViewModel finalPrimaryTraveler = primaryTraveler;
        priceDetailsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price list is built at click time, so it includes ancillaries that loaded
                // after this row was populated.
                ArrayList<AncillaryPriceModel> ancillaryPrices = new ArrayList<>();
                addAncillaryPrices(ancillaryPrices);
                onFragmentRequested(RecapPriceDetailsFragment.newInstance(bookingResponse, getArguments().getString("OFFER_ID"), finalPrimaryTraveler, ancillaryPrices));
            }
        });
    }

    /**
     * Adds one entry for each product type with a count above 0, in the order bag, meal, lounge,
     * seat. Bag, meal and lounge prices come from AncillaryBoundUtils. Nothing is added before
     * ancillaries load.
     */
    private void addAncillaryPrices(ArrayList<AncillaryPriceModel> ancillaryPrices) {
        if (ancillaryResponse != null) {
            AncillaryBound outbound = ancillaryResponse.getConnections().getOutbound();
            AncillaryBound inbound = ancillaryResponse.getConnections().getInbound();

            int bags = AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.BAG, outbound, inbound);
            int meals = AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.MEAL, outbound, inbound);
            int lounges = AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.LOUNGE, outbound, inbound);
            int seats = AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.SEAT, outbound, inbound);

            if (bags > 0) {
                ancillaryPrices.add(new AncillaryPriceModel(getString(R.string.bag), bags, AncillaryBoundUtils.bagPrice(outbound, inbound)));
            }

            if (meals > 0) {
                ancillaryPrices.add(new AncillaryPriceModel(getString(R.string.meal), meals, AncillaryBoundUtils.mealPrice(outbound, inbound)));
            }

            if (lounges > 0) {
                ancillaryPrices.add(new AncillaryPriceModel(getString(R.string.lounge), lounges, AncillaryBoundUtils.loungePrice(outbound, inbound)));
            }

            if (seats > 0) {
                // Bundle.getFloat returns 0 when the key is missing, so counted seats with no
                // stored price are listed at 0.
                float seatPrice = getArguments().getFloat("SEAT_SELECTED_PRICE");
                ancillaryPrices.add(new AncillaryPriceModel(getString(R.string.seat), seats, seatPrice));
            }
        }
    }

    /**
     * Builds "<tier or member> earns <n> points" from the localized strings. The outbound tier
     * level gives the label, and points are the sum of the outbound and inbound matches. Example:
     * outbound tier "GOLD" with 500 points and inbound 400 points give "Gold earns 900 points".
     * Without a matching tier the label stays the member string and the points are 0.
     */
    private String buildPointsText(TravelerDetailsViewModel primaryTraveler) {
        String points = getString(R.string.member);
        int availablePoints = 0;
        int outboundPoints = 0;
        int inboundTotalPoints = 0;

        String tierPrefix = primaryTraveler.getEbPrefix().get();
        // Falls back to "EBB" when the EB prefix is null, there is no frequent flyer program, or
        // its code is not "SK"; otherwise the traveler's EB prefix selects the tier.
        tierPrefix = tierPrefix == null || primaryTraveler.getFqtv().get() == null || !"SK".equalsIgnoreCase(primaryTraveler.getFqtv().get().getCode()) ? "EBB" : tierPrefix;
        List<D360InitiateBookingPointsDetailsModel> pointsDetails = bookingResponse.getOutbound().getPointsDetails();
        if (pointsDetails != null) {
            for (D360InitiateBookingPointsDetailsModel outboundPointsDetail : bookingResponse.getOutbound().getPointsDetails()) {
                // Stops scanning only once positive points are found. A match worth 0 points lets
                // later details be checked, and they can replace the label.
                if (outboundPoints > 0)
                    break;
                // Only the points detail whose product name equals the booked product name,
                // ignoring case, is considered; with no product details, none match.
                if (bookingResponse.getOutbound().getProductDetails() != null && bookingResponse.getOutbound().getProductDetails().getProductName().equalsIgnoreCase(outboundPointsDetail.getProductName())) {

                    for (D360InitiateBookingPointsDetailsModel.D360InitiateBookingTierDetails tierDetails : outboundPointsDetail.getTierDetails()) {
                        if (tierDetails.getTierPrefix().equalsIgnoreCase(tierPrefix)) {
                            // Capitalizes the tier level, for example "SILVER" becomes "Silver".
                            points = tierDetails.getTierLevel().substring(0, 1).toUpperCase() + tierDetails.getTierLevel().substring(1).toLowerCase();
                            outboundPoints = tierDetails.getPoints();
                            break;
                        }
                    }
                }
            }
        }

        // The inbound pass repeats the outbound matching with the same tier prefix but only takes
        // points; the label always comes from the outbound flight.
        if (bookingResponse.getInbound() != null && bookingResponse.getInbound().getPointsDetails() != null) {
            for (D360InitiateBookingPointsDetailsModel inboundPointsDetail : bookingResponse.getInbound().getPointsDetails()) {
                if (inboundTotalPoints > 0)
                    break;
                if (bookingResponse.getInbound().getProductDetails() != null && bookingResponse.getInbound().getProductDetails().getProductName().equalsIgnoreCase(inboundPointsDetail.getProductName())) {
                    for (D360InitiateBookingPointsDetailsModel.D360InitiateBookingTierDetails tierDetails : inboundPointsDetail.getTierDetails()) {
                        if (tierDetails.getTierPrefix().equalsIgnoreCase(tierPrefix)) {
                            inboundTotalPoints = tierDetails.getPoints();
                            break;
                        }
                    }
                }
            }
        }

        availablePoints = outboundPoints + inboundTotalPoints;

        String pointsAmount = String.valueOf(availablePoints);
        points = points + " " + getString(R.string.earns) + " " + pointsAmount + " " + getString(R.string.points).toLowerCase();

        return points;
    }

    /**
     * The row is shown only when the payment details list stored cards; otherwise it is hidden.
     * The value is the current card's name, or an empty string when the name is null.
     */
    private void populatePayment() {
        if (!bookingResponse.getPaymentDetails().getStoredCards().isEmpty()) {
            String paymentMethod = "";
            if (creditCard.getName() != null) {
                paymentMethod = creditCard.getName();
            }
            paymentRow.setTitle(getString(R.string.payment));
            paymentRow.setValue(paymentMethod);
            paymentRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentRequested(PaymentCardsFragment.newInstance(bookingResponse.getPaymentDetails()));
                }
            });
        } else {
            paymentRow.setVisibility(View.GONE);
        }
    }

    /**
     * The terms text is built only when the text and the URL list are present. Each URL entry
     * becomes a clickable span over its whole display text that opens WebContentFragment with that
     * URL and text.
     */
    private void populateTerms() {
        if (bookingResponse.getTermAndConditions() != null && bookingResponse.getTermAndConditions().getText() != null && bookingResponse.getTermAndConditions().getUrls() != null) {
            SpannableString[] spannableStrings = new SpannableString[bookingResponse.getTermAndConditions().getUrls().size()];
            for (int i = 0; i < bookingResponse.getTermAndConditions().getUrls().size(); i++) {
                spannableStrings[i] = new SpannableString(bookingResponse.getTermAndConditions().getUrls().get(i).getText());
                final String title = spannableStrings[i].toString();
                final String url = bookingResponse.getTermAndConditions().getUrls().get(i).getUrl();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onFragmentRequested(WebContentFragment.newInstance(url, title));
                    }
                };
                spannableStrings[i].setSpan(clickableSpan, 0, spannableStrings[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // the template placeholders arrive as %1, %2...; expandTemplate expects ^1, ^2...
            String text = bookingResponse.getTermAndConditions().getText().replaceAll("%", "^");
            // Placeholder ^n takes spannableStrings[n-1]. Example: "Accept %1 and %2" becomes
            // "Accept ^1 and ^2", and the first and second link texts are inserted as clickable
            // spans.
            CharSequence sequence = TextUtils.expandTemplate(text, spannableStrings);
            termsText.setText(sequence);
            // LinkMovementMethod is what lets the ClickableSpans in the TextView receive taps.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The listener is attached even when no terms text was built, so checking the box still
        // enables confirm.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateConfirmButton();
            }
        });
    }

    /**
     * The initiated flag is read once and captured by the click listener. Every change to it must
     * be followed by another call here, as onPassengersInitiated and onPassengersError do, or the
     * button keeps the old action. The label stays unchanged when no card is set.
     */
    private void updateConfirmButton() {
        final boolean initiated = SharedPreferenceHelper.getInstance().isPassengerInitiated();

        if (creditCard != null) {
            confirmButton.setText(creditCard.isRequired() ? R.string.to_payment : R.string.confirm_and_pay);
        }

        // Enabled only when the terms box is checked and all travelers are valid.
        setConfirmEnabled(termsCheckBox.isChecked() && allPassengersValid);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any message shown under this screen's tag, such as the select-payment
                // prompt from payWithCard.
                dismissMessage("D360RecapFragment");
                if (initiated) {
                    submitBooking();
                } else {
                    initiatePassengers(travelers, true);
                }
            }
        });
    }

    /**
     * showPinActivity selects what follows a successful initiation: true (the confirm tap) submits
     * the booking, false (from validatePassengers) loads ancillaries. The request is built from
     * the offer id argument; work runs on the io scheduler and results arrive on the main thread.
     */
    private void initiatePassengers(final ArrayList<TravelerDetailsViewModel> travelers, final boolean showPinActivity) {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);

        InitiatePassengersRequestModel request = D360ModelAdapter.getPassengerRequestModels(getArguments().getString("OFFER_ID"), travelers);
        disposables.add(repository.initiatePassengers(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> onPassengersInitiated(travelers, showPinActivity, model), e -> onPassengersError(showPinActivity, e)));
    }

    /**
     * Response passengers are matched to travelers by index. Any non-empty frequent flyer error
     * text marks the whole initiation failed, yet every traveler still receives its program,
     * infant flag and id. A null or empty passenger list only dismisses the loading indicator and
     * leaves the state unchanged.
     */
    private void onPassengersInitiated(ArrayList travelers, boolean showPinActivity, InitiatePassengersResponseModel model) throws Exception {
        if (isAdded()) {
            ((Main) getActivity()).dismissLoading();
            List<InitiatePassengerModel> passengers = model.getPassengers();
            if (passengers != null && passengers.size() > 0) {
                boolean isPassengersInitiated = true;
                for (int i = 0; i < passengers.size(); i++) {
                    InitiatePassengerModel responseModel = passengers.get(i);
                    InitiatePassengersFrequentFlyerProgramModel freequentFlyer = responseModel.getFrequentFlyerProgram();
                    // Once set to false the flag stays false; later passengers cannot set it back.
                    if (freequentFlyer != null && isPassengersInitiated && !TextUtils.isEmpty(freequentFlyer.getErrorText()))
                        isPassengersInitiated = false;
                    ((TravelerDetailsViewModel) travelers.get(i)).setFqtv(new FrequentFlyerProgramViewModel(freequentFlyer));
                    ((TravelerDetailsViewModel) travelers.get(i)).setHasInfant(responseModel.getHasInfant());
                    ((TravelerDetailsViewModel) travelers.get(i)).setId(responseModel.getId());
                    // Written back on every iteration, so the arguments hold the updated travelers
                    // even if a later step fails.
                    getArguments().putParcelableArrayList("PASSENGERS_EXTRA", travelers);
                }

                // On success the flag is set before updateConfirmButton, so the refreshed listener
                // submits directly on the next tap.
                if (isPassengersInitiated) {
                    SharedPreferenceHelper.getInstance().setPassengerInitiated(true);
                    updateConfirmButton();
                    if (showPinActivity)
                        submitBooking();
                    else
                        loadAncillaries();
                } else {
                    // On failure the travelers row shows the error, the extras row shows missing
                    // traveler information, and confirm is disabled. The alert appears only on the
                    // confirm path.
                    allPassengersValid = false;
                    showTravelersError();
                    populateTravelExtras();
                    updateConfirmButton();
                    if (showPinActivity)
                        showAlertDialog(getResources().getString(R.string.generic_error_title),
                                getResources().getString(R.string.failed_to_initiate_passengers),
                                getResources().getString(R.string.ok), null);
                }
            }
        }
    }

    /**
     * Only a NetworkException supplies an error model. The initiated flag is cleared either way,
     * and updateConfirmButton then captures false, so the next confirm tap retries initiation. The
     * dialog appears only on the confirm path, using the server title and message when they are
     * non-empty and the defaults otherwise.
     */
    private void onPassengersError(boolean showPinActivity, Throwable throwable) throws Exception {
        if (isAdded()) {
            ((Main) getActivity()).dismissLoading();
            NetworkErrorModel errorModel = null;
            if (throwable instanceof NetworkException) {
                errorModel = ((NetworkException) throwable).getNetworkErrorModel();
            }
            SharedPreferenceHelper.getInstance().setPassengerInitiated(false);
            if (showPinActivity) {
                if (errorModel != null) {
                    showAlertDialog(errorModel.getUserMessageTitle() != null && !errorModel.getUserMessageTitle().isEmpty() ? errorModel.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
                            errorModel.getUserMessage() != null && !errorModel.getUserMessage().isEmpty() ? errorModel.getUserMessage() : getResources().getString(R.string.failed_to_initiate_passengers),
                            getResources().getString(R.string.ok), null);
                } else {
                    showAlertDialog(getResources().getString(R.string.generic_error_title),
                            getResources().getString(R.string.failed_to_initiate_passengers),
                            getResources().getString(R.string.ok),
                            null);
                }
            }
            updateConfirmButton();
        }
    }


    /**
     * Removes the current extra rows and shows progress, and the row stays unavailable until a
     * load callback runs.
     */
    private void loadAncillaries() {
        travelExtrasRow.clearAncillaries();
        travelExtrasRow.setProgressVisible(true);
        travelExtrasRow.setAvailable(false);
        disposables.add(repository.getAncillaries(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onAncillariesLoaded, this::onAncillariesError));
    }

    /**
     * The response must be stored before populateTravelExtras, which builds the rows from the field.
     * extraPrice must be set before updatePrice, which adds it to the total.
     */
    private void onAncillariesLoaded(AncillaryResponseModel ancillaryResponse) throws Exception {
        if (isAdded()) {
            travelExtrasRow.setProgressVisible(false);
            this.ancillaryResponse = ancillaryResponse;
            populateTravelExtras();
            extraPrice = AncillaryBoundUtils.totalPrice(ancillaryResponse.getConnections().getOutbound(), ancillaryResponse.getConnections().getInbound());
            updatePrice();
            // Clearing the flag stops onViewCreated from fetching again on view recreation; a
            // retry or passenger initiation can still call loadAncillaries.
            getArguments().putBoolean(ANCILLARIES_LOADED, false);
            AnalyticsHelper.trackExtras(ancillaryResponse);
        }
    }

    /**
     * Status 418 shows a dialog whose action navigates to the CEP fragment. Other network errors
     * put an error status with a retry listener that reloads ancillaries on the extras row.
     */
    private void onAncillariesError(Throwable throwable) throws Exception {
        if (isAdded()) {
            if (throwable instanceof NetworkException) {
                NetworkErrorModel networkErrorModel = ((NetworkException) throwable).getNetworkErrorModel();
                if (networkErrorModel != null && 418 == networkErrorModel.getStatusCode()) {
                    showMessageWithAction(networkErrorModel.getUserMessageTitle() != null && !networkErrorModel.getUserMessageTitle().isEmpty() ? networkErrorModel.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
                            networkErrorModel.getUserMessage() != null && !networkErrorModel.getUserMessage().isEmpty() ? networkErrorModel.getUserMessage() : getResources().getString(R.string.generic_error_message),
                            (dialogInterface, i) -> onRetryCepDialog(dialogInterface, i));
                } else {
                    travelExtrasRow.setAvailable(false);
                    travelExtrasRow.setProgressVisible(false);
                    travelExtrasRow.setStatus(true, getString(R.string.ancillary_failure_msg));
                    travelExtrasRow.setRetryListener(view -> onRetryAncillaries(view));
                }
            }
        }
    }

    private void onRetryCepDialog(DialogInterface dialogInterface, int i) {
        navigateTo(D_360_CEP_FRAGMENT, true);
    }

    private void onRetryAncillaries(View view) {
        loadAncillaries();
    }

    /**
     * Reserves the product before any PIN or payment step. Success continues to continueToPin. On
     * an error, OK leads to the CEP fragment only for status 418. On a timeout, a dialog appears
     * only for SocketTimeoutException, and its OK also leads there.
     */
    private void submitBooking() {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        new ReserveProductTask(bookingId, new ReserveProductTask.ReserveProductListener() {
            @Override
            public void onReserved() {
                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    continueToPin();
                }
            }

            @Override
            public void onError(final NetworkErrorModel error, boolean showDialog) {
                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    DialogInterface.OnClickListener onOkClick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (error != null && error.getStatusCode() == 418) {
                                navigateTo(D_360_CEP_FRAGMENT, true);
                            }
                        }
                    };
                    showAlertDialog(error != null && !TextUtils.isEmpty(error.getUserMessageTitle()) ? error.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
                            error != null && !TextUtils.isEmpty(error.getUserMessage()) ? error.getUserMessage() : getResources().getString(R.string.generic_error_message),
                            getResources().getString(R.string.ok),
                            null,
                            onOkClick,
                            null);
                }
            }

            @Override
            public void onTimeout(IOException e) {
                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    if (e instanceof SocketTimeoutException) {
                        showAlertDialog(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.generic_error_message),
                                getResources().getString(R.string.ok),
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        navigateTo(D_360_CEP_FRAGMENT, true);
                                    }
                                },
                                null);
                    }
                }
            }
        }).load();
    }

    /**
     * Request code 100 is the one onActivityResult checks; without an enabled PIN, payment starts
     * at once.
     */
    private void continueToPin() {
        boolean usePin = PinManager.getInstance().isPinEnabled();
        if (usePin) {
            startActivityForResult(new Intent(getActivity(), InsertPinActivity.class), 100);
        } else {
            payWithCard();
        }
    }


    /**
     * Re-reads the card from the arguments because setSelectedCard may have replaced it after the
     * view was built. A required card opens the web payment, flagged as repeating unless its name
     * equals the other_card label that toCreditCardViewModel gives cards without info. A card that
     * is not required loads fees first when fees apply, otherwise it pays directly with the card
     * id.
     */
    private void payWithCard() {
        creditCard = getArguments().getParcelable("PAYMENT_EXTRA");
        if (creditCard != null) {
            if (creditCard.isRequired()) {
                final boolean isRepeatingPurchase = !creditCard.getName().equalsIgnoreCase(getString(R.string.other_card));
                onFragmentRequested(PaymentWebFragment.newInstance(getArguments().getString("OFFER_ID"), creditCard.getUrl(), SharedPreferenceHelper.getInstance().getCurrency(), bookingResponse.getPaymentDetails().isHasCreditCardFees(), isRepeatingPurchase));
            } else {
                AnalyticsWrapper.getInstance().sendScreen("/virtual/booking/payment/card-no-cvv/");
                if (bookingResponse.getPaymentDetails().isHasCreditCardFees()) {
                    loadCreditCardFees(null, null, creditCard.getCardId());
                } else {
                    submitPayment(getArguments().getString("OFFER_ID"), null, creditCard.getCardId());
                }
            }
        } else {
            // With no card, a delayed prompt is shown under this screen's tag, which the next
            // confirm tap dismisses.
            showDelayedActionMessage(getString(R.string.please_select_payment_method), "D360RecapFragment", null, 5);
        }
    }

    /**
     * Only request code 100 is handled. OK pays, canceled releases the reserved product, and other
     * result codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            payWithCard();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            cancelBooking(bookingId);
        }
    }

    /**
     * Only stores the card; nothing is redrawn here. The card takes effect when onViewCreated or
     * payWithCard reads the argument.
     */
    public void setSelectedCard(CreditCardViewModel creditCard) {
        getArguments().putParcelable("PAYMENT_EXTRA", creditCard);
    }

    /**
     * Releases the reservation made by submitBooking. After a release the payment options are
     * fetched again. An error with status 100 fetches the booking instead, and other errors show a
     * dialog whose OK leads to the CEP fragment.
     */
    @Override
    public void cancelBooking(final String bookingId) {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        new ReleaseProductTask(bookingId, new ReleaseProductTask.ReleaseProductListener() {
            @Override
            public void onReleased() {
                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    fetchPaymentOptions();
                }
            }

            @Override
            public void onError(NetworkErrorModel error, final boolean released) {

                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    if (error != null && error.getStatusCode() == 100) {
                        fetchBooking(bookingId);
                    } else {
                        showAlertDialog(error != null && !TextUtils.isEmpty(error.getUserMessageTitle()) ? error.getUserMessageTitle() : getString(R.string.generic_error_title),
                                error != null && !TextUtils.isEmpty(error.getUserMessage()) ? error.getUserMessage() : getString(R.string.generic_error_message),
                                getString(R.string.ok),
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        navigateTo(D_360_CEP_FRAGMENT, true);
                                    }
                                },
                                null);
                    }
                }
            }
        }).

                load();
    }

    /**
     * The request combines the currency from SharedPreferenceHelper with the checkout and cart ids
     * from the booking response. The retry button calls this method again, and start over leads to
     * the CEP fragment.
     */
    private void fetchPaymentOptions() {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);

        PaymentOptionsRequestModel request = new PaymentOptionsRequestModel();
        request.setCurrency(SharedPreferenceHelper.getInstance().getCurrency());
        request.setCheckoutId(bookingResponse.getCheckoutId());
        request.setCartId(bookingResponse.getCartId());

        new PaymentOptionsTask(request, new PaymentOptionsTask.PaymentOptionsListener() {
            @Override
            public void onPaymentDetailsReceived(D360InitiateBookingPaymentDetailsModel paymentDetailsModel) {
                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(true);
                    // The response is updated and saved to the arguments before
                    // applyPaymentDetails, so a later view creation reads the new payment details.
                    bookingResponse.setPaymentDetails(paymentDetailsModel);
                    getArguments().putParcelable("RESPONSE_MODEL", bookingResponse);
                    applyPaymentDetails(paymentDetailsModel);
                    populatePayment();
                }
            }

            @Override
            public void onError(NetworkErrorModel error, final boolean retry) {
                if (isAdded()) {
                    ((Main) getActivity()).dismissLoading();
                    // Clearing the flag makes the next onViewCreated fetch again if the user
                    // leaves without retrying.
                    SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(false);

                    DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(D_360_CEP_FRAGMENT, true);
                        }
                    };
                    DialogInterface.OnClickListener retryClick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fetchPaymentOptions();
                        }
                    };

                    if (error != null) {
                        showAlertDialog(error.getUserMessageTitle() != null && !error.getUserMessageTitle().isEmpty() ? error.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
                                error.getUserMessage() != null && !error.getUserMessage().isEmpty() ? error.getUserMessage() : getResources().getString(R.string.failed_to_fetch_payment_options),
                                getResources().getString(R.string.dialog_retry),
                                getResources().getString(R.string.start_over),
                                retryClick,
                                cancel);
                    } else {
                        showAlertDialog(getResources().getString(R.string.generic_error_title),
                                getResources().getString(R.string.failed_to_fetch_payment_options),
                                getResources().getString(R.string.dialog_retry),
                                getResources().getString(R.string.start_over),
                                retryClick,
                                cancel
                        );
                    }
                }
            }
        }).load();
    }

    /**
     * With no stored card, it takes the default card, or the no-card option when there is no
     * default. A stored card without an id is replaced by the no-card option from the new details,
     * and a stored card with an id is kept. Example: a saved card with id "c1" survives a refetch,
     * while "other card" is rebuilt from the fresh no-card entry.
     */
    private void applyPaymentDetails(D360InitiateBookingPaymentDetailsModel paymentDetailsModel) {
        CreditCardViewModel creditCard = getArguments().getParcelable("PAYMENT_EXTRA");
        if (creditCard == null) {
            if (paymentDetailsModel.getDefaultCard() != null)
                this.creditCard = toCreditCardViewModel(paymentDetailsModel.getDefaultCard());
            else
                this.creditCard = toCreditCardViewModel(paymentDetailsModel.getNoCard());
        } else if (creditCard.getCardId() == null)
            this.creditCard = toCreditCardViewModel(paymentDetailsModel.getNoCard());
        else
            this.creditCard = creditCard;

        // Only a non-null result is written back, so an empty selection never overwrites a stored
        // card.
        if (this.creditCard != null) {
            getArguments().putParcelable("PAYMENT_EXTRA", this.creditCard);
        }
    }

    /**
     * A card without card info is named with the other_card label; otherwise it uses the nickname,
     * or the card name when the nickname is empty. The id and BIN are copied only when non-null,
     * while the URL and required flag are always copied.
     */
    private CreditCardViewModel toCreditCardViewModel(D360CreditCardModel storedCard) {
        CreditCardViewModel creditCardViewModel = new CreditCardViewModel();
        creditCardViewModel.setUrl(storedCard.getUrl());
        if (storedCard.getCardInfo() == null) {
            creditCardViewModel.setName(getString(R.string.other_card));
        } else {
            creditCardViewModel.setName(TextUtils.isEmpty(storedCard.getCardInfo().getNickname()) ? storedCard.getCardInfo().getCardName() : storedCard.getCardInfo().getNickname());
            if (storedCard.getCardInfo().getId() != null) {
                creditCardViewModel.setCardId(storedCard.getCardInfo().getId());
            }
            if (storedCard.getCardInfo().getBinNumber() != null) {
                creditCardViewModel.setBinNumber(storedCard.getCardInfo().getBinNumber());
            }
        }
        creditCardViewModel.setRequired(storedCard.isRequired());
        return creditCardViewModel;
    }

    /**
     * A zero-duration AlphaAnimation with fillAfter holds the button at full opacity when enabled
     * and half opacity when disabled, without changing the view's alpha property.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(true);
            AlphaAnimation alpha = new AlphaAnimation(1F, 1F);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            confirmButton.startAnimation(alpha);
        } else {
            confirmButton.setEnabled(false);
            AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            confirmButton.startAnimation(alpha);
        }
    }

    @Override
    public String getScreenName2() {
        // The same tag is used with dismissMessage and showDelayedActionMessage for this screen's
        // messages.
        return "D360RecapFragment";
    }

    @Override
    public String getTitle2() {
        // Reads the string through the application instance rather than the fragment's own
        // context.
        return SASApplication.getInstance().getString(R.string.your_trip);
    }

    /**
     * The dialog cannot be cancelled and is added under the tag "AlertDialogFragment". It is
     * committed allowing state loss, so a response that arrives after the activity saved its
     * state still shows it.
     */
    public void showAlertDialog(String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance();
        fragment.withCancelable(false);
        fragment.setMessage(message);
        fragment.setTitle(title);
        fragment.setPositiveButton(positiveButtonText, positiveListener);
        fragment.setNegativeButton(negativeButtonText, negativeListener);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "AlertDialogFragment");
        transaction.commitAllowingStateLoss();
    }
}
