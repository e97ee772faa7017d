/*
 * Shows the recap of a TravelPass booking request and runs the confirmation in two steps. When the
 * screen becomes ready, a TpSelectFlightTask is started unless one is already pending; its
 * callbacks set flightSelected, which together with valid contact details enables the confirm
 * button. Confirm opens InsertPinActivity, and a RESULT_OK answer for request code 100 starts the
 * booking or rebook confirm task behind a modal dialog, reporting to handleBookingConfirmed or
 * handleConfirmFailed. A confirmed booking is held in bookingConfirm until the fragment can open
 * the confirmation screen, right away if visible or else on the next onScreenReady. The static
 * flags isVisible and bookingInProgress are shared by every instance.
 */
package se.ralnoro.android.fragments.tp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.tp.TpBookingConfirmModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpCompanyModel;
import se.ralnoro.android.models.tp.TpContactAndInvoiceModel;
import se.ralnoro.android.models.tp.TpFlightConfirmModel;
import se.ralnoro.android.models.tp.TpFlightSelectModel;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.net.requests.TpConfirmBookingTask;
import se.ralnoro.android.net.requests.TpRebookConfirmBookingTask;
import se.ralnoro.android.net.requests.TpSelectFlightTask;
import se.ralnoro.android.views.RecapRowView;
import se.ralnoro.android.views.cep.CepRowView;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.tp.TpPriceRowView;

public class TpRecapFragment extends BaseFragment implements TpSelectFlightTask.TpSelectFlightListener {

    private TpCepRequestModel request;
    TpPriceRowView priceRow;
    private RecapRowView outboundRow;
    private RecapRowView inboundRow;
    private CepRowView travelersRow;
    private CepRowView totalPriceRow;
    private CepRowView contactRow;
    private Button confirmButton;
    private MessageDialog loadingDialog;
    /**
     * Loaded when the fragment is constructed, keyed by the current user name. The same object
     * feeds the contact row, the contact screen, the confirm task and the confirmation screen,
     * which gets its "email" value.
     */
    private TpContactAndInvoiceModel contactAndInvoice = SharedPreferenceHelper.getInstance().getTpContactDetails(UserController.getInstance().getUserName());
    private TpBookingConfirmModel bookingConfirm;
    private TpFlightConfirmModel flightConfirm;
    /**
     * Saved across recreation. confirmRequested is not saved, so after recreation with
     * flightSelected false the select task runs again.
     */
    private boolean flightSelected = false;
    private String lastName;

    private boolean confirmRequested = false;

    public static TpRecapFragment newInstance(TpCepRequestModel request) {
        TpRecapFragment fragment = new TpRecapFragment();

        Bundle args = new Bundle();
        args.putParcelable("request", request);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read without a null check, so the fragment must be built with newInstance.
        // The request is read from the arguments each time and is not written to saved state.
        request = getArguments().getParcelable("request");

        if (savedInstanceState != null) {
            flightSelected = savedInstanceState.getBoolean("flightSelected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_tp_recap, container, false);
    }

    @Override
    public void onScreenReady() {
        // Sets the static isVisible field, not Fragment.isVisible(); handleBookingConfirmed reads
        // this field, while onConfirmed, onError and handleConfirmFailed call the method. The last
        // name is captured here for the rebook info and for fetching the booking.
        isVisible = true;
        lastName = UserController.getInstance().getProfile().getLastName();

        TpBookingConfirmModel conf = bookingConfirm;

        // A booking confirmed while the screen was hidden is delivered now and then cleared, so it
        // opens only once.
        if (conf != null) {
            onFragmentRequested(TpBookingConfirmFragment.newInstance(conf, request, contactAndInvoice.get("email")));
            bookingConfirm = null;
        } else {
            // The loading message shows on every ready call until a flight is selected, but only
            // one task runs at a time. Example: a pause and resume while the task is pending shows
            // the message again without starting a second task.
            if (!flightSelected) {
                showScreenMessage(R.string.loading, "TpRecapFragment");

                if (!confirmRequested) {
                    confirmRequested = true;
                    new TpSelectFlightTask(request, this)
                            .setRebook(request.isRebook())
                            .execute();
                }
            }

        }
    }

    @Override
    public void onScreenHidden() {
        isVisible = false;
        // Only the message is dropped; a pending select task still reports to onConfirmed or
        // onError.
        dismissMessage("TpRecapFragment");

    }

    public static boolean isVisible;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        outboundRow = (RecapRowView) view.findViewById(R.id.outbound_row);
        inboundRow = (RecapRowView) view.findViewById(R.id.inbound_row);
        travelersRow = (CepRowView) view.findViewById(R.id.travelers_row);
        totalPriceRow = (CepRowView) view.findViewById(R.id.total_price_row);
        contactRow = (CepRowView) view.findViewById(R.id.contact_row);
        confirmButton = (Button) view.findViewById(R.id.confirm_button);
        priceRow = (TpPriceRowView)view.findViewById(R.id.price_row);

        // Runs before onResume, so the rows are filled before onScreenReady starts the select
        // task.
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        onScreenReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("flightSelected", flightSelected);
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.your_trip);
    }

