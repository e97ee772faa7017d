/*
 * Shows a seat map for one flight and lets the user give each passenger a seat. onViewCreated
 * reads the offer id, flight data and passenger requests from the arguments and fills the flight
 * header. If seats are offered, it calls loadSeatLayout, which fetches the layout off the main
 * thread and hands it to bindSeatLayout or to an error handler. bindSeatLayout builds the seat
 * grid and passenger legend, fills the shared seatList and passengers lists, and links preselected
 * seats to passengers. Seat and legend clicks then move seats between passengers, recompute seat
 * types for the highlighted passenger and block free seats in the row section of seated infant
 * passengers. selectedProducts reports the result.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.data.ReserveRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.databinding2.FlightSummaryBinding;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ancillaries.SeatMapPassengerRequest;
import se.ralnoro.android.models.ancillaries.SeatSelectedProduct;
import se.ralnoro.android.models.seat.SeatLayout;
import se.ralnoro.android.models.seat.SeatMapFactory;
import se.ralnoro.android.transformer.SeatMap;
import se.ralnoro.android.transformer.SeatMapDetail;
import se.ralnoro.android.transformer.SeatMapMapper;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.seat.PassengerLegendView;
import se.ralnoro.android.views.seat.SeatView;

/**
 * This {@link BaseFragment} shows the plane and the seats as well as the Passengers and allow
 * selection of the seat.
 */
public final class SeatMapDetailFragment extends BaseFragment implements PassengerLegendView.PassengerClickListener, SeatView.SeatClickListener {
    private HashMap viewCache;
    /**
     * Returned by getScreenName2 as this screen's name.
     */
    private static String TAG = "SeatMapDetailFragment";
    /**
     * Shared factory instance that the static newInstance forwards to; the null argument only
     * selects the marker constructor.
     */
    public static final Factory Companion = new Factory(null);

    /**
     * Holds every seat cell of the loaded layout. It is created empty in onViewCreated and filled
     * by bindSeatLayout through Column.addToList. The click handlers walk this list to find,
     * release and retype seats, so it stays empty until a layout has been bound.
     */
    private ArrayList<SeatLayout.Seat> seatList;
    private SeatMapFactory seatMapFactory;
    /**
     * Flight data taken from the arguments. It supplies the travellers' preselected seats, the
     * flight id, the departure and arrival times and the airport codes.
     */
    private SeatMapDetail seatMap;
    private String offerId;
    /**
     * Passenger requests taken from the arguments and passed unchanged into the seat layout
     * request.
     */
    private ArrayList<SeatMapPassengerRequest> passengerRequests;
    /**
     * Set in onCreateView. Every access checks it first, and an access before that point throws
     * through throwUninitializedPropertyAccessException.
     */
    private FlightSummaryBinding viewBinding;
    /**
     * Category label and action names sent with analytics events. The Paid variants are chosen
     * when the passenger's stored price is above zero.
     */
    private final String seatLabel = "Seat";
    private final String selectPaidAction = "Select Seat | Paid";
    private final String selectFreeAction = "Select Seat | Free";
    private final String removePaidAction = "Remove Seat | Paid";
    private final String removeFreeAction = "Remove Seat | Free";

    /**
     * These static bridges let the anonymous listeners in onViewCreated and loadSeatLayout call
     * the fragment's private methods.
     */
    public static final void retryLoad(SeatMapDetailFragment fragment) {
        fragment.loadSeatLayout();
    }

    public static final void showStatusMessage(SeatMapDetailFragment fragment, String message) {
        fragment.showStatusText(message);
    }

    public static final void handleSeatLayout(SeatMapDetailFragment fragment, SeatLayout seatLayout) {
        fragment.bindSeatLayout(seatLayout);
    }

