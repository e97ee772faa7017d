/*
 * Runs a secure card check in a WebView, then either completes or releases the booking.
 * onViewCreated stores the offer id as bookingId, builds a form-encoded body from the argument's
 * post data and POSTs it to the argument's URL. The WebViewClient watches navigations: an
 * app-scheme security_check redirect either calls confirmPayment with its CheckoutId or shows a
 * failure dialog, and BankID intent links are handed to the BankID app. confirmPayment calls
 * repository.paySecure off the main thread and shows the confirmation. Most failures end in
 * cancelBooking, which releases the product and navigates away, and both flows show and hide
 * progress on the Main activity.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.net.requests.booking.ReleaseProductTask;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.PayResponseModel;

public class SecurePaymentFragment extends BookingPaymentFragment {

    /**
     * Set by initWebView, which must run before the POST in onViewCreated.
     */
    private WebView webView;

    public static SecurePaymentFragment newInstance(String offerId, String dcpId, PayResponseModel.SecurePaymentModel paymentModel) {
        Bundle bundle = new Bundle();
        bundle.putString("OFFER_ID", offerId);
        bundle.putString("DCP_ID", dcpId);
        bundle.putParcelable("SECURE_PAY_RESPONSE", paymentModel);
        SecurePaymentFragment fragment = new SecurePaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amadeus_web_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Kept on the fragment because the WebView callbacks and isPublicScreen later confirm
            // or release this booking.
            bookingId = getArguments().getString("OFFER_ID");
            PayResponseModel.SecurePaymentModel paymentModel = getArguments().getParcelable("SECURE_PAY_RESPONSE");
            initWebView(view);
            if (paymentModel != null) {
                String url = paymentModel.getUrl();
                StringBuilder stringBuilder = new StringBuilder();
                // Each pair is appended as key=encodedValue&, and only the values are URL-encoded.
                // For example, pairs (a, "x y") and (b, "z") give "a=x+y&b=z&", and the last "&"
                // is cut off below.
                for (PayResponseModel.PostData postData : paymentModel.getPostData()) {
                    try {
                        stringBuilder.append(postData.getKey()).append("=").append(URLEncoder.encode(postData.getValue(), "UTF-8")).append("&");
                    } catch (UnsupportedEncodingException e) {
                        // A pair whose value fails to encode is left out of the body.
                        e.printStackTrace();
                    }
                }
                // Drops the "&" added after the last pair.
                String postData = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
                // postUrl makes the WebView submit the body as a POST request to url.
                webView.postUrl(url, postData.getBytes());
            }
        } else {
            // Without arguments there is no booking to pay, so the dialog's button navigates to
            // "CepFragment".
            showMessageWithAction(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.generic_error_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    navigateTo("CepFragment", true);
                }
            });
        }
    }

    private void initWebView(View view) {
        webView = (WebView) view.findViewById(R.id.web_view);
        // Enables JavaScript, DOM storage and database storage for the hosted payment page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.logDebug("SecurePaymentWebView", "onPageFinished: " + url);
                // The WebView becomes visible only after a page has finished loading.
                webView.setVisibility(View.VISIBLE);
                dismissMessage("SecurePaymentWebView");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // From API 23 (M) a failed main-frame load is handled here. Below that, the older
                // overload handles it. The failure dialog's button releases the booking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    showMessageWithAction(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.payment_failed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelBooking(bookingId);
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and up, the newer overload's super call forwards main-frame errors to
                // this one. This version check therefore keeps a single dialog per failure.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showMessageWithAction(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.payment_failed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelBooking(bookingId);
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebResourceRequest.getUrl is used from API 21 on. Returning false lets the
                // WebView load the URL itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return handleUri(request.getUrl());
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older WebView versions send navigations through this String overload.
                return handleUri(Uri.parse(url));
            }

            private boolean handleUri(Uri uri) {
                // Every app-scheme URL is consumed, so the WebView never tries to load it. Only
                // the security_check host acts on it.
                if ("sasmobileappapi".equals(uri.getScheme())) {
                    if ("security_check".equals(uri.getHost())) {
                        String status = uri.getQueryParameter("Status");
                        String checkoutId = uri.getQueryParameter("CheckoutId");
                        // Status must be exactly "Success". A missing or different status shows
                        // the failure dialog, whose button releases the booking. The CheckoutId is
                        // passed on as the dcp id.
                        if ("Success".equals(status)) {
                            confirmPayment(bookingId, checkoutId);
                        } else {
                            showMessageWithAction(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.payment_failed), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelBooking(bookingId);
                                }
                            });
                        }
                    }
                    return true;
                } else if ("intent".equalsIgnoreCase(uri.getScheme())) {
                    // The intent data sits in the URI fragment, for example
                    // "Intent;scheme=bankid;package=x.y;end", which yields scheme "bankid" and
                    // package "x.y".
                    IntentInfo intentInfo = parseIntentUri(uri.getFragment());
                    if ("bankid".equalsIgnoreCase(intentInfo.getScheme())) {
                        startBankIdIntent(intentInfo);
                        return true;
                    }
                }

                // Any other URL, including intent links that are not for BankID, is loaded by the
                // WebView.
                return false;
            }
        });
    }

    private void startBankIdIntent(IntentInfo intentInfo) {
        Intent intent = new Intent();
        // The package comes from the intent link. If the link had none, it is null, and any app
        // that handles the bankid scheme may open the intent.
        intent.setPackage(intentInfo.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        // A fixed BankID URI with redirect=null is sent, not the data from the link.
        intent.setData(Uri.parse("bankid://www.bankid.com?redirect=null"));
        launchIntent(intent);
    }

    private void launchIntent(Intent intent) {
        // Checking resolveActivity first means a missing BankID app is only logged, rather than
        // startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            AppLogger.logDebug("SecurePaymentWebView", "No Intent available to handle BANKID action");
        }
    }

    // Reads the scheme and package from the fragment of an intent:// URI
    private IntentInfo parseIntentUri(String intentUri) {
        IntentInfo intentInfo = new IntentInfo();
        try {
            // Parts without "=", such as "Intent" and "end", are skipped. A value is the text
            // between the first and second "=".
            for (String string : intentUri.split(";")) {
                if (string.contains("=")) {
                    String[] params = string.split("=");
                    String key = params[0];
                    // A part ending in "=" splits into a single element, so params[1] throws. The
                    // catch below then stops the loop, keeping any fields already set.
                    String value = params[1];
                    if ("scheme".equalsIgnoreCase(key)) {
                        intentInfo.setScheme(value);
                    } else if ("package".equalsIgnoreCase(key)) {
                        intentInfo.setPackageName(value);
                    }
                }
            }
        } catch (Exception e) {
            // A null fragment also lands here. The returned IntentInfo then has null fields, which
            // handleUri treats as not BankID.
            AnalyticsWrapper.getInstance().sendError("Third Party Payment", String.format("Failed to parse [%s]", intentUri));
        }
        return intentInfo;
    }

    @Override
    public boolean isPublicScreen() {
        // Querying this releases the current booking as a side effect before answering true.
        cancelBooking(bookingId);
        return true;
    }

    public void confirmPayment(final String offerId, final String dcpId) {
        // The cast assumes the host activity is Main.
        if (getActivity() != null) {
            ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        }

        // The request runs on the io scheduler and its results arrive on the main thread. The
        // subscription is added to the fragment's disposables.
        disposables.add(repository.paySecure(offerId, dcpId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object confirmationResponseModel) throws Exception {
                        onConfirmation((D360ConfirmationResponseModel) confirmationResponseModel);
                    }

                    public void onConfirmation(final D360ConfirmationResponseModel confirmationResponseModel) {
                        // Skips UI work when the result arrives after the fragment is detached.
                        if (isAdded()) {
                            if (getActivity() != null)
                                ((Main) getActivity()).hideProgress();
                            showConfirmation(confirmationResponseModel);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        onFailure((Throwable) throwable);
                    }

                    public void onFailure(final Throwable throwable) {
                        if (isAdded()) {
                            if (getActivity() != null) {
                                ((Main) getActivity()).hideProgress();
                            }
                            // Default action for the error dialogs below: release the booking.
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    cancelBooking(offerId);
                                }
                            };
                            // Only the first timeout is retried, because retryCount becomes 1 and
                            // this file never lowers it. A later timeout falls through to the last
                            // branch, whose dialog releases the booking.
                            if (throwable instanceof SocketTimeoutException && retryCount < 1) {
                                retryCount++;
                                confirmPayment(offerId, dcpId);
                            } else if (throwable instanceof NetworkException) {
                                NetworkErrorModel errorModel = ((NetworkException) throwable).getNetworkErrorModel();
                                if (errorModel != null) {
                                    // Status 418 swaps the action so the dialog navigates to
                                    // "CepFragment" instead of releasing the booking.
                                    if (errorModel.getStatusCode() == 418) {
                                        clickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                navigateTo("CepFragment", true);
                                            }
                                        };
                                    }
                                    // The server's title and message are used when non-empty;
                                    // otherwise generic local texts are shown.
                                    showMessageWithAction(errorModel.getUserMessageTitle() != null && !errorModel.getUserMessageTitle().isEmpty() ? errorModel.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
                                            errorModel.getUserMessage() != null && !errorModel.getUserMessage().isEmpty() ? errorModel.getUserMessage() : getResources().getString(R.string.payment_failed),
                                            clickListener);
                                } else {
                                    showMessageWithAction(getResources().getString(R.string.generic_error_title), getResources().getString(R.string.payment_failed), clickListener);
                                }
                            } else {
                                // Any other error shows a plain alert whose OK button releases the
                                // booking.
                                showAlertDialog(getResources().getString(R.string.generic_error_title),
                                        getResources().getString(R.string.payment_failed),
                                        getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelBooking(offerId);
                                            }
                                        });
                            }
                        }
                    }
                }));
    }

    @Override
    public void cancelBooking(String bookingId) {
        if (getActivity() != null) {
            ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        }
        // Clears the payment-options-fetched flag before sending the release request.
        SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(false);
        // Both callbacks check isAdded before touching the activity or navigating.
        new ReleaseProductTask(bookingId, new ReleaseProductTask.ReleaseProductListener() {
            @Override
            public void onReleased() {
                if (isAdded()) {
                    ((Main) getActivity()).hideProgress();
                    // After a successful release, the user is taken to "D360RecapFragment".
                    navigateTo("D360RecapFragment", true);
                }
            }

            @Override
            public void onError(NetworkErrorModel errorModel, boolean retry) {
                if (isAdded()) {
                    ((Main) getActivity()).hideProgress();
                    if (errorModel != null) {
                        // Status 100 leads to fetchBooking for this id instead of an error dialog.
                        if (errorModel.getStatusCode() == 100) {
                            fetchBooking(bookingId);
                        } else {
                            showMessageWithAction(errorModel.getUserMessageTitle() != null && !errorModel.getUserMessageTitle().isEmpty() ? errorModel.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
                                    errorModel.getUserMessage() != null && !errorModel.getUserMessage().isEmpty() ? errorModel.getUserMessage() : getResources().getString(R.string.generic_error_message),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            navigateTo("CepFragment", true);
                                        }
                                    });
                        }
                    } else {
                        // Without an error model, a generic alert is shown, and its button also
                        // navigates to "CepFragment".
                        showAlertDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                navigateTo("CepFragment", true);
                            }
                        });
                    }
                }
            }
        }).load();
    }

    @Override
    public String getTitle2() {
        return getString(R.string.payment_details);
    }

    @Override
    public String getScreenName2() {
        return "SecurePaymentWebView";
    }

    /**
     * Holds the scheme and package read by parseIntentUri. Either stays null when its key is
     * absent.
     */
    private static class IntentInfo {
        private String scheme;
        private String packageName;

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