    private void setupViews() {
        // Either flight may be null. Codes then fall back to "", and a city falls back to "" when
        // the airport lookup returns null. Example: with no outbound flight, the description
        // formats to " () -  ()".
        TpFlightSelectModel obf = request.getOutBoundFlight();
        TpFlightSelectModel ibf = request.getInBoundFlight();

        // Outbound
        AirportsController airportsController = AirportsController.getInstance();

        if (request.isBookingOutbound()) {
            // The date is read without a null check whenever outbound is being booked.
            outboundRow.setValueText(request.getOutDate().toLongString());

            String orig = obf != null ? obf.getFlight().getOrg() : "";
            String origCity = airportsController.getAirport(orig) != null ? airportsController.getAirport(orig).getCityName() : "";
            String dest = obf != null ? obf.getFlight().getDest() : "";
            String destCity = airportsController.getAirport(dest) != null ? airportsController.getAirport(dest).getCityName() : "";
            outboundRow.setDescription(String.format("%s (%s) - %s (%s)", origCity, orig, destCity, dest));

            outboundRow.setDescription2(obf != null ? String.format("%s - %s (%s)", obf.getFlight().getOutTime(), obf.getFlight().getInTime(), obf.getFlight().getFlightTime()) : "");
            outboundRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen opens only once an outbound flight exists.
                    if (request.getOutBoundFlight() != null) {
                        onFragmentRequested(TpFlightDetailsFragment.newInstance(request.getOutBoundFlight().getFlight(), request.getOutDate().toLongString(), getResources().getString(R.string.outbound)));
                    }
                }
            });
        } else {
            outboundRow.setVisibility(View.GONE);
        }

        // Inbound
        if (request.isBookingInbound()) {
            inboundRow.setValueText(request.getInDate().toLongString());

            String orig = ibf != null ? ibf.getFlight().getOrg() : "";
            String origCity = airportsController.getAirport(orig) != null ? airportsController.getAirport(orig).getCityName() : "";
            String dest = ibf != null ? ibf.getFlight().getDest() : "";
            String destCity = airportsController.getAirport(dest) != null ? airportsController.getAirport(dest).getCityName() : "";

            inboundRow.setDescription(String.format("%s (%s) - %s (%s)", origCity, orig, destCity, dest));
            inboundRow.setDescription2(ibf != null ? String.format("%s - %s (%s)", ibf.getFlight().getOutTime(), ibf.getFlight().getInTime(), ibf.getFlight().getFlightTime()) : "");
            // Made visible explicitly because the else branch hides it.
            inboundRow.setVisibility(View.VISIBLE);
            inboundRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentRequested(TpFlightDetailsFragment.newInstance(request.getInBoundFlight().getFlight(), request.getInDate().toLongString(), getResources().getString(R.string.inbound)));
                }
            });
        } else {
            inboundRow.setVisibility(View.GONE);
        }

        // Traveler
        travelersRow.setValue("Me");
        travelersRow.setArrowVisibility(View.INVISIBLE);

        totalPriceRow.setVisibility(View.GONE);

        // Rebooking does not use contact details: the rebook confirm task is built without them,
        // so the row is hidden.
        if (request.isRebook()) {
            contactRow.setVisibility(View.GONE);
        } else {
            // Contact
            contactRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TpContactAndInvoiceFragment contactFragment = new TpContactAndInvoiceFragment().newInstance(contactAndInvoice);
                    onFragmentRequested(contactFragment);
                }
            });
        }

        // Confirm button
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent insertPinIntent = new Intent(getActivity(), InsertPinActivity.class);
                // Request code 100 is matched in onActivityResult(int, int, Intent) to start the confirmation.
                startActivityForResult(insertPinIntent, 100);
            }
        });

        // On the first run flightSelected is usually false, so confirm stays disabled until
        // onConfirmed calls this again.
        updateContactAndPrice();
    }

    @Override
    public void onConfirmed(TpFlightConfirmModel model) {
        // The stored model supplies the fares for the price row in updateContactAndPrice.
        flightConfirm = model;
        flightSelected = true;
        confirmRequested = false;
        // The result is always recorded. Views are updated only when isVisible() is true.
        if (isVisible()) {
            updateContactAndPrice();
            dismissMessage("TpRecapFragment");
        }
    }

    @Override
    public void onError(boolean connectionFailure, String message, boolean sessionExpired, int errorCode) {
        // Both flags are reset so that the next onScreenReady starts a new select task. A session
        // timeout returns to manage booking when rebooking and to availability otherwise. Error
        // code -7 goes to manage booking, and any other error goes back one screen. An empty
        // message is replaced with the unknown-error text.
        flightSelected = false;
        confirmRequested = false;
        if (isVisible()) {
            if (sessionExpired) {
                final Context context = getActivity();
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(getResources().getString(R.string.tp_session_error_dialog_title))
                        .setMessage(getResources().getString(R.string.tp_session_error_dialog_text))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.okay_no_problem), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (request.isRebook()) {
                                    navigateTo("TpManageBookingFragment", true);
                                } else {
                                    navigateTo("TpAvailabilityFragment", true);
                                }
                            }
                        })
                        .create();
                dialog.show();
            } else if (connectionFailure) {
                showErrorMessage(R.string.no_connection);
            } else {
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(R.string.unknown_error);
                }

                final Context context = getActivity();
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(errorCode == -7) {
                                    navigateTo("TpManageBookingFragment", true);
                                } else {
                                    goBack();
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        }

        // Runs in every branch, including when isVisible() is false.
        dismissMessage("TpRecapFragment");
    }

    // Show error message with specified resource id
    private void showErrorMessage(int messageResourceId) {
        // The retry waits 500 ms after the dismiss, then shows loading and starts a new
        // TpSelectFlightTask directly, without checking or setting confirmRequested.
        showActionMessage(messageResourceId, "TpRecapFragment", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage("TpRecapFragment");
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showScreenMessage(R.string.loading, "TpRecapFragment");
                        new TpSelectFlightTask(request, TpRecapFragment.this).execute();
                    }
                }, 500);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reset on every pause, even if a confirm task is still running.
        bookingInProgress = false;
        onScreenHidden();
    }

    /**
     * Static. It is set true just before the confirm task runs and reset in onPause().
     */
    public static boolean bookingInProgress;

    /**
     * Keeps the model and closes the progress dialog, then sends a booking analytics event whose
     * action depends on rebook. A transaction is tracked only for a new booking with a positive
     * total; for PNR ABC123, currency SEK and routing X the id is ABC123_SEK_X_TP.
     */
    public void handleBookingConfirmed(TpBookingConfirmModel model) {
        bookingConfirm = model;
        dismissLoadingDialog();
        String currency = SharedPreferenceHelper.getInstance().getCurrency();
        if (request.isRebook()) {
            String gaActionRebook = getString(R.string.ga_action_tp_rebook);
            AppLogger.logDebug("TpRecapFragment", "GA action: " + gaActionRebook);
            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_booking), gaActionRebook, currency, 0);
        } else {
            String gaActionConfirm = getString(R.string.ga_action_tp_confirmation);
            AppLogger.logDebug("TpRecapFragment", "GA action: " + gaActionConfirm);
            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_booking), gaActionConfirm, currency, 0);
        }
        if (model.getPrice() != null && model.getPrice().getTotal() > 0.0f && !request.isRebook()) {
            String routing = model.getRouting();
            String transactionId = model.getPnr() + "_" + currency + "_" + routing + "_TP";
            AppLogger.logDebug("TpRecapFragment", "GA Transaction id: " + transactionId);
            AnalyticsWrapper.getInstance().trackTransaction(transactionId, model.getPrice().getTotal(), model.getPrice().getTaxes(), model.getPrice().getFees(), routing, currency);
        }

        float rebookPrice = model.getPrice() != null ? model.getPrice().getTotal() : 0;

        TpRebookInfoModel rebookInfo = null;
        // For a new booking, the rebook info comes from the product, the company of the matching
        // TravelPass profile, the PNR and the last name captured in onScreenReady. findTpProfile
        // is not null-checked, so a profile for the product's tp must exist. A null company leaves
        // cid and cmpCode unset.
        if (!request.isRebook()) {
            // Put rebook info
            TpProductModel tpProduct = request.getTpProduct();
            TpCompanyModel company = UserController.getInstance().findTpProfile(tpProduct.getTp()).getCompany();

            rebookInfo = new TpRebookInfoModel();
            rebookInfo.setTpProduct(tpProduct);
            rebookInfo.setPnr(model.getPnr());
            rebookInfo.setLastName(lastName);
            rebookInfo.setCodsId(String.valueOf(UserController.getInstance().getCodSid()));
            rebookInfo.setTp(tpProduct.getTp());
            rebookInfo.setCurrency(currency);
            if (company != null) {
                rebookInfo.setCid(company.getCid());
                rebookInfo.setCmpCode(company.getCmpCode());
            }
            BookingController.getInstance().putTpRebookInfo(rebookInfo);
        }

        refreshBooking(model.getPnr(), request.isRebook());

        BookingController.getInstance().resetLoadTime();

        // When rebooking, the info stored earlier for this PNR is looked up. In either case, if
        // info is found, its seat and leg data are updated from the result and it is stored again.
        if (rebookInfo == null) {
            rebookInfo = BookingController.getInstance().getTpRebookInfo(model.getPnr());
        }


        if (rebookInfo != null) {
            rebookInfo.setCanBookSeat(model.canBookSeat());
            rebookInfo.setLegsInfoJson(model.getLegsInfoJson());
            rebookInfo.setBookedSeats(model.getBookedSeats());
            BookingController.getInstance().putTpRebookInfo(rebookInfo);
        }

        // Reads the static flag. When hidden, bookingConfirm stays set and onScreenReady opens the
        // confirmation screen later.
        if (isVisible) {
            onFragmentRequested(TpBookingConfirmFragment.newInstance(model, request, contactAndInvoice.get("email")));
            bookingConfirm = null;
        }
    }

    // Fetch the booking after a delay and retry once if it fails
    private void refreshBooking(final String pnr, final boolean rebook) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first fetch runs 1 s after confirmation, and after a failure one more fetch
                // runs 10 s later, so there are at most two attempts. The loaded booking is not
                // used here.
                BookingController.getInstance().fetchSingleBooking(pnr, lastName, rebook, new BookingController.BookingCallback() {
                            @Override
                            public void onError(ApiStatusModel apiStatus, String message) {
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BookingController.getInstance().fetchSingleBooking(pnr, lastName, rebook, new BookingController.BookingCallback() {
                                            @Override
                                            public void onError(ApiStatusModel apiStatus, String message) {
                                            }

                                            @Override
                                            public void onLoaded(Booking booking) {

                                            }
                                        });
                                    }
                                }, 10000);

                            }

                            @Override
                            public void onLoaded(Booking booking) {

                            }

                        });
            }
        }, 1000);
    }


    /**
     * Always closes the progress dialog, but shows a dialog only when the fragment is visible. On
     * a timeout the message is replaced with the timeout text for rebook or new booking, and the
     * fragment stays on the page. The OK button checks, in order: error -7, then rebook, then
     * timeout, then the fallback to availability. Example: a new booking that times out with code
     * 0 stays and hides the toolbar.
     */
    private void handleConfirmFailed(boolean hasTimedOut, String message, boolean sessionExpired, final int errorCode) {
        dismissLoadingDialog();
        if (isVisible()) {
            boolean showRefreshButton = false;

            if (sessionExpired) {
                final Context context = getActivity();
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(getResources().getString(R.string.tp_session_error_dialog_title))
                        .setMessage(getResources().getString(R.string.tp_session_error_dialog_text))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.okay_no_problem), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (request.isRebook()) {
                                    navigateTo("TpManageBookingFragment", true);
                                } else {
                                    navigateTo("TpAvailabilityFragment", true);
                                }
                            }
                        })
                        .create();
                dialog.show();
                // Returning here skips the dismissMessage call at the end of the method.
                return;
            } else {
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(R.string.unknown_error);
                }
            }


            if (hasTimedOut) {
                showRefreshButton = true;
                if(request.isRebook()) {
                    message = getString(R.string.confirmation_timeout_dialog_message_rebook);
                } else {
                    message = getString(R.string.confirmation_timeout_dialog_message);
                }
            }

            final boolean finalShowRefreshButton = showRefreshButton;

            final Context context = getActivity();
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(getResources().getString(R.string.oops))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(errorCode == -7) {
                                navigateTo("TpManageBookingFragment", true);
                            } else if (request.isRebook()) {
                                // Rebook, go back to manage booking
                                navigateTo("TpManageBookingFragment", true);
                            } else if (finalShowRefreshButton) {
                                // Not rebook, but timeout, stay on page
                                setToolbarVisible(false);
                            } else {
                                // Not rebook, go back to availability view
                                navigateTo("TpAvailabilityFragment", true);
                            }
                        }
                    })
                    .create();
            dialog.show();

        }
        dismissMessage("TpRecapFragment");
    }


    /**
     * Invalid contact details show a red "update info" value and disable confirm whatever
     * flightSelected is. Valid details show the email and enable confirm only once a flight is
     * selected. The price row appears only for product type "TPC" with confirmed fares that carry
     * a currency. Its rebook price comes from the session info when rebooking and is 0 otherwise.
     */
    private void updateContactAndPrice() {
        // Contact information
        if (!contactAndInvoice.validateAll()) {
            contactRow.setValue(getResources().getString(R.string.update_info));
            contactRow.setValueColor(ContextCompat.getColor(getContext(), R.color.sas_red));
            contactRow.setBackgroundResource(R.drawable.cep_row_error_background);
            setConfirmEnabled(false);
        } else {
            contactRow.setValue(contactAndInvoice.get("email"));
            contactRow.setValueColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
            contactRow.setBackgroundResource(R.drawable.list_view_row_background);
            setConfirmEnabled(flightSelected);
        }

        if (request.getTpProduct().getTypeCode().equals("TPC") && flightConfirm != null && flightConfirm.getSelectFares() != null && flightConfirm.getSelectFares().getCurrency() != null) {
            float rebookPrice = 0;
            if (request.isRebook()) {
                rebookPrice = request.getRebookSessionInfo().getPrice();
            }
            priceRow.bindPrices(flightConfirm.getSelectFares().getTax(), flightConfirm.getSelectFares().getFee(), flightConfirm.getSelectFares().getTotalPrice(), rebookPrice, flightConfirm.getSelectFares().getCurrency());
            priceRow.setVisibility(View.VISIBLE);
        } else {
            priceRow.setVisibility(View.GONE);
        }
    }

    // Toggle controls based on enable
    private void setConfirmEnabled(boolean enable) {
        if (enable) {
            confirmButton.setEnabled(true);
            // A zero-length animation with fillAfter keeps the button drawn at full opacity, or at
            // half opacity in the disabled branch.
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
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

    private void dismissLoadingDialog() {
        // Does nothing when no confirm has been started or the dialog is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getScreenName2() {
        return "TpRecapFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result, such as a cancelled PIN entry, does nothing.
        if (requestCode == 100 && resultCode == -1) {
            // Confirm booking and payment
            TpConfirmBookingTask.TpConfirmBookingListener listener = new TpConfirmBookingTask.TpConfirmBookingListener() {
                @Override
                public void onConfirmed(TpBookingConfirmModel bookingConfirm) {
                    handleBookingConfirmed(bookingConfirm);
                }

                @Override
                public void onError(boolean hasTimedOut, String message, boolean sessionExpired, int errorCode) {
                    handleConfirmFailed(hasTimedOut, message, sessionExpired, errorCode);
                }
            };

            TpConfirmBookingTask task;

            if (request.isRebook()) {
                // The rebook task is assignable to TpConfirmBookingTask and is built without
                // contact details.
                task = new TpRebookConfirmBookingTask(request, listener);
            } else {
                task = new TpConfirmBookingTask(request, contactAndInvoice, listener);
            }

            // The dialog cannot be cancelled and is closed by dismissLoadingDialog in either
            // result handler.
            loadingDialog = new MessageDialog(getActivity());
            loadingDialog.setDialogMessage(getResources().getString(R.string.booking_confirm_progress));
            loadingDialog.setDialogTitle(getResources().getString(R.string.loading));
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

            bookingInProgress = true;
            task.execute();
        }
    }


}
