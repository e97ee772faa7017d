/*
 * A transparent, JavaScript-enabled web view that loads an info page and reports its load
 * lifecycle to a Callback. The inner client tracks loading and loadFailed across onPageStarted,
 * onReceivedError and onPageFinished. After a clean finish it pushes version, date and currency
 * into the page by script. Links starting with tel open the dialer, and links on the app API
 * scheme are kept in the view. Of those, the ones on the openExtBrowser host go to a helper, and
 * its result reaches the callback as a deep link; all other links load normally.
 */
package se.ralnoro.android.views.webviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.OpenExtBrowserHelper;
import se.ralnoro.android.misc.AppLogger;

public class InfoWebView extends SasWebView {
    /**
     * Must be set with setCallBack before any page loads, since every client callback uses it
     * directly.
     */
    private Callback callback;
    /**
     * Set through setClearHistory and used up at the next onPageFinished, so history is cleared
     * once the new page is in place.
     */
    private boolean clearHistoryPending;
    /**
     * Reset at each page start and set by onReceivedError, so that onPageFinished can choose the
     * error branch.
     */
    private boolean loadFailed;
    /**
     * True from onPageStarted until onPageFinished.
     */
    private boolean loading = false;
    private final String TAG = "InfoWebView";
    private final String apiScheme = "sasmobileappapi";
    private final String externalBrowserHost = "openExtBrowser";
    private final String urlParam = "url";

    public interface Callback {
        boolean isOfflineShown();

        void onDeepLink(HashMap<String, String> parameters, String url);

        void onLoadStarted();

        void onLoadFinished();

        void onShowErrorPage();

        void onShowOffline();

        void hideProgress();
    }

    private class InfoWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marked before the view is hidden, so a later onPageFinished for the same load also
            // takes the error branch and does not inject version info.
            InfoWebView.this.loadFailed = true;
            AppLogger.logDebug(InfoWebView.this.TAG, "on ReceivedError" + errorCode + " " + description + " " + failingUrl);
            InfoWebView.this.setVisibility(View.GONE);
            // When the offline screen is showing, it takes precedence over the error page.
            if (InfoWebView.this.callback.isOfflineShown()) {
                InfoWebView.this.callback.onShowOffline();
            } else {
                InfoWebView.this.notifyLoadFinished();
                InfoWebView.this.callback.onShowErrorPage();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            AppLogger.logDebug(InfoWebView.this.TAG, "onReceivedHttpAuthRequest");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Called before loading is set to true, so when a load has several page starts, only
            // the first one reaches onLoadStarted.
            InfoWebView.this.notifyLoadStarted();
            InfoWebView.this.loading = true;
            InfoWebView.this.loadFailed = false;
            if (InfoWebView.this.callback.isOfflineShown()) {
                InfoWebView.this.callback.onShowOffline();
            }
            AppLogger.logDebug(InfoWebView.this.TAG, "onPageStarted: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cleared before the callbacks below, so the next onPageStarted notifies onLoadStarted
            // again.
            InfoWebView.this.loading = false;
            super.onPageFinished(view, url);
            InfoWebView.this.callback.hideProgress();
            AppLogger.logDebug(InfoWebView.this.TAG, "OnPageFinished: " + url);
            if (InfoWebView.this.clearHistoryPending) {
                InfoWebView.this.clearHistory();
                InfoWebView.this.clearHistoryPending = false;
            }
            // There are three outcomes, in priority order: the offline screen, the error page
            // after onReceivedError, or a clean load that gets the version script. Each one
            // reports onLoadFinished.
            if (InfoWebView.this.callback.isOfflineShown()) {
                InfoWebView.this.notifyLoadFinished();
                InfoWebView.this.callback.onShowOffline();
            } else if (InfoWebView.this.loadFailed) {
                InfoWebView.this.notifyLoadFinished();
                InfoWebView.this.callback.onShowErrorPage();
            } else {
                InfoWebView.this.updateVersionInfo();
                InfoWebView.this.notifyLoadFinished();
            }
        }

        private void handleDeepLink(Uri uri) {
            // The URL and map that the helper reports to onUrlReady are forwarded to the
            // callback's onDeepLink, with the map first.
            OpenExtBrowserHelper.openExternal(uri, new OpenExtBrowserHelper.UrlCallback() {
                @Override
                public void onUrlReady(String url, HashMap<String, String> hashMap) {
                    InfoWebView.this.callback.onDeepLink(hashMap, url);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldHandleUrl(request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldHandleUrl(Uri.parse(url));
        }

        /**
         * Returning true stops the WebView from loading the URL, and false lets it load normally.
         * For example, tel:123 opens the dialer and returns true, and an https link returns false.
         * Any API-scheme link returns true even when its host is not openExtBrowser, so such links
         * never navigate. An exception, such as one from a URI without a scheme, falls back to
         * false.
         */
        private boolean shouldHandleUrl(Uri uri) {
            try {
                if (uri.toString().startsWith("tel")) {
                    InfoWebView.this.getContext().startActivity(new Intent("android.intent.action.DIAL", uri));
                    return true;
                } else if (!InfoWebView.this.isApiUri(uri)) {
                    return false;
                } else {
                    AppLogger.logDebug(InfoWebView.this.TAG, "shouldOverrideUrlLoading: " + uri);
                    if (isExternalBrowserUrl(uri)) {
                        AppLogger.logDebug(InfoWebView.this.TAG, "machesExternalBrowser: " + uri);
                        handleDeepLink(uri);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Scheme and host must match exactly and case-sensitively: the API scheme together with
         * the openExtBrowser host.
         */
        private boolean isExternalBrowserUrl(Uri uri) {
            boolean result = false;
            try {
                if (uri.getScheme().equals("sasmobileappapi") && uri.getHost().equals("openExtBrowser")) {
                    result = true;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private class InfoWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    private boolean isApiUri(Uri uri) {
        return uri.getScheme().equals("sasmobileappapi");
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    /**
     * Password saving is turned off. JavaScript is turned on, which the setVersion script run
     * after each clean load needs.
     */
    public InfoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        setWebChromeClient(new InfoWebChromeClient());
        setWebViewClient(new InfoWebViewClient());
    }

    public void loadInfo() {
        loadUrl("https://content.example/mgw/content/info");
    }

    // Passes app version, date and currency to the loaded page's setVersion script
    private void updateVersionInfo() {
        String version = "";
        String buildDate = "";
        String currency = "";
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            buildDate = "Mon 31 May";
            currency = SharedPreferenceHelper.getInstance().getCurrency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each value sits inside a single-quoted JavaScript string literal. If a step in the try
        // block throws, that value and the later ones stay empty strings.
        String code = "javascript:setVersion('" + version + "','" + buildDate + "','" + currency + "')";
        AppLogger.logDebug(this.TAG, code);
        loadUrl(code);
    }

    private void notifyLoadStarted() {
        if (!this.loading) {
            this.callback.onLoadStarted();
        }
    }

    private void notifyLoadFinished() {
        this.callback.onLoadFinished();
    }

    /**
     * Takes effect at the next onPageFinished, not immediately.
     */
    public void setClearHistory(boolean clearHistory) {
        this.clearHistoryPending = clearHistory;
    }
}
