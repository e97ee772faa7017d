/*
 * Shows a recap of the newly chosen flights and travellers for a rebooking, fetches the price
 * recap from the server, and after a PIN entry either opens PaymentWebFragment or confirms the
 * rebooking directly. onViewCreated fills the flight and traveller rows at once from the selection
 * and previous booking state, and it requests an UnBookingRecapModel through
 * UnSelectFlightRequest. The confirm button stays disabled until showPrice finds a currency. The
 * PIN screen answers through onActivityResult with request code 100. A credit-card payment URL in
 * the recap routes to the web payment screen; otherwise requestRebooking sends
 * UnConfirmBookingTask. A confirmed state that arrives while detached is kept in confirmedState
 * and forwarded from onScreenReady.
 */
package se.ralnoro.android.fragments.bookings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.tp.TpFlightDetailsFragment;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.BookingConfirmationModel;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.booking.UnBookingRecapModel;
import se.ralnoro.android.models.booking.UnPaymentInfoModel;
import se.ralnoro.android.models.booking.UnSelectFlightModel;
import se.ralnoro.android.net.requests.booking.UnConfirmBookingTask;
import se.ralnoro.android.net.requests.booking.UnSelectFlightRequest;
import se.ralnoro.android.views.RecapRowView;
import se.ralnoro.android.views.booking.PriceRowView;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class UnBookingRecapFragment extends BaseFragment {

    private final String tag = "UnBookingRecapFragment";
    private BookingStateModel previousState;
    private FlightSelectionModel selection;
    private RecapRowView outboundRow;
    private RecapRowView inboundRow;
    private LinearLayout travellerContainer;
    private PriceRowView priceRow;
    /**
     * Null until UnSelectFlightRequest succeeds. Because it stays on the instance, a recreated
     * view shows the price from it without a new request.
     */
    private UnBookingRecapModel recap;
    /**
     * Created anew in requestRebooking. The confirm callbacks and showBookingError dismiss it
     * without null checks, so they rely on requestRebooking having run first.
     */
    private MessageDialog progressDialog;
    private BookingStateModel confirmedState;
    private Button confirmButton;

    public UnBookingRecapFragment() {
    }

    /**
     * The keys "previous" and "model" must match those read in onCreate.
     */
    public static UnBookingRecapFragment newInstance(FlightSelectionModel selection, BookingStateModel previousState) {
        final UnBookingRecapFragment fragment = new UnBookingRecapFragment();
        final Bundle args = new Bundle();
        args.putParcelable("previous", previousState);
        args.putParcelable("model", selection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.previousState = getArguments().getParcelable("previous");
        this.selection = getArguments().getParcelable("model");
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.your_trip);
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public boolean isPublicScreen() {
        // Always requests a start-over dialog and returns true. OK navigates to
        // BookingDetailsFragment with true, and Cancel only closes the dialog.
        onFragmentRequested(AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.start_over))
                .setTitle(getString(R.string.go_back_alert))
                .withCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateTo("BookingDetailsFragment", true);
                    }
                }).setNegativeButton(getString(R.string.cancel), null));
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_un_recap, container, false);
    }

    @Override
    public void onScreenReady() {
        // The field is cleared before the request, so a repeated resume cannot open the confirm
        // screen twice.
        if (confirmedState != null) {
            final BookingStateModel state = confirmedState;
            confirmedState = null;
            onFragmentRequested(BookingConfirmFragment.newInstance(recap, previousState, state));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        outboundRow = (RecapRowView) view.findViewById(R.id.outbound_row);
        inboundRow = (RecapRowView) view.findViewById(R.id.inbound_row);
        travellerContainer = (LinearLayout) view.findViewById(R.id.traveler_container);
        confirmButton = view.findViewById(R.id.confirm_button);
        priceRow = (PriceRowView) view.findViewById(R.id.price_row);
        // loadRecap either requests the recap or shows the price at once if the recap is already
        // held. showFlights only needs selection and previousState, so it does not wait for
        // the network.
        loadRecap();
        showFlights();

    }

    private void loadRecap() {
        if (recap == null) {
            // Confirm stays disabled while the recap loads. Only showPrice enables it, and only
            // when the payment info has a currency.
            setConfirmEnabled(false);
            showScreenMessage(R.string.please_wait, "UnBookingRecapFragment");
            final UnSelectFlightRequest unSelectFlightRequest = new UnSelectFlightRequest(new UnSelectFlightModel(selection), new UnSelectFlightRequest.UnSelectFlightCallback() {
                @Override
                public void onSuccess(final UnBookingRecapModel recap) {
                    dismissMessage("UnBookingRecapFragment");
                    // Stored even when the fragment is not added, so a later view creation can
                    // show the price through the else branch below.
                    UnBookingRecapFragment.this.recap = recap;
                    if (UnBookingRecapFragment.this.isAdded()) {
                        showPrice();
                    }
                }

                @Override
                public void onNetworkError(final NetworkErrorModel error) {
                    dismissMessage("UnBookingRecapFragment");
                    if (UnBookingRecapFragment.this.isAdded()) {
                        setConfirmEnabled(false);

                        AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                .setMessage(error == null || error.isEmptyMessageTitle() ? getString(R.string.we_failed) : error.getUserMessageTitle())
                                .setTitle(error == null || error.isEmptyMessage() ? UnBookingRecapFragment.this.getResources().getString(R.string.general_error) : error.getUserMessage())
                                .withCancelable(false)
                                .setPositiveButton(UnBookingRecapFragment.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Status code 1 leads to the login screen. Any other code,
                                        // or a null error, returns to BookingDetailsFragment.
                                        if (error != null && error.getStatusCode() == 1) {
                                            showLoginScreen();
                                        } else {
                                            navigateTo("BookingDetailsFragment", true);
                                        }
                                    }
                                });
                        onFragmentRequested(alert);
                    }
                }
            });
            unSelectFlightRequest.load();
        } else {
            // Disabled first, then enabled again by showPrice only if the held recap's payment
            // info has a currency.
            setConfirmEnabled(false);
            showPrice();
        }

    }


    private void showFlights() {
        // The row labelled outbound is filled from selection.getInbound() and shown whenever that
        // is non-null. The inbound row is filled from selection.getOutbound() and shown only when
        // hasBothFlights is true.
        final UnFlightSelectModel inboundSelection = selection.getInbound();
        final UnFlightSelectModel outboundSelection = selection.getOutbound();
        AirportsController airports = AirportsController.getInstance();
        if (selection.getInbound() != null) {
            outboundRow.setValueText(DateUtils.formatDateWithDayName(previousState.getOutBoundDate(), getActivity()));
            String outOrg = inboundSelection.getFlight().getOrg();
            // An airport that AirportsController does not know gives an empty city, so the
            // description becomes " (X) - City (Y)" for an unknown origin X.
            String outAirportCity = airports.getAirport(outOrg) != null ? airports.getAirport(outOrg).getCityName() : "";
            String outDest = inboundSelection.getFlight().getDest();
            String outDestCity = airports.getAirport(outDest) != null ? airports.getAirport(outDest).getCityName() : "";
            outboundRow.setDescription(String.format("%s (%s) - %s (%s)", outAirportCity, outOrg, outDestCity, outDest));
            // The second line reads "departure - arrival (flight time)", taken from the flight
            // model's strings.
            outboundRow.setDescription2(String.format("%s - %s (%s)", inboundSelection.getFlight().getOutTime(), inboundSelection.getFlight().getInTime(), inboundSelection.getFlight().getFlightTime()));
            outboundRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentRequested(TpFlightDetailsFragment.newInstance(selection.getInbound().getFlight(), previousState.getOutBoundDate(), getResources().getString(R.string.outbound)));
                }
            });
        } else {
            outboundRow.setVisibility(View.GONE);
        }
        if (selection.hasBothFlights()) {
            inboundRow.setValueText(DateUtils.formatDateWithDayName(this.previousState.getInBoundDate(), this.getActivity()));
            String inOrg = outboundSelection.getFlight().getOrg();
            String inOrgCity = airports.getAirport(inOrg) != null ? airports.getAirport(inOrg).getCityName() : "";
            String inDest = outboundSelection.getFlight().getDest();
            String inDestCity = airports.getAirport(inDest) != null ? airports.getAirport(inDest).getCityName() : "";
            inboundRow.setDescription(String.format("%s (%s) - %s (%s)", inOrgCity, inOrg, inDestCity, inDest));
            inboundRow.setDescription2(String.format("%s - %s (%s)", outboundSelection.getFlight().getOutTime(), outboundSelection.getFlight().getInTime(), outboundSelection.getFlight().getFlightTime()));
            inboundRow.setVisibility(View.VISIBLE);
            inboundRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentRequested(TpFlightDetailsFragment.newInstance(selection.getOutbound().getFlight(), previousState.getInBoundDate(), getResources().getString(R.string.inbound)));
                }
            });
        } else {
            inboundRow.setVisibility(View.GONE);
        }
        Booking booking = previousState.getBooking();
        // A null booking leaves the traveller container as the layout defines it. Otherwise one
        // bold text view per traveller is appended, showing "first last".
        if (booking != null) {
            travellerContainer.setVisibility(View.VISIBLE);
            for (Traveller tr : booking.getTravellers()) {
                ScandinavianBoldTextView tv = new ScandinavianBoldTextView(getContext());
                tv.setText(tr.getFirstname() + " " + tr.getLastname());
                tv.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.gray_deep_sas));
                travellerContainer.addView(tv);
            }
        }
        confirmButton.setText(getString(R.string.confirm));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InsertPinActivity.class);
                // Request code 100 must match the check in onActivityResult; nothing happens
                // unless the PIN screen finishes with RESULT_OK.
                startActivityForResult(intent, 100);
            }
        });


    }

    private void showPrice() {
        // Requires recap to be non-null; both callers run only after recap has been set.
        UnPaymentInfoModel payment = recap.getPaymentInfo();
        if (payment != null && payment.getCurrency() != null) {
            priceRow.setPaymentModelPrice(payment);
            // An empty or "0" total price means the change is paid in points, so the row shows new
            // points minus the booking's original points. For example, "12 500" and "10 000"
            // become 12500 and 10000 once whitespace is stripped, and Math.round gives "2500"; a
            // cheaper choice gives a negative number.
            if (TextUtils.isEmpty(payment.getTotalPrice()) || TextUtils.equals(payment.getTotalPrice(), "0")) {
                try {
                    String totalPoints = (previousState.getPoints()).replaceAll("\\s", "");
                    String totalPointsUn = (payment.getTotalPoints()).replaceAll("\\s", "");
                    if (!TextUtils.isEmpty(totalPointsUn) && !TextUtils.isEmpty(totalPoints)) {
                        Double currentVal = new Double(totalPointsUn);
                        Double initialVal = new Double(totalPoints);
                        String totalModifiedPoints = String.valueOf(Math.round(currentVal - initialVal));
                        priceRow.setTotalPoints(totalModifiedPoints, getString(R.string.points));

                    }
                } catch (NumberFormatException e) {
                    // A non-numeric points string leaves the price row as setPaymentModelPrice
                    // filled it.
                    e.printStackTrace();
                }
            }
            priceRow.setVisibility(View.VISIBLE);
            setConfirmEnabled(true);
        } else {
            // Without a currency the price row hides and the confirm button stays disabled as
            // loadRecap left it.
            priceRow.setVisibility(View.GONE);

        }
    }

    /**
     * A zero-length AlphaAnimation with fillAfter pins the button at half or full opacity, giving
     * a visual disabled state alongside setEnabled.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(true);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            confirmButton.startAnimation(alpha);
        } else {
            confirmButton.setEnabled(false);
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 0.5f);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            confirmButton.startAnimation(alpha);
        }
    }

    private void requestRebooking() {
        // The false flag here marks the direct confirmation without card payment;
        // PaymentWebFragment sends true.
        UnConfirmBookingTask unConfirmBookingTask = new UnConfirmBookingTask(new BookingConfirmationModel(false, recap.getSession()), new UnConfirmBookingTask.UnConfirmBookingListener() {
            @Override
            public void onBookingStateReceived(final BookingStateModel confirmedState) {
                // Stored before the isAdded check, so onScreenReady can forward it if the fragment
                // was detached.
                UnBookingRecapFragment.this.confirmedState = confirmedState;
                if (UnBookingRecapFragment.this.isAdded()) {
                    AnalyticsWrapper.getInstance().sendEvent(UnBookingRecapFragment.this.getString(R.string.ga_category_booking), UnBookingRecapFragment.this.getString(R.string.ga_action_rebook), confirmedState.getCurrency(), 0);
                    progressDialog.dismiss();
                    BookingController.getInstance().fetchSingleBooking(previousState.getBooking().getPnr(), previousState.getBooking().getFirstTravellerLastname(), false, null);
                    onFragmentRequested(BookingConfirmFragment.newInstance(recap, previousState, UnBookingRecapFragment.this.confirmedState));
                    UnBookingRecapFragment.this.confirmedState = null;
                }
            }

            @Override
            public void onError(final NetworkErrorModel networkErrorModel, boolean isOffline) {
                if (UnBookingRecapFragment.this.isAdded()) {
                    // When offline, an alert is shown whose OK does nothing, leaving the user on
                    // this screen to retry. Any other error refreshes the booking first and then
                    // calls showBookingError, whether the refresh succeeded or not.
                    if (isOffline) {
                        progressDialog.dismiss();
                        AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                .setMessage(getResources().getString(R.string.offline))
                                .setTitle(networkErrorModel == null || networkErrorModel.isEmptyMessage() ? getString(R.string.no_internet_connection_message) : networkErrorModel.getUserMessage())
                                .withCancelable(false)
                                .setPositiveButton(UnBookingRecapFragment.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        onFragmentRequested(alert);
                    } else {
                        BookingController.getInstance().fetchSingleBooking(previousState.getBooking().getPnr(), previousState.getBooking().getFirstTravellerLastname(), false, new BookingController.BookingCallback() {
                            @Override
                            public void onLoaded(final Booking booking) {
                                UnBookingRecapFragment.this.showBookingError(networkErrorModel);
                            }

                            @Override
                            public void onError(final ApiStatusModel statusModel, final String errorMessage) {
                                UnBookingRecapFragment.this.showBookingError(networkErrorModel);
                            }
                        });
                    }
                }
            }
        });
        // The request is started before the progress dialog is built and shown.
        unConfirmBookingTask.load();
        progressDialog = new MessageDialog(getActivity());
        progressDialog.setDialogTitle(getResources().getString(R.string.booking_confirm_progress));
        progressDialog.setDialogMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }


    private void showBookingError(final NetworkErrorModel networkErrorModel) {
        progressDialog.dismiss();
        if (isAdded()) {
            // Unlike PaymentWebFragment's version, this uses the error's user message title as the
            // message when one is present.
            onFragmentRequested(AlertDialogFragment.newInstance().setMessage(networkErrorModel == null || networkErrorModel.isEmptyMessageTitle() ? getResources().getString(R.string.we_failed) : networkErrorModel.getUserMessageTitle())
                    .setTitle(networkErrorModel == null || networkErrorModel.isEmptyMessage() ? getString(R.string.booking_confirm_error) : networkErrorModel.getUserMessage())
                    .withCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            navigateTo("BookingDetailsFragment", false);
                        }
                    }));
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful PIN entry continues. A non-null credit-card URL sends the user to the
        // web payment page, while a null URL confirms the rebooking straight away. recap must be
        // set, which holds once showPrice has enabled the confirm button.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (recap.getPaymentInfo().getCreditCardPaymentUrl() != null) {
                addFragment(PaymentWebFragment.newInstance(recap, previousState), false);
            } else {
                requestRebooking();
            }
        }
    }

    @Override
    public String getScreenName2() {
        return "UnBookingRecapFragment";
    }

    @Override
    public void onScreenHidden() {

    }
}
