/*
 * Drives a booking's payment step: an optional card-fee check, the pay request, and the branch to
 * a confirmation, a secure-payment step or an error dialog. loadCreditCardFees checks connectivity
 * and asks for fees, then either shows a fee dialog whose accept leads to submitPayment or calls
 * submitPayment directly. submitPayment sends the pay request and routes the response, while
 * fetchBooking loads stored booking details and also ends in showConfirmation. The fields
 * bookingId and currencyCode must be set before fees are loaded, each callback checks isAdded
 * before touching the activity, and the host activity must be Main because it is cast to it for
 * progress display.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.data.ReserveRepository;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.AnalyticsHelper;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.CreditCardFeesRequestModel;
import se.ralnoro.android.models.CreditCardFeesResponseModel;
import se.ralnoro.android.models.NetworkErrorModel;
import models.PayRequestModel;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.PayResponseModel;
import se.ralnoro.android.net.requests.CreditCardFeesTask;
import se.ralnoro.android.net.requests.booking.PayRequest;
import se.ralnoro.android.views.CreditCardFeesDialogFragment;

/**
 * Subclasses supply only cancelBooking, which the failure and fee-dismiss paths call to undo the
 * booking.
 */
public abstract class BookingPaymentFragment extends BaseFragment {

    /**
     * Read by loadCreditCardFees to build the fee request and forwarded by it to the later payment
     * calls.
     */
    public String bookingId;
    /**
     * Handed to the fee dialog so it can show amounts in the booking's currency.
     */
    public String currencyCode;
    /**
     * Collects the Rx subscription made in fetchBooking so it ends together with the fragment.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public ReserveRepository repository = RepositoryProvider.getInstance().getBookingRepository();

    /**
     * Shared by all submitPayment calls: with the check retryCount < 1, a socket timeout leads to
     * one automatic resubmission, and any later timeout goes to the error dialog.
     */
    public int retryCount = 0;

