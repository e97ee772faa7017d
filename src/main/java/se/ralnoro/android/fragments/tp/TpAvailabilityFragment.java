/*
 * Lets the user pick flights for one or both legs of a booking request. Each time the screen is
 * resumed it runs an availability network task and drops earlier picks that no longer appear in
 * the result. It then fills a list adapter with the current leg's flights beneath a segmented
 * header. The request model is the shared state: fare picks write flights into it, header prices
 * and dates are recomputed from it, and once the needed legs are chosen it is handed to a recap
 * fragment. Loading and error messages all use the tag "TpAvailabilityFragment", so they can be
 * dismissed on result, pause and stop.
 */
package se.ralnoro.android.fragments.tp;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.TpFlightAdapter;
import se.ralnoro.android.databinding2.SegmentedControlBinding;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ManageBookingOptionsModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.tp.TpAvailabilityModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpFlightSelectModel;
import se.ralnoro.android.net.requests.TpAvailabilityTask;
import se.ralnoro.android.net.requests.TpRebookAvailabilityTask;
import se.ralnoro.android.views.AvailabilityRowView;

/**
 * Acts as the adapter's row listener, so a fare tapped in any row reaches onFareSelected.
 */
public class TpAvailabilityFragment extends BaseFragment implements AvailabilityRowView.FareSelectionListener {
    /**
     * Read from the arguments in onCreate, then changed in place (dates, flights, currency,
     * session id, bound) and passed on to the recap screen.
     */
    private TpCepRequestModel request;
    /**
     * Last successful result; it stays null until the first load returns, and selectBound leaves
     * the adapter unchanged while it is null.
     */
    private TpAvailabilityModel availability;
    private TpFlightAdapter adapter;
    private ListView flightsList;

    private SegmentedControlBinding headerBinding;

    private enum BoundType {INBOUND, OUTBOUND}

    /**
     * Starts on outbound; onViewCreated switches it to inbound when the request's bound is
     * inbound, and the title follows it.
     */
    private BoundType boundType = BoundType.OUTBOUND;

    /**
     * Expects the bundle to hold non-null "option" and "requestModel" parcelables; the option's
     * value decides which bundled dates are copied onto the request before it is wrapped.
     */
    public static TpAvailabilityFragment fromBundle(Bundle bundle) {
        ManageBookingOptionsModel option = bundle.getParcelable("option");
        TpCepRequestModel requestModel = bundle.getParcelable("requestModel");

        SelectedDate selectedIn = bundle.getParcelable("selectedIn");
        SelectedDate selectedOut = bundle.getParcelable("selectedOut");

        // Compared case-insensitively against the bound constants; any other value copies both
        // dates.
        if ((option.getValue()).equalsIgnoreCase(TpCepRequestModel.INBOUND)) {
            requestModel.setInDate(selectedOut);

        } else if ((option.getValue()).equalsIgnoreCase(TpCepRequestModel.OUTBOUND)) {
            requestModel.setOutDate(selectedOut);

        } else {
            requestModel.setInDate(selectedIn);
            requestModel.setOutDate(selectedOut);

        }
        return newInstance(requestModel);
    }

    public static TpAvailabilityFragment newInstance(TpCepRequestModel model) {
        TpAvailabilityFragment fragment = new TpAvailabilityFragment();
        Bundle bundle = new Bundle();
        // Stored under "item", the key onCreate reads back.
        bundle.putParcelable("item", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = getArguments().getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent and not attached, because onViewCreated adds its root to the
        // ListView as a header row.
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.availability_list_header, null, false);
        return inflater.inflate(R.layout.fragment_availability, container, false);
    }

    @Override
    public String getTitle2() {
        // Chosen from boundType, so refreshActionBar after a bound change updates the title.
        return SASApplication.getInstance().getString(boundType == BoundType.INBOUND ? R.string.inbound : R.string.outbound);
    }

