/*
 * Shows the credit-card payment page for a rebooking recap in a WebView. When the page redirects
 * to the app's own scheme, it confirms the booking through UnConfirmBookingTask and moves on to
 * BookingConfirmFragment. onViewCreated copies the recap's session cookies into the CookieManager
 * for the payment host and then loads the page after a one-second delay. From there,
 * PaymentWebViewClient drives the loading message, the progress dialog and navigation through the
 * PaymentWebCallbacks it is given. A confirmed state that arrives while the fragment is detached
 * is held in confirmedState and forwarded by onScreenReady on the next resume.
 */
package se.ralnoro.android.fragments.bookings;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.BookingConfirmationModel;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.models.booking.UnBookingRecapModel;
import se.ralnoro.android.net.requests.booking.UnConfirmBookingTask;
import se.ralnoro.android.views.generic.MessageDialog;

public class PaymentWebFragment extends BaseFragment {
    /**
     * previousState and recap come from the arguments set by newInstance. Both must be present,
     * since onViewCreated and the booking callbacks dereference them without null checks.
     */
    private BookingStateModel previousState;
    private UnBookingRecapModel recap;
    private Uri paymentUri;
    /**
     * False until the first onPageFinished. After that, showProgress shows its dialog and
     * showLoading skips the full-screen message.
     */
    private boolean pageLoaded;
    private MessageDialog progressDialog;
    private WebView webView;
    /**
     * Holds a confirmation result that arrived while the fragment was not added. It is cleared
     * once forwarded, so the confirm screen is requested only once.
     */
    private BookingStateModel confirmedState;

    public PaymentWebFragment() {
    }

