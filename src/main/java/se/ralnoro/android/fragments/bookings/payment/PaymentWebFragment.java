/*
 * Hosts a WebView that loads a payment page from the URL argument, then watches its navigation for
 * a custom app scheme to learn how the payment ended. newInstance packs the offer id, URL,
 * currency and two flags into arguments. onViewCreated reads them into the inherited bookingId and
 * currencyCode fields, sends a screen event, sets up the WebView client and loads the page. After
 * each finished page a stylesheet from assets is injected as JavaScript. An "error" redirect opens
 * a dialog that either navigates back or releases the offer through cancelBooking; a "book"
 * redirect may save the card, then loads card fees or submits payment with the dcpid it carries.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.AnalyticsHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AddCardToProfileRequestModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.net.requests.CardRequestTask;
import se.ralnoro.android.net.requests.booking.ReleaseProductTask;

/**
 * Fragment showing Amadeus web payment form.
 */
public class PaymentWebFragment extends se.ralnoro.android.fragments.bookings.payment.BookingPaymentFragment {

    /**
     * Instance of the view
     */
    private WebView webView;
    /**
     * dcpId holder from amadeus
     */
    private String dcpId;

    /**
     * The bundle keys written here are the ones onViewCreated and the redirect handler read back,
     * so renaming one means renaming it in both places.
     */
    public static PaymentWebFragment newInstance(String offerId,
                                                 String paymentUrl,
                                                 String currencyCode,
                                                 boolean hasCreditCardFees,
                                                 boolean isSavedCreditCard) {
        Bundle bundle = new Bundle();
        bundle.putString("OFFER_ID", offerId);
        bundle.putString("URL", paymentUrl);
        bundle.putString("CURRENCY_EXTRA", currencyCode);
        bundle.putBoolean("HAS_CREDIT_CARD_FEES", hasCreditCardFees);
        bundle.putBoolean("IS_SAVED_CREDIT_CARD", isSavedCreditCard);

        PaymentWebFragment fragment = new PaymentWebFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        return inflater.inflate(R.layout.amadeus_web_fragment, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments, as newInstance does. bookingId and currencyCode must be set here, before any
        // redirect arrives, because submitPayment and addCardToProfile read them.
        bookingId = getArguments().getString("OFFER_ID");
        currencyCode = getArguments().getString("CURRENCY_EXTRA");

        // A missing flag reads as false from the Bundle, so the new-card screen path is the
        // default.
        if (getArguments().getBoolean("IS_SAVED_CREDIT_CARD")) {
            AnalyticsWrapper.getInstance().sendScreen("/virtual/booking/payment/card-saved/");
        } else {
            AnalyticsWrapper.getInstance().sendScreen("/virtual/booking/payment/card-new/");
        }

        webView = view.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the payment form and for the stylesheet injection that
        // injectCss runs after each page finishes.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Turning off form-data saving stops the WebView from keeping values typed into the
        // payment form.
        webSettings.setSaveFormData(false);
        webView.setWebViewClient(
                new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // This runs for every finished page, including pages reached inside the
                        // form, so the stylesheet is injected again each time.
                        super.onPageFinished(view, url);

                        AppLogger.logDebug("D360PaymentWebView", "onPageFinished: " + url);

                        // Injection happens before the view is made visible. If reading the
                        // stylesheet fails the page is still shown, only without the extra
                        // styling.
                        PaymentWebFragment.this.injectCss();
                        webView.setVisibility(View.VISIBLE);
                        PaymentWebFragment.this.dismissMessage("D360PaymentWebView");
                    }

                    // Both overloads pass the URL to handleUri, so old and new platform versions
                    // route redirects the same way. Returning true stops the WebView from loading
                    // the URL.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            WebResourceRequest request) {
                        return handleUri(request.getUrl());
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        return handleUri(Uri.parse(url));
                    }

                    // Returns true for every URL with the app scheme, so the WebView never tries
                    // to open it; any other scheme returns false and loads normally. A URL on the
                    // app scheme whose host is neither "error" nor "book" is swallowed with no
                    // further action.
                    private boolean handleUri(Uri uri) {
                        // app redirect urls for card errors and bookings
                        if ("sasmobileappapi".equals(uri.getScheme())) {
                            if ("error".equals(uri.getHost())) {
                                String key = "errorCode";
                                // The code is read from the errorCode query parameter and may be
                                // null; it is tracked either way. For example, errorCode=904 falls
                                // into the second group, while a missing code ends up in the last
                                // branch.
                                String errorCode = uri.getQueryParameter(key);
                                AnalyticsHelper.trackAmadeusError(uri.toString(), errorCode);
                                if (!TextUtils.isEmpty(errorCode) && (TextUtils.equals("999", errorCode) || TextUtils.equals("903", errorCode))) {

                                    // For codes 999 and 903 the dialog only navigates back and
                                    // does not release the offer, unlike the other two branches.
                                    PaymentWebFragment.this.showMessageWithAction(requireContext().getString(R.string.failed), requireContext().getString(R.string.go_back_alert),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PaymentWebFragment.this.navigateTo("CepFragment", true);
                                                }
                                            });
                                } else if (!TextUtils.isEmpty(errorCode) && (TextUtils.equals("BIN", errorCode) || TextUtils.equals("904", errorCode) || TextUtils.equals("906", errorCode))) {
                                    PaymentWebFragment.this.showMessageWithAction(requireContext().getString(R.string.generic_error_title), requireContext().getString(R.string.payment_failed_try_another_card),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Reads OFFER_ID from the arguments again; it is the
                                                    // same key that onViewCreated copied into bookingId,
                                                    // so the value is the same.
                                                    PaymentWebFragment.this.cancelBooking(PaymentWebFragment.this.getArguments().getString("OFFER_ID"));
                                                }
                                            });
                                } else {
                                    PaymentWebFragment.this.showMessageWithAction(requireContext().getString(R.string.failed), requireContext().getString(R.string.payment_failed),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PaymentWebFragment.this.cancelBooking(PaymentWebFragment.this.getArguments().getString("OFFER_ID"));
                                                }
                                            });
                                }
                            }

                            // redirect url for successful booking
                            if ("book".equals(uri.getHost())) {
                                // dcpId is stored in the field before it is used, so it stays set
                                // for later calls. The save check is an exact, case-sensitive
                                // match on "true". Card saving starts first and runs on its own,
                                // so a failed save only shows a message and does not stop payment.
                                // Example: book?action=book&dcpid=X&save=true&label=Work adds card
                                // X labelled Work, then pays with X.
                                String action = uri.getQueryParameter("action");
                                dcpId = uri.getQueryParameter("dcpid");
                                String save = uri.getQueryParameter("save");
                                String label = uri.getQueryParameter("label");
                                if ("true".equals(save)) {
                                    addCardToProfile(dcpId, label, currencyCode);
                                }
                                // Payment starts only when action is exactly "book" and a dcpid is
                                // present. Otherwise the redirect is consumed and nothing is
                                // charged.
                                if ("book".equals(action) && dcpId != null) {
                                    if ( getArguments().getBoolean("HAS_CREDIT_CARD_FEES") ) {
                                        // The bin parameter is passed on even when it is absent,
                                        // in which case it is null.
                                        String creditCardBin = uri.getQueryParameter("bin");
                                        loadCreditCardFees(creditCardBin, dcpId, null);

                                    } else {
                                        submitPayment(bookingId, dcpId, null);
                                    }
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                }
        );

        // The page is loaded only after the client is set, so that redirects and finish events
        // from the first page already go through the handlers above.
        String url = getArguments().getString("URL");
        webView.loadUrl(url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPublicScreen() {
        // Each call releases the offer through cancelBooking before answering true. Asking this
        // question therefore starts a network request and shows a progress dialog.
        cancelBooking(bookingId);
        return true;
    }

    /**
     * Add a new card to the user's profile with the help of the card ID and label.
     *
     * @param cardId   card id from amadeus booking returned after successful booking with amadeus
     * @param label    friendly name of the credit card
     * @param currency the currency selected for the payment
     */
    private void addCardToProfile(String cardId,
                                  final String label,
                                  final String currency) {
        // Builds the request from the card id, label and currency; load() sends it, and the
        // listener reports back asynchronously.
        CardRequestTask.addCard(
                new AddCardToProfileRequestModel(cardId, label, currency),
                new CardRequestTask.CardListener() {
                    @Override
                    public void onSuccess() {
                        // Card added successfully but no action is required.
                    }

                    @Override
                    public void onError(NetworkErrorModel error, boolean wasCancelled) {
                        // The response can arrive after the fragment is detached, and
                        // getActivity() and getString() need an attached fragment, so the callback
                        // stops here.
                        if (!isAdded()) {
                            return;
                        }
                        // Prefers the server's non-empty user message and otherwise uses the local
                        // failure string; 5 is the duration passed to
                        // showLoadingMessageForSeconds.
                        if (error != null && error.getUserMessage() != null && !error.getUserMessage().isEmpty()) {
                            ((Main) getActivity()).showLoadingMessageForSeconds(error.getUserMessage(), "D360PaymentWebView", null, 5);
                        } else {
                            ((Main) getActivity()).showLoadingMessageForSeconds(getString(R.string.failed_to_add_card), "D360PaymentWebView", null, 5);
                        }
                    }
                }
        ).load();
    }

    /**
     * Cancel the ongoing booking
     *
     * @param offerId Offer id of the flight
     */
    @Override
    public void cancelBooking(final String offerId) {
        // Assumes the host activity is Main. The progress dialog is shown with cancel disabled,
        // and the stored payment-options-fetched flag is cleared before the release request
        // starts.
        final Main main = (Main) getActivity();
        // Show a progress dialog, no cancel
        main.showProgress(null, getString(R.string.please_wait), false);
        SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(false);

        // On success the progress is hidden and showLoginScreen runs. On error a status of 100
        // calls fetchBooking for the same offer. Any other error shows the server's title and
        // message, falling back to generic strings when they are empty, and a null error shows a
        // start-over alert; all of these dialogs lead to CepFragment.
        new ReleaseProductTask(offerId, new ReleaseProductTask.ReleaseProductListener() {

            @Override
            public void onReleased() {
                // Stops if the fragment has been detached, because hideProgress goes through
                // getActivity().
                if (!isAdded()) {
                    return;
                }
                ((Main) getActivity()).hideProgress();

                PaymentWebFragment.this.showLoginScreen();
            }

            @Override
            public void onError(NetworkErrorModel error, boolean wasCanceled) {
                if (!isAdded()) {
                    return;
                }
                ((Main) getActivity()).hideProgress();

                // Present the error
                if(error != null) { // show error with action
                    if (error.getStatusCode() == 100) {
                        PaymentWebFragment.this.fetchBooking(offerId);
                    } else
                        PaymentWebFragment.this.showMessageWithAction((error.getUserMessageTitle() != null && !error.getUserMessageTitle().isEmpty()) ? error.getUserMessageTitle() : requireContext().getString(R.string.generic_error_title),
                                (error.getUserMessage() != null && !error.getUserMessage().isEmpty()) ? error.getUserMessage() : requireContext().getString(R.string.generic_error_message),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        PaymentWebFragment.this.navigateTo("CepFragment", true);
                                    }
                                });
                }
                else { // show fallback dialog when no error
                    PaymentWebFragment.this.showAlertDialog(getString(R.string.generic_error_title),
                            getString(R.string.generic_error_message),
                            getString(R.string.start_over),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    PaymentWebFragment.this.navigateTo("CepFragment", true);
                                }
                            });
                }
            }

        }).load();
    }

    @Override
    public String getTitle2() {
        return getString(R.string.payment_details);
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {

    }

    /**
     * Wraps the stylesheet in a javascript: URL that creates a style element and appends it to the
     * document head. The CSS is pasted unescaped inside a double-quoted script string, so the
     * asset must contain no double quotes, backslashes or line breaks for the script to parse.
     */
    private void injectCss() {
        try {
            String css = readCss();
            String js = "javascript:var css =\"" + css + "\", head = document.head || document.getElementsByTagName(\"head\")[0], \n" +
                    "    style = document.createElement(\"style\");\n" +
                    "\n" +
                    "style.type = \"text/css\";\n" +
                    "if (style.styleSheet){ \n" +
                    "    style.styleSheet.cssText = css; \n" +
                    "} else { \n" +
                    "    style.appendChild(document.createTextNode(css)); \n" +
                    "} \n" +
                    "head.appendChild(style);";
            webView.loadUrl(js);
        } catch (IOException e) {
            // An IOException from reading the asset is only printed, and the page stays unstyled.
            e.printStackTrace();
        }
    }

    /**
     * Opens the asset, sizes a buffer from available(), reads it once, closes the stream and
     * decodes the bytes as UTF-8. An IOException from open or read goes to injectCss.
     */
    private String readCss() throws IOException {
        InputStream is = getActivity().getAssets().open("app_js/amadeusweb.css");
        int size = is.available();

        byte[] buffer = new byte[size];

        is.read(buffer);

        is.close();

        return new String(buffer, "UTF-8");
    }

    /**
     * The same string is used as the message tag and log tag elsewhere in this class.
     */
    @Override
    public String getScreenName2() {
        return "D360PaymentWebView";
    }
}