    public static SeatMapDetailFragment newInstance(String offerId, SeatMapDetail seatMap, ArrayList<SeatMapPassengerRequest> passengerRequest) {
        return Companion.newInstance(offerId, seatMap, passengerRequest);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Throws on any null argument. It then stores the three values under the bundle keys that
         * onViewCreated reads back, so the keys in both places must stay the same.
         */
        public final SeatMapDetailFragment newInstance(String offerId, SeatMapDetail seatMap, ArrayList<SeatMapPassengerRequest> passengerRequest) {
            Intrinsics.checkNotNullParameter(offerId, "offerId");
            Intrinsics.checkNotNullParameter(seatMap, "seatMap");
            Intrinsics.checkNotNullParameter(passengerRequest, "passengerRequest");
            SeatMapDetailFragment fragment = new SeatMapDetailFragment();
            Bundle args = new Bundle();
            args.putString("args_offer_id", offerId);
            args.putParcelable("args_seat_map", seatMap);
            args.putParcelableArrayList("args_passengers", passengerRequest);
            fragment.setArguments(args);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private ReserveRepository repository;

    /**
     * The booking repository is fetched once, at construction, and every loadSeatLayout call uses
     * it, retries included.
     */
    public SeatMapDetailFragment() {
        RepositoryProvider provider = RepositoryProvider.getInstance();
        Intrinsics.checkNotNullExpressionValue(provider, "RepositoryProvider.getInstance()");
        this.repository = provider.getBookingRepository();
    }

    /**
     * Holds the seat layout subscription so that onDestroy() can dispose it.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Builds the seat layout request in loadSeatLayout and turns seated passengers into products
     * in selectedProducts.
     */
    private final SeatMapMapper requestMapper = new SeatMapMapper();
    /**
     * Empty until bindSeatLayout replaces it with a copy of the layout's passengers. onSeatClick
     * assigns seats to the first highlighted entry, and selectedProducts reads the seatSelected
     * value of each entry.
     */
    private ArrayList<SeatLayout.Passenger> passengers = new ArrayList<>();

    /**
     * Legend tap that releases the passenger's seat. Every seat linked to this passenger loses the
     * link and the passenger's selection is cleared. For a passenger with no seat, only the
     * highlight and the analytics event change.
     */
    @Override
    public void onPassengerClick(SeatLayout.Passenger clickedPassenger) {
        Intrinsics.checkNotNullParameter(clickedPassenger, "passenger");
        Iterator<SeatLayout.Seat> it = this.seatList.iterator();
        while (it.hasNext()) {
            SeatLayout.Seat seat = it.next();
            if (Objects.equals(seat.getPassenger(), clickedPassenger)) {
                // Both links are cleared together because the seat loops read seat.passenger,
                // while highlightNextPassenger and selectedProducts read seatSelected.
                seat.setPassenger(null);
                clickedPassenger.setSeatSelected(null);
            }
        }
        // highlightNextPassenger then highlights the first passenger without a seat, which can be
        // the one just released, and recomputes the seat types for them.
        highlightNextPassenger();
        // The price tested here is the value assignSeat last stored on the passenger, and the
        // release above leaves it unchanged.
        if (clickedPassenger.getPrice() > 0.0f) {
            AnalyticsWrapper.getInstance().sendEvent("Extras", this.seatLabel, this.removePaidAction, 0L);
        } else {
            AnalyticsWrapper.getInstance().sendEvent("Extras", this.seatLabel, this.removeFreeAction, 0L);
        }
    }

    /**
     * Makes the given passenger the only highlighted one and retypes the free seats for them. When
     * that passenger has an infant, free seats that share a row and section with any seated
     * passenger who has an infant are then marked Reserved.
     */
    @Override
    public void onPassengerAction(SeatLayout.Passenger clickedPassenger) {
        Intrinsics.checkNotNullParameter(clickedPassenger, "passenger");
        for (SeatLayout.Passenger passenger : this.passengers) {
            if (passenger.getHighlighted()) {
                passenger.setHighlighted(false);
            }
        }
        clickedPassenger.setHighlighted(true);
        // This must run before reserveSeats. updateSeatPrices resets the type of every free seat,
        // so running it afterwards would undo the Reserved marks.
        updateSeatPrices(clickedPassenger);
        if (clickedPassenger.getHasInfant()) {
            // Rows where a passenger with an infant is seated are blocked for the others
            List<SeatLayout.Passenger> seated = new ArrayList<>();
            for (SeatLayout.Passenger seatedCandidate : passengers) {
                if (seatedCandidate.getSeatSelected() != null) {
                    seated.add(seatedCandidate);
                }
            }
            List<SeatLayout.Passenger> withInfant = new ArrayList<>();
            for (SeatLayout.Passenger infantCandidate : seated) {
                if (infantCandidate.getHasInfant()) {
                    withInfant.add(infantCandidate);
                }
            }
            for (SeatLayout.Passenger infantPassenger : withInfant) {
                reserveSeats(infantPassenger.getSeatSelected());
            }
        }
    }

    /**
     * Gives the tapped seat to the highlighted passenger. Nothing happens when the seat already
     * has a passenger or when no passenger is highlighted.
     */
    @Override // se.ralnoro.android.views.seat.SeatView.SeatClickListener
    public void onSeatClick(SeatView seatView) {
        Intrinsics.checkNotNullParameter(seatView, "seatView");
        // Takes the first highlighted passenger, or leaves null when none is highlighted, which
        // makes the click a no-op below.
        SeatLayout.Passenger selectedPassenger = null;
        Iterator<SeatLayout.Passenger> it = this.passengers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SeatLayout.Passenger candidate = it.next();
            if (candidate.getHighlighted()) {
                selectedPassenger = candidate;
                break;
            }
        }
        SeatLayout.Seat seat = seatView.getBinding().getSeat();
        if ((seat != null ? seat.getPassenger() : null) == null && selectedPassenger != null) {
            // A passenger holds at most one seat, so any seat already linked to them is released
            // before the new one is assigned. For example, tapping 12A and then 14C for the same
            // passenger leaves 12A free again.
            Iterator<SeatLayout.Seat> it2 = this.seatList.iterator();
            while (it2.hasNext()) {
                SeatLayout.Seat heldSeat = it2.next();
                if (Objects.equals(heldSeat.getPassenger(), selectedPassenger)) {
                    heldSeat.setPassenger(null);
                    selectedPassenger.setSeatSelected(null);
                }
            }
            assignSeat(seatView.getBinding().getSeat(), selectedPassenger);
            // The highlight is cleared here, but highlightNextPassenger right after picks the next
            // passenger to highlight.
            selectedPassenger.setHighlighted(false);
            highlightNextPassenger();
            // Uses the price assignSeat has just stored. A zero or missing price for the new seat
            // keeps the earlier value, so the event follows the last positive price stored for
            // this passenger.
            if (selectedPassenger.getPrice() > 0.0f) {
                AnalyticsWrapper.getInstance().sendEvent("Extras", this.seatLabel, this.selectPaidAction, 0L);
            } else {
                AnalyticsWrapper.getInstance().sendEvent("Extras", this.seatLabel, this.selectFreeAction, 0L);
            }
        }
    }

    /**
     * Highlights the first passenger without a seat, or the last passenger when everyone is seated.
     */
    private final void highlightNextPassenger() {
        // All highlights are cleared first, so only the passenger chosen below ends up
        // highlighted.
        for (SeatLayout.Passenger passenger : this.passengers) {
            passenger.setHighlighted(false);
        }
        SeatLayout.Passenger currentPassenger = null;
        Iterator<SeatLayout.Passenger> it = this.passengers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SeatLayout.Passenger candidate = it.next();
            if (candidate.getSeatSelected() == null) {
                currentPassenger = candidate;
                break;
            }
        }
        boolean changePassenger = false;
        // When every passenger is seated, the last one is highlighted. If the passengers list is
        // empty, get(-1) throws IndexOutOfBoundsException, so this needs at least one passenger.
        if (currentPassenger == null) {
            currentPassenger = this.passengers.get(this.passengers.size() - 1);
            changePassenger = true;
        }
        currentPassenger.setHighlighted(true);
        updateSeatPrices(currentPassenger);
        // changePassenger is true only in the all-seated case, and infant row blocking is skipped
        // in that case.
        if (currentPassenger.getHasInfant() && !changePassenger) {
            List<SeatLayout.Passenger> seated = new ArrayList<>();
            for (SeatLayout.Passenger seatedCandidate : passengers) {
                if (seatedCandidate.getSeatSelected() != null) {
                    seated.add(seatedCandidate);
                }
            }
            List<SeatLayout.Passenger> withInfant = new ArrayList<>();
            for (SeatLayout.Passenger infantCandidate : seated) {
                if (infantCandidate.getHasInfant()) {
                    withInfant.add(infantCandidate);
                }
            }
            for (SeatLayout.Passenger infantPassenger : withInfant) {
                reserveSeats(infantPassenger.getSeatSelected());
            }
        }
    }