    @Override
    public void onScreenReady() {
        // Clears old rows and hides the list so stale flights aren't shown while a fresh search
        // runs; onResume calls this, so every resume starts a new load.
        adapter.clear();
        flightsList.setVisibility(View.GONE);
        loadAvailability();
    }

    @Override
    public void onScreenHidden() {
        dismissMessage("TpAvailabilityFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flightsList = view.findViewById(R.id.flights_list);
        adapter = new TpFlightAdapter();
        adapter.setRowListener(this);
        // Keeps at most one header row on the list.
        if (flightsList.getHeaderViewsCount() < 1) {
            flightsList.addHeaderView(headerBinding.getRoot());
        }
        flightsList.setAdapter(adapter);
        flightsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so the header count is subtracted to get the
                // adapter index; with one header, tapping position 3 toggles adapter row 2. It
                // scrolls only when the toggle returns true.
                if (adapter.toggleSelection(position - flightsList.getHeaderViewsCount())) {
                    scrollToPosition(position);
                }
            }
        });


        // An inbound-only request opens on the inbound leg, and the action bar is refreshed so the
        // title matches.
        if (request.getBookingBound() != null && request.getBookingBound().equals(TpCepRequestModel.INBOUND)) {
            boundType = BoundType.INBOUND;
            refreshActionBar();

        }
    }

    private void scrollToPosition(final int position) {
        // Posted to the list so it runs after pending layout. A negative position jumps to the
        // top; otherwise it scrolls smoothly only when the target is at or beyond the first or
        // last visible row. With rows 4 to 10 visible, 6 leaves the list unchanged, while 10 or 12
        // scrolls.
        flightsList.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (position < 0) {
                            flightsList.setSelection(0);
                        } else if (position <= flightsList.getFirstVisiblePosition() ||
                                position >= flightsList.getLastVisiblePosition()) {
                            flightsList.smoothScrollToPosition(position);
                        }
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    private void loadAvailability() {
        // When offline, it shows a retry banner and returns without starting a task.
        if (!ConnectivityHelper.isNetworkAvailable()) {
            showError(R.string.no_connection);
            return;
        }

        TpAvailabilityTask.TpAvailabilityListener listener = new TpAvailabilityTask.TpAvailabilityListener() {
            @Override
            public void onAvailability(TpAvailabilityModel result) {
                TpAvailabilityFragment.this.dismissMessage("TpAvailabilityFragment");

                availability = result;


                // An earlier pick missing from the new flight list is dropped. Outbound is checked
                // first; if it is dropped, the inbound check is skipped, but the next step clears
                // inbound anyway.
                if (request.getOutBoundFlight() != null && availability.getOut() != null && !availability.getOut().contains(request.getOutBoundFlight().getFlight())) {
                    request.setOutBoundFlight(null);
                } else if (request.getInBoundFlight() != null && availability.getIn() != null && !availability.getIn().contains(request.getInBoundFlight().getFlight())) {
                    request.setInBoundFlight(null);
                }

                if (request.getOutBoundFlight() == null) { // clear inbound flight if we are going to select new outbound flight
                    request.setInBoundFlight(null);
                    boundType = BoundType.OUTBOUND;
                }

                // A flight reported directly by the result replaces any pick for that leg. Its
                // origin and destination are set from the request's airports, reversed for the
                // inbound leg, which is only taken for return trips.
                if (availability.getOutboundFlight() != null) {
                    TpFlightSelectModel flightModel = new TpFlightSelectModel(availability.getOutboundFlight());
                    flightModel.getFlight().setOrg(request.getFromAirport().getCode());
                    flightModel.getFlight().setDest(request.getToAirport().getCode());
                    request.setOutBoundFlight(flightModel);

                }

                if (request.hasReturnTrip() && availability.getInboundFlight() != null) {
                    TpFlightSelectModel flightModel = new TpFlightSelectModel(availability.getInboundFlight());
                    flightModel.getFlight().setOrg(request.getToAirport().getCode());
                    flightModel.getFlight().setDest(request.getFromAirport().getCode());
                    request.setInBoundFlight(flightModel);
                }

                // Keeps the result's session id on the request, which carries it to later screens.
                request.setSessionId(availability.getSessionId());
                // The list is made visible even when showAvailability then returns early because
                // the fragment isn't visible.
                flightsList.setVisibility(View.VISIBLE);
                showAvailability();
            }

            @Override
            public void onError(boolean noConnection, String message, final int responseCode, boolean isSessionError) {
                if (isVisible()) {
                    // A session error takes precedence over noConnection. On confirming, a rebook
                    // returns to the manage-booking screen; otherwise the toolbar is hidden.
                    if (isSessionError) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getResources().getString(R.string.tp_session_error_dialog_title))
                                .setMessage(getResources().getString(R.string.tp_session_error_dialog_text))
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.okay_no_problem), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (request.isRebook()) {
                                            navigateTo("TpManageBookingFragment", true);
                                        } else {
                                            setToolbarVisible(false);
                                        }
                                    }
                                })
                                .create()
                                .show();
                    } else if (noConnection) {
                        showError(R.string.no_connection);
                    } else {
                        // A null or empty message is replaced with the generic unknown-error text.
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.unknown_error);
                        }
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getResources().getString(R.string.oops))
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Response code -7 returns to manage booking, -6 widens
                                        // the request to both bounds and searches again, and every
                                        // other code opens the login screen.
                                        if (responseCode == -7) {
                                            navigateTo("TpManageBookingFragment", true);
                                        } else if (responseCode == -6) {
                                            request.setBookingBound(TpCepRequestModel.BOTH_BOUND);
                                            loadAvailability();
                                        } else {
                                            showLoginScreen();
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                }
                TpAvailabilityFragment.this.dismissMessage("TpAvailabilityFragment");

            }

        };

        TpAvailabilityTask task;
        // A rebook uses the rebook task with the same listener. Only new bookings take the
        // currency from preferences, so a rebook keeps the request's own currency.
        if (request.isRebook()) {
            task = new TpRebookAvailabilityTask(request, listener);
        } else {
            request.setCurrencyCode(SharedPreferenceHelper.getInstance().getCurrency());
            task = new TpAvailabilityTask(request, listener);
        }
        // Shown under the tag both listener callbacks dismiss.
        showScreenMessage(R.string.searching_for_flights, "TpAvailabilityFragment");

        task.execute();

    }

    private void showError(int errorMessageId) {
        // Shows a banner with an action. Tapping it dismisses the banner and retries the search
        // 500 ms later, so the dismissal settles before the new searching message appears.
        showActionMessage(errorMessageId, "TpAvailabilityFragment", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TpAvailabilityFragment.this.dismissMessage("TpAvailabilityFragment");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAvailability();
                    }
                }, 500);
            }
        });
    }

    private void showAvailability() {
        // If the fragment isn't visible, the header is left unchanged; the next resume reloads
        // anyway.
        if (!isVisible()) {
            return;
        }

        // When both bounds are booked, either button switches legs. For a single bound, only that
        // leg's button stays visible, styled as a one-way segment, and boundType is forced to
        // match it.
        if (request.isBookingBothBounds()) {
            headerBinding.outboundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBound(BoundType.OUTBOUND);
                }
            });

            headerBinding.inboundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBound(BoundType.INBOUND);
                }
            });
        } else if (request.getBookingBound().equals(TpCepRequestModel.OUTBOUND)) {
            headerBinding.outboundButton.setBackgroundResource(R.drawable.tp_oneway_segment);
            headerBinding.outboundButton.setSelected(true);
            boundType = BoundType.OUTBOUND;
            headerBinding.inboundButton.setVisibility(View.GONE);
        } else {
            headerBinding.inboundButton.setBackgroundResource(R.drawable.tp_oneway_segment);
            headerBinding.inboundButton.setSelected(true);
            boundType = BoundType.INBOUND;
            headerBinding.outboundButton.setVisibility(View.GONE);
        }

        // Inbound header text is filled only when that button is visible. A rebook takes the route
        // from the session info's inbound leg rather than the request airports.
        if (headerBinding.inboundButton.getVisibility() == View.VISIBLE) {
            if (!request.isRebook()) {
                headerBinding.inboundTitle.setText(String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), request.getToAirport().getCode(), request.getFromAirport().getCode()));
            } else {
                headerBinding.inboundTitle.setText(String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), request.getRebookSessionInfo().getIn().getOrg(), request.getRebookSessionInfo().getIn().getDest()));
            }

            headerBinding.inboundDate.setText(request.getInDate().toShortString().toUpperCase(Locale.ENGLISH));
            headerBinding.inboundButton.setVisibility(View.VISIBLE);

            BitmapFactory.decodeResource(getResources(), R.drawable.flight_icon_white);
        }

        // The price note depends on the product: unlimited, punch-based (more than zero punches),
        // or a note showing the currency code.
        if (request.getTpProduct().isUnlimited()) {
            headerBinding.priceInfo.setText(R.string.price_info_unlimited);
        } else if (request.getTpProduct().getNumPunches() > 0) {
            headerBinding.priceInfo.setText(R.string.price_info_punches);
        } else {
            headerBinding.priceInfo.setText(String.format(getResources().getString(R.string.price_info), request.getCurrencyCode()));
        }

        updateHeaderPrices();

        // The outbound title is always built from the request's from and to airports, even for a
        // rebook.
        headerBinding.outboundTitle.setText(String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), request.getFromAirport().getCode(), request.getToAirport().getCode()));

        // Called last, so the adapter gets the leg that is current after the branches above.
        selectBound(boundType);
    }

    public void updateHeaderPrices() {
        // Leg prices appear only for the "TPC" product type, and only when the leg's chosen fare
        // is a TPC fare. A leg's price is looked up with the other leg's recoIds when that leg is
        // chosen, and with null otherwise. The price string goes through Float.parseFloat, so a
        // non-numeric value throws NumberFormatException. INVISIBLE keeps the price's space for
        // TPC, while GONE removes it for other products.
        if (request.getTpProduct().getTypeCode().equals("TPC")) {
            String currencyCode = request.getCurrencyCode();

            if ((request.getOutBoundFlight() != null) && request.getOutBoundFlight().getFare().isTpc()) {
                if (request.getInBoundFlight() != null) {
                    headerBinding.outboundPrice.setText(PriceFormatter.formatAmount(Float.parseFloat(request.getOutBoundFlight().getFare().getPrice(request.getInBoundFlight().getRecoIds())), currencyCode));
                } else {
                    headerBinding.outboundPrice.setText(PriceFormatter.formatAmount(Float.parseFloat(request.getOutBoundFlight().getFare().getPrice(null)), currencyCode));
                }
                headerBinding.outboundPrice.setVisibility(View.VISIBLE);
            } else {
                headerBinding.outboundPrice.setVisibility(View.INVISIBLE);
            }


            if ((request.getInBoundFlight() != null) && request.getInBoundFlight().getFare().isTpc()) {
                if (request.getOutBoundFlight() != null) {
                    headerBinding.inboundPrice.setText(PriceFormatter.formatAmount(Float.parseFloat(request.getInBoundFlight().getFare().getPrice(request.getOutBoundFlight().getRecoIds())), currencyCode));
                } else {
                    headerBinding.inboundPrice.setText(PriceFormatter.formatAmount(Float.parseFloat(request.getInBoundFlight().getFare().getPrice(null)), currencyCode));
                }
                headerBinding.inboundPrice.setVisibility(View.VISIBLE);
            } else {
                headerBinding.inboundPrice.setVisibility(View.INVISIBLE);
            }
        } else {
            headerBinding.outboundPrice.setVisibility(View.GONE);
            headerBinding.inboundPrice.setVisibility(View.GONE);
        }

        // Shows the short date uppercased in English, plus " - " and the departure time once the
        // chosen flight has one, as in "<date> - <outTime>".
        String departureDate = request.getOutDate().toShortString().toUpperCase(Locale.ENGLISH);
         if ((request.getOutBoundFlight() != null) && !TextUtils.isEmpty(request.getOutBoundFlight().getFlight().getOutTime())) {
             departureDate += " - " + request.getOutBoundFlight().getFlight().getOutTime();
         }
        headerBinding.outboundDate.setText(departureDate);

        // The inbound date is refreshed only for return trips.
        if (request.hasReturnTrip()) {
            String returnDate =   request.getInDate().toShortString().toUpperCase(Locale.ENGLISH);
             if ((request.getInBoundFlight() != null) && !TextUtils.isEmpty(request.getInBoundFlight().getFlight().getOutTime())) {
                 returnDate += " - " + request.getInBoundFlight().getFlight().getOutTime();
             }
            headerBinding.inboundDate.setText(returnDate);
        }
    }

    @Override
    public void onFareSelected(FlightModel flightModel, FareModel fare) {
        TpFlightSelectModel model = new TpFlightSelectModel(flightModel, fare);

        if (boundType == BoundType.INBOUND) {
            request.setInBoundFlight(model);
            if (request.getOutBoundFlight() == null && request.isBookingBothBounds()) {
                selectBound(BoundType.OUTBOUND);
            } else {
                onFragmentRequested(TpRecapFragment.newInstance(request));
            }
        } else {
            request.setOutBoundFlight(model);
            if (request.isBookingBothBounds()) {
                request.setInBoundFlight(null);
                selectBound(BoundType.INBOUND);
            } else {
                onFragmentRequested(TpRecapFragment.newInstance(request));
            }
        }

        updateHeaderPrices();
    }

    /**
     * Marks the matching header button as selected, stores the bound, and reloads the adapter with
     * that leg's flights. The inbound list also gets the outbound pick, while the outbound list
     * gets null there. It then scrolls to the selected row and refreshes the title.
     */
    private void selectBound(BoundType boundType) {
        headerBinding.inboundButton.setSelected(boundType == BoundType.INBOUND);
        headerBinding.outboundButton.setSelected(boundType == BoundType.OUTBOUND);
        this.boundType = boundType;

        if (availability != null) {
            if (boundType == BoundType.INBOUND) {
                adapter.updateFlights(availability.getIn(), request.getInBoundFlight(), request.getOutBoundFlight());
            } else {
                adapter.updateFlights(availability.getOut(), request.getOutBoundFlight(), null);
            }
        }

        if (adapter.getSelectedIndex() < 0) {
            scrollToPosition(-1);
        } else {
            // Adding the header count turns the adapter index back into a list position, the
            // reverse of the item-click step.
            scrollToPosition(adapter.getSelectedIndex() + flightsList.getHeaderViewsCount());
        }
        refreshActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the tagged message whenever the fragment pauses.
        onScreenHidden();
    }

    @Override
    public void onStop() {
        // Dismissed before super.onStop so the message doesn't outlive the screen.
        dismissMessage("TpAvailabilityFragment");
        super.onStop();
    }

    @Override
    public boolean isPublicScreen() {
        // Has a side effect: on the inbound leg of a both-bound booking, it switches back to the
        // outbound list and returns true. In every other case, it changes nothing and returns
        // false.
        if (boundType == BoundType.INBOUND && TpCepRequestModel.BOTH_BOUND.equals(request.getBookingBound())) {
            selectBound(BoundType.OUTBOUND);
            return true;
        }
        return false;
    }

    @Override
    public String getScreenName2() {
        // Same string as the message tag used throughout.
        return "TpAvailabilityFragment";
    }
}