    /**
     * The keys "previous" and "recap" must match those read back in onCreate.
     */
    public static PaymentWebFragment newInstance(UnBookingRecapModel recap, BookingStateModel previousState) {
        final PaymentWebFragment fragment = new PaymentWebFragment();
        final Bundle args = new Bundle();
        args.putParcelable("previous", previousState);
        args.putParcelable("recap", recap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.previousState = getArguments().getParcelable("previous");
        this.recap = getArguments().getParcelable("recap");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_booking_payment_web, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming is where a deferred confirmation gets delivered; see onScreenReady.
        onScreenReady();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes away and drops the reference, so the next
        // showProgress builds a new dialog against the current activity.
        hideProgress();
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onScreenReady() {
        if (confirmedState != null) {
            // The field is cleared before the request, so a repeated onScreenReady call does not
            // push the confirm screen twice.
            final BookingStateModel state = confirmedState;
            confirmedState = null;
            onFragmentRequested(BookingConfirmFragment.newInstance(recap, previousState, state));

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // paymentUri is kept so isReturnUrl can compare the host and path of later navigations
        // against the payment page itself.
        paymentUri = Uri.parse(recap.getPaymentInfo().getCreditCardPaymentUrl());
        webView = (WebView) view.findViewById(R.id.webview);
        // Stays hidden until onPageFinished makes it visible, so the please-wait message shows
        // instead of a half-loaded page.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new PaymentWebViewClient(new PaymentWebCallbacks() {
            @Override
            public void showLoading() {
                // Only loads before the first finished page get the screen message. showProgress
                // does nothing until pageLoaded is true, so for the first load this is the only
                // indicator.
                if (!pageLoaded) {
                    showScreenMessage(R.string.please_wait, "PaymentWebFragment");
                }
                showProgress();
            }

            @Override
            public void hideLoading() {
                dismissMessage("PaymentWebFragment");
                hideProgress();
            }
        }));
        // JavaScript is needed for the payment page and for the style script injected in
        // onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        loadPaymentPage();

    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.payment_title);
    }

    private void loadPaymentPage() {
        // Parsed again from the same recap URL that paymentUri was built from.
        final Uri uri = Uri.parse(recap.getPaymentInfo().getCreditCardPaymentUrl());
        AppLogger.logDebug("PaymentWebFragment", "Url: " + uri.toString());
        AppLogger.logDebug("PaymentWebFragment", "Base url: " + uri.getHost());
        loadWithCookies(uri);
    }

    private void loadWithCookies(final Uri uri) {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        final String uriPath = String.format("%s://%s", uri.getScheme(), uri.getHost());
        AppLogger.logDebug("PaymentWebFragment", "CookiePath: " + uriPath);
        // A null cookie list skips this step, and the page still loads without session cookies.
        if (recap.getSession().getCookies() != null) {
            for (String cookie : recap.getSession().getCookies()) {
                cookieManager.setCookie(uriPath, cookie);
                AppLogger.logDebug("PaymentWebFragment", "Setting cookie for " + uriPath);
            }
        }
        // The load is posted to run on the UI thread 1000 ms later, after every cookie above has
        // been handed to the CookieManager.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(uri.toString());
            }
        }, 1000);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // Does nothing before the first page has finished; the first load relies on the screen
        // message from showLoading.
        if (pageLoaded) {
            // The dialog is built lazily once and reused. onDestroyView nulls it, so a recreated
            // view gets a fresh one.
            if (progressDialog == null) {
                progressDialog = new MessageDialog(getActivity());
                progressDialog.setDialogTitle(getResources().getString(R.string.booking_confirm_progress));
                progressDialog.setDialogMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void confirmBooking() {
        showProgress();
        // The true flag passed to BookingConfirmationModel differs from the false used by the
        // recap screen's direct rebooking. The session carries the session_id that handleUrl
        // copied from the redirect.
        UnConfirmBookingTask unConfirmBookingTask = new UnConfirmBookingTask(new BookingConfirmationModel(true, recap.getSession()), new UnConfirmBookingTask.UnConfirmBookingListener() {
            @Override
            public void onBookingStateReceived(final BookingStateModel confirmedState) {
                hideProgress();
                // Stored before the isAdded check, so a detached fragment can still forward it
                // from onScreenReady on resume.
                PaymentWebFragment.this.confirmedState = confirmedState;
                if (PaymentWebFragment.this.isAdded()) {
                    AnalyticsWrapper.getInstance().sendEvent(PaymentWebFragment.this.getString(R.string.ga_category_booking), PaymentWebFragment.this.getString(R.string.ga_action_rebook), confirmedState.getCurrency(), 0);
                    PaymentWebFragment.this.dismissMessage("PaymentWebFragment");
                    // Refreshes the cached booking for this PNR with no callback; navigation does
                    // not wait for it.
                    BookingController.getInstance().fetchSingleBooking(previousState.getBooking().getPnr(), previousState.getBooking().getFirstTravellerLastname(), false, null);
                    onFragmentRequested(BookingConfirmFragment.newInstance(recap, previousState, PaymentWebFragment.this.confirmedState));
                    // Cleared after forwarding, so onScreenReady cannot open the confirm screen a
                    // second time.
                    PaymentWebFragment.this.confirmedState = null;
                }
            }

            @Override
            public void onError(final NetworkErrorModel networkErrorModel, boolean isResumed) {
                hideProgress();
                // On failure the booking is refetched too. The error dialog appears only after
                // that fetch ends, whether it loaded or failed.
                BookingController.getInstance().fetchSingleBooking(previousState.getBooking().getPnr(), previousState.getBooking().getFirstTravellerLastname(), false, new BookingController.BookingCallback() {
                    @Override
                    public void onLoaded(final Booking booking) {
                        showBookingError(networkErrorModel);
                    }

                    @Override
                    public void onError(final ApiStatusModel statusModel, final String errorMessage) {
                        showBookingError(networkErrorModel);
                    }
                });
            }
        });
        unConfirmBookingTask.load();
    }


    /**
     * Uses the server's user message as title when present, else a generic confirm-error string.
     * OK returns to BookingDetailsFragment, and isAdded guards getString, which needs an attached
     * context.
     */
    private void showBookingError(final NetworkErrorModel networkErrorModel) {
        hideProgress();
        if (isAdded()) {
            onFragmentRequested(AlertDialogFragment.newInstance().setMessage(getString(R.string.we_failed))
                    .setTitle(networkErrorModel != null && !networkErrorModel.isEmptyMessage() ? networkErrorModel.getUserMessage() : getString(R.string.booking_confirm_error))
                    .withCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            navigateTo("BookingDetailsFragment", false);
                        }
                    }));
        }
    }

    /**
     * Shown for blocked navigations and for HTTP errors on the payment page. OK sends the user to
     * the login screen.
     */
    private void showGeneralError() {
        if (isAdded()) {
            onFragmentRequested(AlertDialogFragment.newInstance()
                    .setMessage(getString(R.string.we_failed))
                    .setTitle(getString(R.string.general_error))
                    .withCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoginScreen();
                        }
                    }));
        }
    }

    /**
     * Lets the WebView client report load start and finish without holding the fragment's dialogs;
     * onViewCreated supplies the implementation.
     */
    public interface PaymentWebCallbacks {
        void showLoading();

        void hideLoading();
    }

    private class PaymentWebViewClient extends WebViewClient {

        private PaymentWebCallbacks callbacks;

        public PaymentWebViewClient(final PaymentWebCallbacks callbacks) {
            this.callbacks = callbacks;
        }


        // Completion of the payment is reported through the app's own URL scheme.
        private boolean isSasApiUri(final Uri uri) {
            // A URI with no scheme makes getScheme return null, and the resulting exception is
            // caught in handleUrl, which then shows the general error.
            return uri.getScheme().equals("sasmobileappapi");
        }

        @TargetApi(21)
        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            // Only called on API 21 and later.
            AppLogger.logDebug("PaymentWebFragment", "onReceivedHttpError: for " + request.getUrl() + ": " + errorResponse.getStatusCode());
            // Errors on subresources or other pages are only logged. Only an error on the payment
            // page's own host and path hides the WebView and shows the general error.
            if (isReturnUrl(request.getUrl())) {
                webView.setVisibility(View.GONE);
                callbacks.hideLoading();
                showGeneralError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String stringUrl) {
            // This older overload and the API 24 one both funnel into handleUrl, so every
            // navigation is judged the same way.
            return handleUrl(Uri.parse(stringUrl));
        }

        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            return handleUrl(request.getUrl());
        }

        /**
         * Every navigation ends in one of three outcomes. The app scheme confirms the booking and
         * is consumed (true). The payment page's own host and path loads normally (false).
         * Anything else, or any exception, is blocked and shows the general error; for example, a
         * redirect to another host falls through and returns true, so the WebView stays put.
         */
        private boolean handleUrl(final Uri url) {
            AppLogger.logDebug("PaymentWebFragment", "ShouldOverrideUrlLoading " + url);
            try {
                if (isSasApiUri(url)) {
                    // The session_id query value replaces the recap session's id, and
                    // confirmBooking builds its request from that session.
                    final String sessionId = url.getQueryParameter("session_id");
                    recap.getSession().setSessionId(sessionId);

                    AppLogger.logDebug("PaymentWebFragment", "SAS API " + url);

                    confirmBooking();

                    return true;
                } else if (isReturnUrl(url)) {
                    return false;
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }

            showGeneralError();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLogger.logDebug("PaymentWebFragment", "onPageStarted: " + url);
            // Every page start triggers the loading indicator; showLoading picks which one.
            callbacks.showLoading();
        }


        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            // The WebView first becomes visible here, after its first page has loaded.
            webView.setVisibility(View.VISIBLE);
            AppLogger.logDebug("PaymentWebFragment", "onPageFinished: " + url);
            // Runs the recap's style script in the page after every finished load, not only the
            // first.
            webView.loadUrl("javascript:" + recap.getPaymentStyleInjectJs());

            // From here on, showLoading uses the progress dialog rather than the screen message.
            pageLoaded = true;

            callbacks.hideLoading();

        }

        // Matches URLs with the same host and path as the payment page itself.
        private boolean isReturnUrl(final Uri url) {
            // Query and scheme are ignored, so the payment page reached with different parameters
            // still matches. A URL with a null host or path throws NullPointerException here.
            return url.getHost().equals(paymentUri.getHost()) && url.getPath().equals(paymentUri.getPath());
        }
    }

    @Override
    public String getScreenName2() {
        return "PaymentWebFragment";
    }

    @Override
    public void onScreenHidden() {

    }
}