    /**
     * Marks Reserved every free seat in the same row number and section as the given seat,
     * skipping empty cells and occupied seats. For example, if a passenger with an infant sits in
     * row 7, section A, the unoccupied seats of row 7, section A become Reserved, while the other
     * sections of row 7 keep their type. A null seat matches only seats whose row number and
     * section are also null.
     */
    private final void reserveSeats(SeatLayout.Seat seat) {
        List<SeatLayout.Seat> nonEmpty = new ArrayList<>();
        for (SeatLayout.Seat seatCandidate : this.seatList) {
            if (!seatCandidate.isEmpty()) {
                nonEmpty.add(seatCandidate);
            }
        }
        List<SeatLayout.Seat> sameRow = new ArrayList<>();
        for (SeatLayout.Seat rowCandidate : nonEmpty) {
            if (Objects.equals(rowCandidate.getRowNumber(), seat != null ? seat.getRowNumber() : null)) {
                sameRow.add(rowCandidate);
            }
        }
        List<SeatLayout.Seat> sameSection = new ArrayList<>();
        for (SeatLayout.Seat sectionCandidate : sameRow) {
            if (Objects.equals(sectionCandidate.getSection(), seat != null ? seat.getSection() : null)) {
                sameSection.add(sectionCandidate);
            }
        }
        List<SeatLayout.Seat> freeSeats = new ArrayList<>();
        for (SeatLayout.Seat freeCandidate : sameSection) {
            if (freeCandidate.getPassenger() == null) {
                freeSeats.add(freeCandidate);
            }
        }
        for (SeatLayout.Seat freeSeat : freeSeats) {
            freeSeat.setType(SeatLayout.Reserved);
        }
    }

