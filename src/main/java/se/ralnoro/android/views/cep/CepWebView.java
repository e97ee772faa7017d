/*
 * Embeds a web flow that talks to the app by navigating to URIs of a custom API scheme, which are
 * intercepted instead of loaded. The web client routes each such URI by host to a handler that
 * parses its query into a key/value map and passes it to the TrackingListener. Page lifecycle
 * callbacks hide the view while a page loads and show it when loading finishes. In each of those
 * callbacks, the listener is either flushed or told to pause or finish, depending on whether it
 * reports tracking. After every page, injected JavaScript raises an alert that the chrome client
 * turns into the back-navigation flag read by canGoBack. setCallBack must be called before any
 * page loads, because the client callbacks use the listener without a null check.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import se.ralnoro.android.R;
import se.ralnoro.android.callbacks.airport.TrackingListener;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.OpenExtBrowserHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.views.webviews.SasWebView;

/**
 * Class extends the WebView class.
 * Needed in order to get back-button to function while using the webview.
 * Also adds URI interceptors for handling app-webview interaction.
 */
public class CepWebView extends SasWebView {
    /**
     * Hosts are compared with case-sensitive equals against Uri.getHost(), so a link to the API
     * scheme with host "init" matches, but one with "Init" does not.
     */
    private final String initHost = "init";
    private final String errorHost = "error";
    private final String bookHost = "book";
    private final String setCcDefaultHost = "setCCDefault";
    private final String compareBenefitsHost = "compareBenefits";
    private final String openExtBrowserHost = "openExtBrowser";
    /**
     * Starts false, so back navigation stays with the app until a loaded page reports a wdsBack
     * function or setCanGoBack is called.
     */
    private boolean canGoBackFlag = false;
    private TrackingListener callBack;
    /**
     * Filled only by handleSetCcDefault, which clears it first: slot 0 holds a Boolean default
     * flag and slot 1 the ccId string.
     */
    private HashMap<Integer, Object> pendingData = new HashMap<>();

    private long lastPageStartTime = 0;

    AlertDialog alertDialog;
    public CepWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pendingData = new HashMap<>();
        // An ARGB value of 0x00000000 is fully transparent, so whatever lies behind the view shows
        // until the page paints.
        setBackgroundColor(0x00000000);
        WebSettings settings = getSettings();