    @Override
    public void onDestroy() {
        // Disposal comes before super.onDestroy so no pending booking lookup can deliver a result
        // once teardown starts.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Shared end point of a successful payment and of fetchBooking: the purchase is recorded in
     * analytics before the confirmation screen is requested.
     */
    public void showConfirmation(@NonNull D360ConfirmationResponseModel model) {

        AnalyticsHelper.trackPurchase(model);

        // present the confirmation
        BaseFragment confirmFragment = D360BookingConfirmFragment.newInstance(model);
        onFragmentRequested(confirmFragment);
    }

    /**
     * Shows a non-cancellable progress indicator, builds the pay request from the ids and routes
     * the single callback result to a confirmation, a secure-payment screen or an error dialog.
     */
    public void submitPayment(final @NonNull String offerId, final @NonNull String dcpId, final @Nullable String cardId) {
        ((Main) getActivity()).showProgress(null, getString(R.string.performing_payment_request), false);
        hideKeyboard();
        PayRequestModel payRequestModel = new PayRequestModel();
        payRequestModel.setOfferId(offerId);
        payRequestModel.setDcpId(dcpId);
        if (cardId != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric cardId, before any
            // request is sent; a null cardId leaves the card unset.
            payRequestModel.setCardId(Integer.valueOf(cardId));
        }
        final PayRequest request = new PayRequest(payRequestModel, new PayRequest.PayCallback() {
            @Override
            public void onSuccess(final PayResponseModel response) {
                if (isAdded()) {
                    ((Main) getActivity()).hideProgress();

                    // A confirmation takes priority over a secure-payment step; a response with
                    // neither is handled as a network error without a model, giving the generic
                    // dialog that cancels the booking.
                    if (response.getConfirmation() != null) {
                        showConfirmation(response.getConfirmation());
                    } else if (response.getSecurePayment() != null) {
                        // The secure-payment screen receives the offer and dcp ids so it can carry
                        // the same payment on.
                        SecurePaymentFragment securePayment = SecurePaymentFragment.newInstance(offerId, dcpId, response.getSecurePayment());
                        onFragmentRequested(securePayment);
                    } else {
                        onNetworkError(null, false);
                    }
                }
            }

            @Override
            public void onNetworkError(NetworkErrorModel error, boolean proceed) {
                if (isAdded()) {
                    ((Main) getActivity()).hideProgress();
                    // Every failure path clears the payment-options-fetched flag.
                    SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(false);
                    // Default action for the error dialog's OK button: cancel the booking for this
                    // offer.
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelBooking(offerId);
                        }
                    };
                    if (error != null) {
                        int status = error.getStatusCode();
                        DialogInterface.OnClickListener listener = clickListener;
                        // Only status code 418 replaces the cancel action with navigation to
                        // "CepFragment"; all other codes keep cancelling.
                        if (status == 418) {
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateTo("CepFragment", true);
                                }
                            };
                        }

                        // Server-provided title and message are used only when non-null and
                        // non-empty; for example an empty title falls back to generic_error_title
                        // and a missing message to payment_failed.
                        String title = (error.getUserMessageTitle() == null || error.getUserMessageTitle().isEmpty()) ? getResources().getString(R.string.generic_error_title) : error.getUserMessageTitle();
                        String message = (error.getUserMessage() == null || error.getUserMessage().isEmpty()) ? getResources().getString(R.string.payment_failed) : error.getUserMessage();
                        showMessageWithAction(title, message, listener);
                    } else {
                        showMessageWithAction(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.payment_failed), clickListener);
                    }
                }
            }

            @Override
            public void onError(IOException exception) {
                if (isAdded()) {
                    // Only a SocketTimeoutException is retried: the first one raises retryCount
                    // from 0 to 1 and resubmits with the same arguments, while any other
                    // IOException goes straight to the alert that cancels the booking.
                    if (exception instanceof SocketTimeoutException && retryCount < 1) {
                        retryCount++;
                        submitPayment(offerId, dcpId, cardId);
                    } else {
                        SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(false);
                        showAlertDialog(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.payment_failed), getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelBooking(offerId);
                            }
                        });
                    }
                }
            }
        });

        request.load();
    }

    /**
     * The parameter shadows the field of the same name, so the field is neither read nor changed
     * here.
     */
    public void fetchBooking(final @NonNull String bookingId) {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        ReserveRepository bookingRepository = RepositoryProvider.getInstance().getBookingRepository();
        // The lookup runs on the IO scheduler and its result or error is delivered on the main
        // thread, where the UI calls below are allowed.
        disposables.add(bookingRepository.getBookingDetails(bookingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<D360ConfirmationResponseModel>() {
                    @Override
                    public void accept(D360ConfirmationResponseModel confirmationResponseModel) throws Exception {
                        if (isAdded()) {
                            ((Main) getActivity()).hideProgress();
                            showConfirmation(confirmationResponseModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            ((Main) getActivity()).hideProgress();
                            AppLogger.logError(getScreenName2(), "Could not fetch booking.", throwable);
                            NetworkErrorModel error = null;
                            // Only a NetworkException carries a server error model; any other
                            // throwable leaves error null so both texts fall back to resources.
                            if (throwable instanceof NetworkException) {
                                error= ((NetworkException) throwable).getNetworkErrorModel();
                            }

                            String title = (error == null || error.getUserMessageTitle() == null || error.getUserMessageTitle().isEmpty()) ? getResources().getString(R.string.generic_error_title) : error.getUserMessageTitle();
                            // Unlike the payment paths, the fallback here is generic_error_message
                            // rather than payment_failed.
                            String message = (error == null || error.getUserMessage() == null || error.getUserMessage().isEmpty()) ? getResources().getString(R.string.generic_error_message) : error.getUserMessage();

                            // Whatever the failure, the only action is navigating to
                            // "CepFragment"; nothing is cancelled here.
                            showMessageWithAction(title, message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateTo("CepFragment", true);
                                }
                            });
                        }
                    }
                })
        );
    }

    /**
     * Offline, no request is made and a retry message is shown instead; online, the fee lookup
     * decides whether the fee dialog appears before payment.
     */
    public void loadCreditCardFees(@NonNull final String offerId, @NonNull final String dcpId, @Nullable final String cardId) {
        if (ConnectivityHelper.isConnected()) {
            // Progress is shown only while attached to an activity, so an early or late call does
            // not dereference a null activity.
            if (getActivity() != null) {
                ((Main) getActivity()).showProgress(null, getString(R.string.performing_payment_request), false);
            }
            CreditCardFeesRequestModel request = new CreditCardFeesRequestModel(bookingId, offerId);

            CreditCardFeesTask task = new CreditCardFeesTask(request, new CreditCardFeesTask.CreditCardFeesListener() {
                @Override
                public void onFees(CreditCardFeesResponseModel responseModel) {
                    if (isAdded()) {
                        ((Main) getActivity()).hideProgress();
                        showCreditCardFees(responseModel, bookingId, dcpId, cardId);
                    }
                }

                @Override
                public void onNoFees() {
                    if (isAdded()) {
                        ((Main) getActivity()).hideProgress();
                        submitPayment(bookingId, dcpId, cardId);
                    }
                }

                @Override
                public void onError(NetworkErrorModel error, boolean proceed) {
                    if (isAdded()) {
                        ((Main) getActivity()).hideProgress();
                        // Only a 418 error stops the flow with a message; any other error,
                        // including a null model, lets payment go ahead as if there were no fees.
                        if (error != null && error.getStatusCode() == 418) {
                            String title = (error.getUserMessageTitle() == null || error.getUserMessageTitle().isEmpty()) ? getResources().getString(R.string.generic_error_title) : error.getUserMessageTitle();
                            String message = (error.getUserMessage() == null || error.getUserMessage().isEmpty()) ? getResources().getString(R.string.payment_failed) : error.getUserMessage();
                            showMessageWithAction(title, message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateTo("CepFragment", true);
                                }
                            });
                        } else {
                            submitPayment(bookingId, dcpId, cardId);
                        }
                    }
                }
            });

            task.load();
        } else {
            // offline: offer a retry once the connection is back
            dismissMessage(getScreenName2());
            showActionMessage(R.string.no_connection, getScreenName2(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCreditCardFees(offerId, dcpId, cardId);
                }
            });
        }
    }

    /**
     * Accepting the fees submits the payment; dismissing clears the payment-options flag and
     * cancels the booking.
     */
    public void showCreditCardFees(CreditCardFeesResponseModel model, final @NonNull String bookingId, final @NonNull String dcpId, final @Nullable String cardId) {
        CreditCardFeesDialogFragment fragmentDialog = CreditCardFeesDialogFragment.newInstance(model, currencyCode);
        fragmentDialog.setListener(new CreditCardFeesDialogFragment.CreditCardFeesListener() {
            @Override
            public void onAccept() {
                submitPayment(bookingId, dcpId, cardId);
            }

            @Override
            public void onDismiss() {
                SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(false);
                cancelBooking(bookingId);
            }
        });
        // Needs an attached activity, since getActivity() is dereferenced directly.
        fragmentDialog.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Shows a non-cancellable alert whose single OK button runs the given listener, so that button
     * is the user's only way out; commitAllowingStateLoss lets async callbacks add it even after
     * the activity's state has been saved.
     */
    public void showMessageWithAction(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.withCancelable(false);
        alertDialogFragment.setTitle(title);
        alertDialogFragment.setMessage(message);
        alertDialogFragment.setPositiveButton(getResources().getString(R.string.ok), listener);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(alertDialogFragment, "Pay");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called with the id the failing path holds, after the user acknowledges a payment error or
     * declines the fees.
     */
    protected abstract void cancelBooking(String bookingId);
}
