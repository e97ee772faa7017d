/*
 * Shows the flights found for a booking search and lets the user pick a fare for the outbound
 * flight and, on a round trip, the inbound flight. The request model and booking state come from
 * the fragment arguments, and the availability is loaded each time the screen resumes or becomes
 * ready. Each successful load rebuilds the adapter and the list header through showAvailability.
 * setDirection switches the list between the two flight lists, and onFareSelected records each
 * choice in the shared selection. The recap screen opens once every needed bound has a fare.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.UnFlightAdapter;
import se.ralnoro.android.databinding2.BaseListViewBinding;
import se.ralnoro.android.databinding2.SegmentedControlBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.UnAvailabilityModel;
import se.ralnoro.android.models.booking.UnAvailabilityRequestModel;
import se.ralnoro.android.models.booking.UnFareModel;
import se.ralnoro.android.net.requests.booking.UnAvailabilityRequest;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.views.AvailabilityRowView;

public class AvailabilityFragment extends BaseFragment implements AvailabilityRowView.FareSelectionListener {

    /**
     * Which flight list is on screen. It also drives the action bar title and how a fare choice is
     * stored.
     */
    private enum Direction {
        INBOUND, OUTBOUND
    }

    private UnFlightAdapter adapter;
    private Direction direction = Direction.OUTBOUND;
    /**
     * Created once with the fragment and never reset by a reload, so fare choices survive a reload
     * of availability.
     */
    private FlightSelectionModel selection = new FlightSelectionModel();
    /**
     * Stays null until the first successful load. setDirection checks for null before it touches
     * the flight lists.
     */
    private UnAvailabilityModel availability;
    private BookingStateModel bookingState;
    private UnAvailabilityRequestModel requestModel;

    private BaseListViewBinding listBinding;
    private SegmentedControlBinding headerBinding;

    /**
     * The caller's bundle must hold a "stateModel" parcelable, and it is read before anything
     * else. A missing selected date turns into a null date string on the state model, and the
     * request model gets the raw SelectedDate values together with the state's session. Only the
     * request model and the updated state model are passed on as the fragment arguments.
     */
    public static AvailabilityFragment newInstance(Bundle args) {
        AvailabilityFragment availabilityFragment = new AvailabilityFragment();
        BookingStateModel stateModel = args.getParcelable("stateModel");

        SelectedDate selectedIn = args.getParcelable("selectedIn");
        SelectedDate selectedOut = args.getParcelable("selectedOut");

        stateModel.setOutBoundDate(selectedOut != null ? selectedOut.toRequestString() : null);
        stateModel.setInBoundDate(selectedIn != null ? selectedIn.toRequestString() : null);

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putParcelable("requestModel", new UnAvailabilityRequestModel(selectedIn,
            selectedOut, stateModel.getSession()));
        fragmentArgs.putParcelable("stateModel", stateModel);
        availabilityFragment.setArguments(fragmentArgs);

        return availabilityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookingState = getArguments().getParcelable("stateModel");
        requestModel = getArguments().getParcelable("requestModel");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The header is inflated with no parent because it is added later to the list as a header
        // view, not to the container.
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.availability_list_header, null, false);
        listBinding = DataBindingUtil.inflate(inflater, R.layout.list_view_layout, container, false);

        return listBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAvailability();
    }

    /**
     * Runs on every onResume and onScreenReady, and each retry tap calls it again. The
     * "AvailabilityFragment" tag ties the progress message to the dismissMessage calls in both
     * callbacks.
     */
    private void loadAvailability() {
        showScreenMessage(R.string.searching_for_flights, "AvailabilityFragment");

        new UnAvailabilityRequest(requestModel, new UnAvailabilityRequest.UnAvailabilityCallback() {
            @Override
            public void onSuccess(final UnAvailabilityModel model) {
                // A result that arrives after the fragment is detached is dropped without touching
                // views or state.
                if (isAdded()) {
                    dismissMessage("AvailabilityFragment");
                    availability = model;
                    showAvailability();
                }
            }

            @Override
            public void onNetworkError(final NetworkErrorModel networkErrorModel, boolean showRetry) {
                // The progress message is dismissed before the isAdded check, so it goes away even
                // when the fragment is detached.
                dismissMessage("AvailabilityFragment");
                if (isAdded()) {
                    // With showRetry the user gets an action message whose tap starts the whole
                    // load again. Without it, a non-cancelable dialog is shown instead.
                    if (showRetry) {
                        showActionMessage(R.string.no_connection_dialog_message,
                            "AvailabilityFragment", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadAvailability();
                                }
                            });
                    } else {
                        AlertDialogFragment dialog = AlertDialogFragment.newInstance()
                            .setMessage(networkErrorModel != null
                                    && !networkErrorModel.isEmptyMessageTitle()
                                    ? networkErrorModel.getUserMessageTitle() :
                                    getString(R.string.we_failed))
                            .setTitle(networkErrorModel != null && !networkErrorModel.isEmptyMessage()
                                ? networkErrorModel.getUserMessage()
                                : getResources().getString(R.string.general_error))
                            .withCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // A status code of 1 leads to the login screen. Any other
                                    // code, or a null error model, returns to
                                    // BookingDetailsFragment.
                                    if (networkErrorModel != null && networkErrorModel.getStatusCode() == 1) {
                                        showLoginScreen();
                                    } else {
                                        navigateTo("BookingDetailsFragment", true);
                                    }
                                }
                            });
                        onFragmentRequested(dialog);
                    }
                }
            }
        }).load();
    }

    /**
     * Called after every successful load, so it has to be safe to repeat: it makes a new adapter
     * each time but adds the header only once. The header prices are hidden again, while the
     * selection field keeps its earlier choices.
     */
    private void showAvailability() {

        adapter = new UnFlightAdapter(bookingState.getCurrency());
        adapter.setRowListener(this);
        // Without this check, each reload would stack one more copy of the header above the list.
        if (listBinding.listView.getHeaderViewsCount() < 1) {
            listBinding.listView.addHeaderView(headerBinding.getRoot());
        }
        listBinding.listView.setAdapter(adapter);
        listBinding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // List positions count header rows, so the header count is subtracted to get the
                // adapter index. With one header, tapping list position 3 toggles adapter row 2.
                // The list scrolls only when toggleSelection returns true.
                if (adapter.toggleSelection(position - listBinding.listView.getHeaderViewsCount())) {
                    scrollToPosition(position);
                }

            }
        });

        // On a round trip both segment buttons switch direction. For a single bound, only the
        // matching button stays, with the one-way background, and the direction is forced to that
        // bound.
        if (requestModel.isBookingBothBounds()) {
            headerBinding.outboundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDirection(Direction.OUTBOUND);
                }
            });
            headerBinding.inboundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDirection(Direction.INBOUND);
                }
            });
        } else {
            if (requestModel.isOutBound()) {
                headerBinding.outboundButton.setBackgroundResource(R.drawable.tp_oneway_segment);
                headerBinding.outboundButton.setSelected(true);
                direction = Direction.OUTBOUND;
                headerBinding.inboundButton.setVisibility(View.GONE);
            } else {
                headerBinding.inboundButton.setBackgroundResource(R.drawable.tp_oneway_segment);
                headerBinding.inboundButton.setSelected(true);
                direction = Direction.INBOUND;
                headerBinding.outboundButton.setVisibility(View.GONE);
            }
        }
        // INVISIBLE keeps the layout space for the prices, which onFareSelected fills in and shows
        // once a fare is chosen.
        headerBinding.outboundPrice.setVisibility(View.INVISIBLE);
        headerBinding.inboundPrice.setVisibility(View.INVISIBLE);

        // Points bookings get the points notice. Otherwise the currency notice needs a currency,
        // and with no currency the line is hidden.
        if (availability.isPayInPoints()) {
            headerBinding.priceInfo.setText(getString(R.string.booking_points_info));
        } else if (bookingState.getCurrency() != null) {
            headerBinding.priceInfo.setText(getString(R.string.price_info, bookingState.getCurrency()));
        } else {
            headerBinding.priceInfo.setVisibility(View.GONE);
        }

        // Upper-casing with Locale.ENGLISH keeps the date text the same whatever the device
        // language is.
        final String outDate = requestModel.getShortOutDateString().toUpperCase(Locale.ENGLISH);
        headerBinding.outboundDate.setText(outDate);

        if (requestModel.isBookingBothBounds()) {
            final String inDate = requestModel.getShortInDateString().toUpperCase(Locale.ENGLISH);
            headerBinding.inboundDate.setText(inDate);
        }

        // The inbound title comes from the first inbound flight; it is left unset when that list
        // is empty.
        if (headerBinding.inboundButton.getVisibility() == View.VISIBLE
                && !availability.getAvailabilityIn().isEmpty()) {
            FlightModel flight = availability.getAvailabilityIn().get(0);
            headerBinding.inboundTitle.setText(String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), flight.getOrg(), flight.getDest()));
        }

        // The outbound title comes from the first outbound flight; it is left unset when that list
        // is empty.
        if (!availability.getAvailabilityOut().isEmpty()) {
            FlightModel outFlight = availability.getAvailabilityOut().get(0);
            headerBinding.outboundTitle.setText(String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), outFlight.getOrg(), outFlight.getDest()));
        }

        // Applies the direction chosen above, or the one kept from before, to the new adapter and
        // the buttons.
        setDirection(direction);
    }

    /**
     * Marks the chosen button as selected and stores the direction, which getTitle2 reads through
     * refreshActionBar. Then it feeds the adapter the matching list. The inbound list gets both
     * the inbound and outbound choices, and the outbound list gets only its own choice. Before the
     * first load the adapter is not updated.
     */
    private void setDirection(Direction newDirection) {

        headerBinding.inboundButton.setSelected(newDirection == Direction.INBOUND);
        headerBinding.outboundButton.setSelected(newDirection == Direction.OUTBOUND);

        direction = newDirection;

        if (availability != null) {
            if (newDirection == Direction.INBOUND) {
                adapter.updateFlights(availability.getAvailabilityIn(), selection.getInbound(), selection.getOutbound());
            } else {
                adapter.updateFlights(availability.getAvailabilityOut(), selection.getOutbound(), null);
            }
        }
        // A negative selected index means nothing is chosen, which sends the list to the top.
        // Otherwise the header count is added: a selection at adapter index 2 under one header
        // scrolls to list position 3.
        if (adapter.getSelectedIndex() < 0) {
            scrollToPosition(-1);
        } else {
            scrollToPosition(adapter.getSelectedIndex() + listBinding.listView.getHeaderViewsCount());
        }
        refreshActionBar();
    }

    /**
     * The scroll is posted so it runs after the list has laid out any new adapter data. A negative
     * position jumps straight to row 0. A position at or past either visible edge is
     * smooth-scrolled, and one strictly inside the visible range is left alone.
     */
    private void scrollToPosition(final int position) {
        listBinding.listView.post(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    listBinding.listView.setSelection(0);
                } else if (position <= listBinding.listView.getFirstVisiblePosition() ||
                        position >= listBinding.listView.getLastVisiblePosition()) {
                    listBinding.listView.smoothScrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public void onScreenReady() {
        loadAvailability();
    }

    @Override
    public String getScreenName2() {
        return "AvailabilityFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(direction == Direction.INBOUND ? R.string.inbound : R.string.outbound);
    }

    @Override
    public boolean isPublicScreen() {
        // On the inbound step of a round trip this returns to the outbound step and reports true.
        // In every other case it does nothing and returns false.
        if (direction == Direction.INBOUND && requestModel.isBookingBothBounds()) {
            setDirection(Direction.OUTBOUND);
            return true;
        }
        return false;
    }

    /**
     * Stores the fare for the current direction and shows its price in the header, as points from
     * UnFareModel or as an amount formatted in the booking currency. Then it moves to the next
     * step. After an outbound choice on a round trip, it clears the inbound choice and switches to
     * inbound. An inbound choice opens the recap if an outbound fare exists. Otherwise it returns
     * to outbound.
     */
    @Override
    public void onFareSelected(final FlightModel selectedFlight, final FareModel selectedFare) {
        UnFlightSelectModel flightSelect = new UnFlightSelectModel(selectedFlight, selectedFare);
        if (direction == Direction.INBOUND) {
            selection.setInbound(flightSelect);

            if (availability.isPayInPoints()) {
                headerBinding.inboundPrice.setText(((UnFareModel) flightSelect.getFare()).getPoints());
            } else {
                headerBinding.inboundPrice.setText(PriceFormatter.formatAmount(flightSelect.getFare().getPrice(), bookingState.getCurrency(), true));
            }
            headerBinding.inboundPrice.setVisibility(View.VISIBLE);

            if (selection.getOutbound() == null && requestModel.isBookingBothBounds()) {
                setDirection(Direction.OUTBOUND);
            } else {
                // The session from the latest availability response is copied into the selection
                // just before the recap is opened.
                selection.setSession(availability.getSession());
                onFragmentRequested(UnBookingRecapFragment.newInstance(selection, bookingState));
            }
        } else {
            selection.setOutbound(flightSelect);

            if (availability.isPayInPoints()) {
                headerBinding.outboundPrice.setText(((UnFareModel) flightSelect.getFare()).getPoints());
            } else {
                headerBinding.outboundPrice.setText(PriceFormatter.formatAmount(flightSelect.getFare().getPrice(), bookingState.getCurrency(), true));
            }
            headerBinding.outboundPrice.setVisibility(View.VISIBLE);

            if (requestModel.isBookingBothBounds()) {
                // Clearing the inbound choice means the inbound list opens with no fare selected
                // after the outbound fare changes, so the user picks inbound again.
                selection.setInbound((UnFlightSelectModel) null);
                setDirection(Direction.INBOUND);
            } else {
                selection.setSession(availability.getSession());
                onFragmentRequested(UnBookingRecapFragment.newInstance(selection, bookingState));
            }
        }
    }
}