        // Stops the WebView from offering to store passwords typed into the page's forms.
        settings.setSavePassword(false);
        // Required for the javascript: URLs injected in onPageFinished and for the alert messages
        // they raise.
        settings.setJavaScriptEnabled(true);
        this.requestFocus(FOCUS_DOWN);
        setWebChromeClient(new CepChromeClient());
        setWebViewClient(new CepWebViewClient());
    }

    public void setCallBack(TrackingListener callBack) {
        this.callBack = callBack;
    }

    /**
     * A URI without a scheme makes getScheme() return null and this throws; handleApiUri catches
     * that and lets the WebView load the URL normally.
     */
    private boolean isApiUri(Uri uri) {
        return uri.getScheme().equals("sasmobileappapi");
    }

    /**
     * Like the other host predicates, any exception, for example from a null host, is logged and
     * reported as false.
     */
    private boolean isInitUri(Uri uri) {
        try {
            if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals(initHost)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isErrorUri(Uri uri) {
        try {
            if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals(errorHost)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isBookUri(Uri uri) {
        try {
            if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals(bookHost)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    private boolean isSetCcDefaultUri(Uri uri) {
        try {
            if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals(setCcDefaultHost)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isCompareBenefitsUri(Uri uri) {
        try {
            if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals(compareBenefitsHost)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if uri scheme is sasmobileappapi and host is openExtBrowser
     *
     * @param uri uri to check
     * @return true if uri scheme is sasmobileappapi and host is openExtBrowser, otherwise false
     */
    private boolean isOpenExtBrowserUri(Uri uri) {
        try {
            if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals(openExtBrowserHost)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Trace: for the query "ccId=42&default=true", definitions becomes {ccId=42, default=true} and
     * isDefault is true, so pendingData ends as {0=true, 1="42"}. For "default=false" alone it
     * ends as {0=false}. With no query it stays empty after the clear.
     */
    private void handleSetCcDefault(Uri uri) {
        if (pendingData != null) {
            pendingData.clear();
        }

        boolean isDefault = false;
        HashMap<String, String> definitions = new HashMap<>();

        String query = null;
        if ((query = uri.getQuery()) != null) {
            String[] split = query.split("&");
            for (String s : split) {
                // A pair without "=" or with a second "=" in its value does not split into exactly
                // two parts and is skipped.
                String[] kvPair = s.split("=");
                if (kvPair.length == 2) {
                    String key = kvPair[0];
                    String value = kvPair[1];
                    if (key.equalsIgnoreCase("default")) {
                        definitions.put(key, value);
                        if (Boolean.parseBoolean(value)) {
                            isDefault = true;
                        }
                    } else if (key.equalsIgnoreCase("ccId")) {
                        definitions.put(key, value);
                    }
                }
            }
        }

        // Slot 0 is rewritten for each stored key and is true if any default=true pair was seen.
        // Slot 1 holds the ccId value when one was given.
        for (String key : definitions.keySet()) {
            String value = definitions.get(key);
            if (isDefault) {
                pendingData.put(0, true);
                if (key.equalsIgnoreCase("ccId"))
                    pendingData.put(1, value);
            } else {
                pendingData.put(0, false);
                if (key.equalsIgnoreCase("ccId"))
                    pendingData.put(1, value);
            }
        }
    }

    /**
     * Keeps only the cvv and cvvDigit keys; other pairs are dropped.
     */
    private void handleCvv(Uri uri) {
        HashMap<String, String> data = new HashMap<>();

        String query = null;
        if ((query = uri.getQuery()) != null) {
            String[] split = query.split("&");
            for (String s : split) {
                String[] kvPair = s.split("=");
                if (kvPair.length == 2) {
                    String key = kvPair[0];
                    String value = kvPair[1];
                    if (key.equalsIgnoreCase("cvv")) {
                        data.put(key, value);
                    } else if (key.equalsIgnoreCase("cvvDigit")) {
                        data.put(key, value);
                    }
                }
            }
            // The listener is called only when the URI has a query; a bare link to the book host
            // produces no transaction.
            callBack.trackTransaction(data);
        }
    }

    /**
     * Collects the pageCode, step and title parameters; keys match case-insensitively but are
     * stored with the spelling used in the URI.
     */
    private void handleInitData(Uri uri) {
        HashMap<String, String> data = new HashMap<>();

        AppLogger.logDebug("CepWebView", "saveInitData: " + uri.toString());
        String query = null;
        if ((query = uri.getQuery()) != null) {
            String[] split = query.split("&");
            for (String s : split) {
                String[] kvPair = s.split("=");
                if (kvPair.length == 2) {
                    String key = kvPair[0];
                    String value = kvPair[1];
                    if (key.equalsIgnoreCase("pageCode")) {
                        data.put(key, value);
                    } else if (key.equalsIgnoreCase("step")) {
                        data.put(key, value);
                    } else if (key.equalsIgnoreCase("title")) {
                        data.put(key, value);
                    }
                }
                else if (kvPair.length == 3) {
                    String key = kvPair[0];
                    String value = kvPair[1];
                    String qtyIpartQty = kvPair[2];

                    String[] valueSplit = value.split("×");
                    if (valueSplit.length == 2) {
                        String partName = valueSplit[0];
                    }
                }
            }
        }
        // Called even when the URI has no query, so the listener then receives an empty map.
        callBack.trackEvent(data);
    }

    /**
     * Collects pageCode, errorCode, errorMessage and blocking; unlike handleInitData, the listener
     * is not called when the query is absent.
     */
    private void handleErrorData(Uri uri) {
        HashMap<String, String> data = new HashMap<>();

        String query = null;
        query = uri.getQuery();
        AppLogger.logDebug("CepWebView", "saveErrorData: " + query);
        if (query != null) {
            String[] split = query.split("&");
            for (String s : split) {
                String[] kvPair = s.split("=");
                if (kvPair.length == 2) {
                    String key = kvPair[0];
                    String value = kvPair[1];
                    if (key.equalsIgnoreCase("pageCode")) {
                        data.put(key, value);
                    } else if (key.equalsIgnoreCase("errorCode")) {
                        data.put(key, value);
                    } else if (key.equalsIgnoreCase("errorMessage")) {
                        data.put(key, value);
                    } else if (key.equalsIgnoreCase("blocking")) {
                        data.put(key, value);
                    }
                }

            }

            callBack.trackScreenEvent(data);
        }
    }

    @Override
    public boolean canGoBack() {
        // Both conditions are needed: with the flag false this returns false even when WebView
        // history exists, so back presses are handled outside the page.
        return canGoBackFlag && super.canGoBack();
    }

    /**
     * Intercepts the alerts raised by the script injected in onPageFinished; every other alert
     * keeps the default WebChromeClient handling.
     */
    private class CepChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            if (message.startsWith("sasmobileappapi")) {
                // substring(15) drops the 15-character scheme name, so the message
                // "<scheme>/wdsBack" leaves "/wdsBack". Any other suffix leaves the flag
                // unchanged.
                if (message.substring(15).equals("/wdsBack"))
                    canGoBackFlag = true;
                if (message.substring(15).equals("/noWdsBack"))
                    canGoBackFlag = false;
                // Confirming and returning true ends the JavaScript alert call without showing a
                // dialog to the user.
                result.confirm();
                return true;
            } else
                return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Shows nothing unless a listener is set and reports isEnabled, and never stacks a second
     * dialog over one still showing. The text depends on network availability at the time it is
     * built. Because the dialog is not cancelable, OK is the only way out, and it calls
     * onTrackingStopped.
     */
    public void showErrorDialog() {
        if (callBack != null && callBack.isEnabled()) {
            if (alertDialog == null || !alertDialog.isShowing() )  {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(ConnectivityHelper.isNetworkAvailable() ? getContext().getString(R.string.we_failed) : getContext().getString(R.string.error_dialog_title));
                builder.setMessage(ConnectivityHelper.isNetworkAvailable() ? getContext().getString(R.string.general_error) : getContext().getString(R.string.error_dialog_body_text));
                builder.setCancelable(false);

                builder.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onTrackingStopped();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    private void notifyLoadStarted() {
        // Notify tracking
        callBack.onPause();
    }

    private void notifyLoadFinished() {
        // Notify tracking
        callBack.onFinish();
    }

    /**
     * The value holds only until the next page finishes, when the injected probe sets it again.
     */
    public void setCanGoBack(boolean b) {
        canGoBackFlag = b;
    }

    private class CepWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.logDebug("CepWebView", "onReceivedError" + errorCode + " " + description + " " + failingUrl);
            // The view stays hidden after an error, since only onPageFinished makes it visible
            // again, and only when not tracking.
            setVisibility(GONE);
            if (callBack.isTracking())
                callBack.flush();
            else {
                notifyLoadFinished();
                showErrorDialog();
            }
        }

        /**
         * Called if authentication is requested; the request is ignored.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            lastPageStartTime = 0;
            // Hides the page until it has finished loading; onPageFinished restores visibility
            // only when the listener is not tracking.
            setVisibility(View.GONE);
            if (callBack.isTracking())
                callBack.flush();
            else
                notifyLoadStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Probes whether the page defines a wdsBack function and reports the result through an
            // alert, which CepChromeClient turns into canGoBackFlag.
            loadUrl("javascript:if (typeof wdsBack !== 'function') { alert('sasmobileappapi/noWdsBack') } else {alert('sasmobileappapi/wdsBack')}");
            // On API 21 and later, pages using a jQuery Mobile version below 1.4 get no transition
            // animation on back page changes. The version is compared as a string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                loadUrl("javascript:$(document).on('pagebeforechange', function (e, data) {if ($.mobile.version < '1.4' && data.options.direction == 'back'){data.options.transition = 'none';}});");
            if (callBack.isTracking())
                callBack.flush();
            else {
                notifyLoadFinished();
                AppLogger.logDebug("CepWebView", "OnPageFinished: " + url);
                CepWebView.this.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true cancels the WebView's own load; both overloads share the same
            // routing.
            return handleApiUri(request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleApiUri(Uri.parse(url));
        }

        /**
         * Any URI with the API scheme is consumed, even one with an unknown host, so it never
         * loads as a page. Other URIs return false and load normally. An exception while checking
         * or handling returns false.
         */
        private boolean handleApiUri(Uri uri) {
            try {
                if(isApiUri(uri))
                {
                    // Only the host is logged; the query may carry card data
                    AppLogger.logDebug("CepWebView", "CEP shouldOverrideUrlLoading: SAS API " + uri.getHost() );
                    if(isInitUri(uri))
                        handleInitData(uri);
                    else if(isErrorUri(uri))
                        handleErrorData(uri);
                    else if(isBookUri(uri))
                        handleCvv(uri);
                    else if(isSetCcDefaultUri(uri))
                        handleSetCcDefault(uri);
                    else if(isCompareBenefitsUri(uri))
                        onRetry();
                    else if(isOpenExtBrowserUri(uri)) {
                        AppLogger.logDebug("CepWebView", "machesExternalBrowser: " + uri);
                        openExternalBrowser(uri);
                    }
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Reached through links to the compareBenefits host, and signals the listener that
         * tracking has started.
         */
        private void onRetry() {
            callBack.onTrackingStarted();
        }

        /**
         * Open external browser.
         * @param uri uri to open
         */
        private void openExternalBrowser(Uri uri) {
            OpenExtBrowserHelper.openExternal(uri, new OpenExtBrowserHelper.UrlCallback() {
                @Override
                public void onUrlReady(String preparedUrl, HashMap<String, String> params) {
                    callBack.trackEventWithLabel(params, preparedUrl);
                }
            });
        }
    }
}