    /**
     * Recomputes the type of each unoccupied seat from the price entry whose passengerId equals
     * the given passenger's id; occupied seats keep their type. For a child, or a passenger with
     * an infant, exit-row seats are then set to Reserved, overriding the price-based type.
     */
    private final void updateSeatPrices(SeatLayout.Passenger passenger) {
        for (SeatLayout.Seat seat : this.seatList) {
            if (seat.getPassenger() == null) {
                SeatLayout.PricePerPassenger price = null;
                List<SeatLayout.PricePerPassenger> pricePerPassenger = seat.getPricePerPassenger();
                if (pricePerPassenger != null) {
                    Iterator<SeatLayout.PricePerPassenger> it = pricePerPassenger.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        SeatLayout.PricePerPassenger candidate = it.next();
                        if (Objects.equals(candidate.getPassengerId(), passenger.getId())) {
                            price = candidate;
                            break;
                        }
                    }
                }
                seat.setType(getSeatType(price, seat));
                if ((passenger.isChild() || passenger.getHasInfant()) && seat.getExitRow()) {
                    seat.setType(SeatLayout.Reserved);
                }
            }
        }
    }

    /**
     * The checks run in this order. An unavailable seat that is not empty is Reserved, and an
     * empty cell is Empty. A seat with no price entry for the passenger is Reserved. Otherwise a
     * price above zero gives Charged, and zero or below gives NoCharge. For example, an available
     * seat priced 120.0 gives Charged, and one priced 0.0 gives NoCharge.
     */
    private final String getSeatType(SeatLayout.PricePerPassenger pricePerPassenger, SeatLayout.Seat seat) {
        if (!seat.getAvailable() && !seat.isEmpty()) {
            return SeatLayout.Reserved;
        }
        if (seat.isEmpty()) {
            return SeatLayout.Empty;
        }
        boolean charged = pricePerPassenger != null && Float.compare(pricePerPassenger.getPrice(), 0.0f) > 0;
        // A seat without a price for this passenger cannot be chosen
        if (pricePerPassenger == null) {
            return SeatLayout.Reserved;
        }
        return charged ? SeatLayout.Charged : SeatLayout.NoCharge;
    }

    /**
     * Links the seat and the passenger both ways. It then copies the seat's price for this
     * passenger onto the passenger, but only when that price is above zero, so a zero, missing or
     * unmatched price keeps the passenger's previous price. A null passenger simply clears the
     * seat's link and stores no price.
     */
    private final void assignSeat(SeatLayout.Seat seat, SeatLayout.Passenger passenger) {
        SeatLayout.PricePerPassenger price;
        if (passenger != null) {
            passenger.setSeatSelected(seat);
        }
        SeatLayout.PricePerPassenger pricePerPassenger = null;
        if (seat != null) {
            seat.setPassenger(passenger);
        }
        if (seat != null) {
            List<SeatLayout.PricePerPassenger> prices = seat.getPricePerPassenger();
            if (prices != null) {
                Iterator<SeatLayout.PricePerPassenger> it = prices.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        price = null;
                        break;
                    }
                    SeatLayout.PricePerPassenger candidate = it.next();
                    if (Objects.equals(candidate.getPassengerId(), passenger != null ? passenger.getId() : null)) {
                        price = candidate;
                        break;
                    }
                }
                pricePerPassenger = price;
            }
        }
        if (pricePerPassenger != null && pricePerPassenger.getPrice() > 0.0f && passenger != null) {
            passenger.setPrice(pricePerPassenger.getPrice());
        }
    }

    /**
     * The inflated binding is cast to FlightSummaryBinding, so if the layout produced any other
     * binding class, the cast would throw ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding v = DataBindingUtil.inflate(inflater, R.layout.fragment_seat_map_detail, container, false);
        Intrinsics.checkNotNullExpressionValue(v, "DataBindingUtil.inflate(…detail, container, false)");
        this.viewBinding = (FlightSummaryBinding) v;
        FlightSummaryBinding binding2 = this.viewBinding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        return binding2.getRoot();
    }

    /**
     * Screen name reported to the base class, which is the TAG value.
     */
    @Override
    public String getScreenName2() {
        return TAG;
    }

    /**
     * Sets up state before any data arrives, because seatMapFactory and an empty seatList must
     * exist before bindSeatLayout runs. It then decides between loading the layout and showing the
     * no-seat text, and fills the time and route header from the flight.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        this.seatMapFactory = new SeatMapFactory(context, this);
        this.seatList = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            String offerIdArg = args.getString("args_offer_id");
            // Each argument is required, so a missing key fails its not-null check right away.
            // Without any arguments bundle, these fields stay unset, and the later seatMap access
            // throws.
            Intrinsics.checkNotNullExpressionValue(offerIdArg, "it.getString(AncillaryFragment.ARGS_OFFER_ID)");
            this.offerId = offerIdArg;
            Parcelable seatMapArg = args.getParcelable("args_seat_map");
            Intrinsics.checkNotNullExpressionValue(seatMapArg, "it.getParcelable(Ancilla…ment.ARGS_SEAT_MAP_MODEL)");
            this.seatMap = (SeatMapDetail) seatMapArg;
            ArrayList<SeatMapPassengerRequest> passengersArg = args.getParcelableArrayList("args_passengers");
            Intrinsics.checkNotNullExpressionValue(passengersArg, "it.getParcelableArrayLis…Fragment.ARGS_PASSENGERS)");
            this.passengerRequests = passengersArg;
        }
        FlightSummaryBinding flightSummaryBinding = this.viewBinding;
        if (flightSummaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        // Tapping the status card retries the load. The no-seat path and the server-message path
        // remove this listener, so their text cannot be tapped.
        flightSummaryBinding.statusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SeatMapDetailFragment.retryLoad(SeatMapDetailFragment.this);
            }
        });
        FlightSummaryBinding flightSummaryBinding2 = this.viewBinding;
        if (flightSummaryBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        CardView cardView = flightSummaryBinding2.planeCard;
        Intrinsics.checkNotNullExpressionValue(cardView, "viewBinding.planeCard");
        // The plane card stays hidden until bindSeatLayout shows it.
        cardView.setVisibility(View.GONE);
        SeatMapDetail seatMapDetail = this.seatMap;
        if (seatMapDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        // When no seats are on offer, no request is made: the no-seat text is shown and the status
        // card is not tappable.
        if (seatMapDetail.getFlight().isSeatAvailable()) {
            loadSeatLayout();
        } else {
            String noSeatText = getString(R.string.no_seat_available);
            Intrinsics.checkNotNullExpressionValue(noSeatText, "getString(R.string.no_seat_available)");
            showStatusText(noSeatText);
            FlightSummaryBinding flightSummaryBinding3 = this.viewBinding;
            if (flightSummaryBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            flightSummaryBinding3.statusContainer.setOnClickListener(null);
        }
        FlightSummaryBinding flightSummaryBinding4 = this.viewBinding;
        if (flightSummaryBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ScandinavianRegularTextView scandinavianRegularTextView = flightSummaryBinding4.flightLength;
        Intrinsics.checkNotNullExpressionValue(scandinavianRegularTextView, "viewBinding.flightLength");
        Object[] timeArgs = new Object[2];
        SeatMapDetail seatMapDetail2 = this.seatMap;
        if (seatMapDetail2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        timeArgs[0] = seatMapDetail2.getFlight().getDepartureLocalTime();
        SeatMapDetail seatMapDetail3 = this.seatMap;
        if (seatMapDetail3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        timeArgs[1] = seatMapDetail3.getFlight().getArrivalLocalTime();
        // Formats the header as departure and arrival local times joined by a dash, such as 10:05
        // - 11:20.
        String flightTimes = String.format("%s - %s", Arrays.copyOf(timeArgs, timeArgs.length));
        Intrinsics.checkNotNullExpressionValue(flightTimes, "java.lang.String.format(this, *args)");
        scandinavianRegularTextView.setText(flightTimes);
        AirportsController instance = AirportsController.getInstance();
        SeatMapDetail seatMapDetail4 = this.seatMap;
        if (seatMapDetail4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        // An airport code that AirportsController does not know gives a null city, which %s prints
        // as the text null.
        AirportModel originAirport = instance.getAirport(seatMapDetail4.getFlight().getOriginCode());
        String fromCity = originAirport != null ? originAirport.getCityName() : null;
        AirportsController instance2 = AirportsController.getInstance();
        SeatMapDetail seatMapDetail5 = this.seatMap;
        if (seatMapDetail5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        AirportModel destinationAirport = instance2.getAirport(seatMapDetail5.getFlight().getDestinationCode());
        String toCity = destinationAirport != null ? destinationAirport.getCityName() : null;
        FlightSummaryBinding flightSummaryBinding5 = this.viewBinding;
        if (flightSummaryBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ScandinavianRegularTextView scandinavianRegularTextView2 = flightSummaryBinding5.flightInfo;
        Intrinsics.checkNotNullExpressionValue(scandinavianRegularTextView2, "viewBinding.flightInfo");
        Object[] routeArgs = new Object[4];
        routeArgs[0] = fromCity;
        SeatMapDetail seatMapDetail6 = this.seatMap;
        if (seatMapDetail6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        routeArgs[1] = seatMapDetail6.getFlight().getOriginCode();
        routeArgs[2] = toCity;
        SeatMapDetail seatMapDetail7 = this.seatMap;
        if (seatMapDetail7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatMap");
        }
        routeArgs[3] = seatMapDetail7.getFlight().getDestinationCode();
        // Puts city names in plain text and airport codes in bold, for example Stockholm,
        // <b>ARN</b> - Oslo, <b>OSL</b>. StringHelper.fromHtml turns the tags into styled text.
        String route = String.format("%s, <b>%s</b> - %s, <b>%s</b>", Arrays.copyOf(routeArgs, routeArgs.length));
        Intrinsics.checkNotNullExpressionValue(route, "java.lang.String.format(this, *args)");
        scandinavianRegularTextView2.setText(StringHelper.fromHtml(route));
    }

    /**
     * Puts the status card into its loading state and requests the seat layout. It runs when the
     * view is created if seats are offered, and again on each tap of the status card while the
     * retry listener is set.
     */
    private final void loadSeatLayout() {
        FlightSummaryBinding flightSummaryBinding = this.viewBinding;
        if (flightSummaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        CardView cardView = flightSummaryBinding.statusContainer;
        Intrinsics.checkNotNullExpressionValue(cardView, "viewBinding.statusContainer");
        // This is the loading state: the container and progress bar are visible, and the
        // text is hidden. showStatusText reverses the spinner and text.
        cardView.setVisibility(View.VISIBLE);
        FlightSummaryBinding flightSummaryBinding2 = this.viewBinding;
        if (flightSummaryBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ProgressBar progressBar = flightSummaryBinding2.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "viewBinding.progressBar");
        progressBar.setVisibility(View.VISIBLE);
        FlightSummaryBinding flightSummaryBinding3 = this.viewBinding;
        if (flightSummaryBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ScandinavianRegularTextView scandinavianRegularTextView = flightSummaryBinding3.status;
        Intrinsics.checkNotNullExpressionValue(scandinavianRegularTextView, "viewBinding.status");
        scandinavianRegularTextView.setVisibility(View.GONE);
        // The request is built from offerId, the flight and the passenger requests. Success goes
        // to bindSeatLayout and failure to the handler below. Adding the subscription to
        // disposables lets onDestroy() cancel it.
        this.disposables.add(this.repository.getSeatLayout(this.requestMapper.toSeatMapRequest(this.offerId, this.seatMap.getFlight(), this.passengerRequests)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
            new io.reactivex.functions.Consumer<Object>() {
                @Override
                public final void accept(Object response) {
                    SeatMapDetailFragment.handleSeatLayout(SeatMapDetailFragment.this, (SeatLayout) response);
                }
            },
            new io.reactivex.functions.Consumer<Object>() {
                @Override
                public final void accept(Object value) {
                    // Only a NetworkException that carries an error model gets special handling.
                    // Any other error, or a null model, shows the tap-to-refresh text and keeps
                    // the retry listener.
                    Throwable error = (Throwable) value;
                    NetworkErrorModel errorModel = null;
                    if (error instanceof NetworkException) {
                        errorModel = ((NetworkException) error).getNetworkErrorModel();
                    }
                    if (errorModel != null) {
                        // Status 418 shows an alert with the server's title and message, using the
                        // generic strings when either is null or empty. Its OK button navigates
                        // away through RetryDialogClickListener, and the status text below is set
                        // as well.
                        if (errorModel.getStatusCode() == 418) {
                            String errorTitle = errorModel.getUserMessageTitle() != null && errorModel.getUserMessageTitle().length() != 0 ? errorModel.getUserMessageTitle() : SeatMapDetailFragment.this.getString(R.string.generic_error_title);
                            String errorMessage = errorModel.getUserMessage() != null && errorModel.getUserMessage().length() != 0 ? errorModel.getUserMessage() : SeatMapDetailFragment.this.getString(R.string.generic_error_message);
                            SeatMapDetailFragment.this.showAlertDialog(errorTitle, errorMessage, SeatMapDetailFragment.this.getString(R.string.ok), new RetryDialogClickListener(SeatMapDetailFragment.this));
                        }
                        // A non-empty server message replaces the status text and turns off
                        // tap-to-retry. An empty message shows the tap-to-refresh text and keeps
                        // the retry listener.
                        if (!errorModel.isEmptyMessage()) {
                            String serverMessage = errorModel.getUserMessage();
                            Intrinsics.checkNotNullExpressionValue(serverMessage, "errorModel.userMessage");
                            SeatMapDetailFragment.showStatusMessage(SeatMapDetailFragment.this, serverMessage);
                            SeatMapDetailFragment.getViewBinding(SeatMapDetailFragment.this).statusContainer.setOnClickListener(null);
                        } else {
                            String emptyMessageFailure = SeatMapDetailFragment.this.getString(R.string.failed_to_get_data_tap_to_refresh);
                            SeatMapDetailFragment.showStatusMessage(SeatMapDetailFragment.this, emptyMessageFailure);
                        }
                    } else {
                        String failureMessage = SeatMapDetailFragment.this.getString(R.string.failed_to_get_data_tap_to_refresh);
                        Intrinsics.checkNotNullExpressionValue(failureMessage, "getString(R.string.faile…_get_data_tap_to_refresh)");
                        SeatMapDetailFragment.showStatusMessage(SeatMapDetailFragment.this, failureMessage);
                    }
                }
            }
        ));
    }

    /**
     * Switches from the status card to the plane card and builds the map. Each row's columns add a
     * view to the grid and their seats to seatList. Each column-info entry creates two separate
     * views, one for the top indicator and one for the bottom. Each passenger gets a legend view
     * that reports clicks to this fragment. Seat types stay as built until a click leads to
     * updateSeatPrices.
     */
    private final void bindSeatLayout(SeatLayout seatLayout) {
        FlightSummaryBinding flightSummaryBinding = this.viewBinding;
        if (flightSummaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        CardView cardView = flightSummaryBinding.statusContainer;
        Intrinsics.checkNotNullExpressionValue(cardView, "viewBinding.statusContainer");
        cardView.setVisibility(View.GONE);
        FlightSummaryBinding flightSummaryBinding2 = this.viewBinding;
        if (flightSummaryBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        CardView cardView2 = flightSummaryBinding2.planeCard;
        Intrinsics.checkNotNullExpressionValue(cardView2, "viewBinding.planeCard");
        cardView2.setVisibility(View.VISIBLE);
        FlightSummaryBinding flightSummaryBinding3 = this.viewBinding;
        if (flightSummaryBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        GridLayout gridLayout = flightSummaryBinding3.gridView;
        Intrinsics.checkNotNullExpressionValue(gridLayout, "viewBinding.gridView");
        // The grid's row count comes from seats per row and its column count from the number of
        // plane rows. For example, 6 seats per row and 30 rows give a grid of 6 rows by 30
        // columns.
        gridLayout.setRowCount(seatLayout.getSection().getNumberOfSeatsPerRow());
        FlightSummaryBinding flightSummaryBinding4 = this.viewBinding;
        if (flightSummaryBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        GridLayout gridLayout2 = flightSummaryBinding4.gridView;
        Intrinsics.checkNotNullExpressionValue(gridLayout2, "viewBinding.gridView");
        gridLayout2.setColumnCount(seatLayout.getSection().getNumberOfRows());
        for (SeatLayout.Row row : seatLayout.getSection().getRows()) {
            for (SeatLayout.Column column : row.getColumns()) {
                FlightSummaryBinding flightSummaryBinding5 = this.viewBinding;
                if (flightSummaryBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                }
                GridLayout gridLayout3 = flightSummaryBinding5.gridView;
                SeatMapFactory seatMapFactory = this.seatMapFactory;
                if (seatMapFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seatMapFactory");
                }
                gridLayout3.addView(column.createView(seatMapFactory));
                ArrayList<SeatLayout.Seat> seats = this.seatList;
                if (seats == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seatList");
                }
                column.addToList(seats);
            }
        }
        for (SeatLayout.Column infoColumn : seatLayout.getColumnInfo().getColumns()) {
            FlightSummaryBinding flightSummaryBinding6 = this.viewBinding;
            if (flightSummaryBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            GridLayout gridLayout4 = flightSummaryBinding6.columnIndicatorTop;
            SeatMapFactory seatMapFactory2 = this.seatMapFactory;
            if (seatMapFactory2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seatMapFactory");
            }
            gridLayout4.addView(infoColumn.createView(seatMapFactory2));
            FlightSummaryBinding flightSummaryBinding7 = this.viewBinding;
            if (flightSummaryBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            GridLayout gridLayout5 = flightSummaryBinding7.columnIndicatorBottom;
            SeatMapFactory seatMapFactory3 = this.seatMapFactory;
            if (seatMapFactory3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seatMapFactory");
            }
            gridLayout5.addView(infoColumn.createView(seatMapFactory3));
        }
        for (SeatLayout.Passenger passenger : seatLayout.getPassengers()) {
            FlightSummaryBinding flightSummaryBinding8 = this.viewBinding;
            if (flightSummaryBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            LinearLayout linearLayout = flightSummaryBinding8.passengerContainer;
            SeatMapFactory seatMapFactory4 = this.seatMapFactory;
            if (seatMapFactory4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seatMapFactory");
            }
            linearLayout.addView(seatMapFactory4.createView(passenger, this));
        }
        // This must run after the loops above, because it looks up seats in seatList.
        mapPassengersToSeats(seatLayout);
        // The list is copied, so changes to it do not touch the layout's own list, but the
        // Passenger objects themselves are shared with the legend views.
        this.passengers = new ArrayList<>(seatLayout.getPassengers());
        // Highlights the first passenger who is not yet highlighted, then returns. If every
        // passenger is already highlighted, or the list is empty, the loop falls through to
        // NoSuchElementException.
        for (SeatLayout.Passenger candidate : this.passengers) {
            if (!candidate.getHighlighted()) {
                candidate.setHighlighted(true);
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * Applies seats chosen earlier for travellers to the new layout. The first loop, which reads
     * the seatMap field, keys each traveller's selected seat to the traveller's id, and a later
     * traveller with the same seat replaces an earlier one. Each seat in seatList whose number is
     * such a key goes to the layout passenger with that id. When no passenger id matches,
     * assignSeat receives null and only clears the seat's link.
     */
    private final void mapPassengersToSeats(SeatLayout seatLayout) {
        Map reservation = new LinkedHashMap();
        for (SeatMap.Traveller traveller : seatMap.getFlight().getTravellers()) {
            traveller.getSelectedSeat();
            reservation.put(traveller.getSelectedSeat(), traveller.getId());
        }
        Map seatMap = new LinkedHashMap();
        for (SeatLayout.Seat seat : this.seatList) {
            seatMap.put(seat.getNumber(), seat);
        }
        for (SeatLayout.Seat seat : this.seatList) {
            if (reservation.containsKey(seat.getNumber())) {
                String id = (String) reservation.get(seat.getNumber());
                SeatLayout.Passenger match = null;
                Iterator<SeatLayout.Passenger> it = seatLayout.getPassengers().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SeatLayout.Passenger candidate = it.next();
                    if (Objects.equals(candidate.getId(), id)) {
                        match = candidate;
                        break;
                    }
                }
                assignSeat(seat, match);
            }
        }
    }

    /**
     * Shows the message and hides the spinner. The status card's own visibility is left as it is.
     */
    private final void showStatusText(String message) {
        FlightSummaryBinding flightSummaryBinding = this.viewBinding;
        if (flightSummaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ScandinavianRegularTextView scandinavianRegularTextView = flightSummaryBinding.status;
        Intrinsics.checkNotNullExpressionValue(scandinavianRegularTextView, "viewBinding.status");
        scandinavianRegularTextView.setVisibility(View.VISIBLE);
        FlightSummaryBinding flightSummaryBinding2 = this.viewBinding;
        if (flightSummaryBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ScandinavianRegularTextView scandinavianRegularTextView2 = flightSummaryBinding2.status;
        Intrinsics.checkNotNullExpressionValue(scandinavianRegularTextView2, "viewBinding.status");
        scandinavianRegularTextView2.setText(message);
        FlightSummaryBinding flightSummaryBinding3 = this.viewBinding;
        if (flightSummaryBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        ProgressBar progressBar = flightSummaryBinding3.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "viewBinding.progressBar");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds one product per seated passenger, in passenger order, each tagged with the flight id.
     * It returns an empty list before a layout loads or when nobody has a seat.
     */
    public final List<SeatSelectedProduct> selectedProducts() {
        List<SeatLayout.Passenger> seated = new ArrayList<>();
        for (SeatLayout.Passenger seatedCandidate : passengers) {
            if (seatedCandidate.getSeatSelected() != null) {
                seated.add(seatedCandidate);
            }
        }
        List<SeatSelectedProduct> products = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seated, 10));
        Iterator<SeatLayout.Passenger> iterator = seated.iterator();
        while (iterator.hasNext()) {
            SeatLayout.Passenger item = iterator.next();
            products.add(this.requestMapper.toSeatSelectedProduct(item, this.seatMap.getFlight().getId()));
        }
        return CollectionsKt.toList(products);
    }

    /**
     * Disposing here stops a pending layout request from calling back into the fragment after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public String getTitle2() {
        return "SEAT MAP";
    }

    @Override
    public void onDestroyView() {
        // clearViewCache runs after the superclass call.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Static accessor used by the anonymous error handler. It throws if called before onCreateView
     * has set the binding.
     */
    public static final FlightSummaryBinding getViewBinding(SeatMapDetailFragment seatMapDetailFragment) {
        FlightSummaryBinding flightSummaryBinding = seatMapDetailFragment.viewBinding;
        if (flightSummaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        return flightSummaryBinding;
    }
}
