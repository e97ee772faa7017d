/*
 * A transparent, JavaScript-enabled web view for the traveler site that talks with its page in
 * both directions. Links on the app API scheme carry messages from the page, and script alerts
 * carry the page's replies. A title message starts two scripted requests, and their menu and
 * search replies come back through onJsAlert to the Callback. Shared fields lastUrl, hasError,
 * userTouched and progressShown decide when the progress, navigation and error callbacks fire.
 * Links on the traveler host stay in the view with the API flag parameter added, and every other
 * link goes to the callback as external.
 */
package se.ralnoro.android.views.webviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Iterator;

import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.SasTravelerMenuModel;

public class SasTravelerWebView extends SasWebView {
    /**
     * Must be set before the view loads a page or is touched, since every client and the touch
     * listener use it directly.
     */
    private Callback callback;
    /**
     * Set by onReceivedError and cleared at the next page start, after that start has used it for
     * the progress flag.
     */
    private boolean hasError;
    /**
     * URL of the last finished page. It is null until the first finish, so the very first page
     * start shows no progress.
     */
    private String lastUrl;
    private final String menuAction = "sasapp_menu";
    /**
     * Makes sure showProgress calls onProgressChanged only once until hideProgress resets it.
     */
    private boolean progressShown;
    private final String searchAction = "sasapp_search";
    private final String TAG = "SasTravelerWebView";
    private final String apiScheme = "sasmobileappapi";
    private final String travelerHost = "magazine.example";
    /**
     * Set on a finger-down and cleared when a page finishes, so onNavigated reports only
     * navigations that follow a touch.
     */
    private boolean userTouched;

    public interface Callback {
        boolean isLoading();

        void onExternalUrl(Uri uri);

        void onMenuLoaded(ArrayList<SasTravelerMenuModel> arrayList);

        void onNavigated(boolean z);

        void onProgressChanged(boolean loading);

        void onSearchQuery(String query);

        void onShowError();

        void onShowLoading();

        void onTitleChanged(String title);

        void onUserTouch();

        void hideProgress();
    }

    private class SasTravelerChromeClient extends WebChromeClient {
        // The page answers menu and search requests through alerts prefixed with the request marker
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (!TextUtils.isEmpty(message)) {
                AppLogger.logDebug(SasTravelerWebView.this.TAG, "onJsAlert message: " + message);
                // An alert of sasapp_menu followed by a JSON array of menu items is parsed. A
                // malformed payload leaves list null and no menu is delivered, but the alert is
                // still confirmed.
                if (message.startsWith("sasapp_menu")) {
                    ArrayList<SasTravelerMenuModel> list = null;
                    try {
                        list = (ArrayList) new com.google.gson.Gson().fromJson(message.substring("sasapp_menu".length()), new com.google.gson.reflect.TypeToken<ArrayList<SasTravelerMenuModel>>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                    if (list != null && list.size() > 0) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            SasTravelerMenuModel menu = (SasTravelerMenuModel) it.next();
                            // Each menu path gets the API flag query parameter, the same one
                            // handleUrl adds to traveler links.
                            menu.setPath(Uri.parse(menu.getPath()).buildUpon().appendQueryParameter("sasmobileappapi", "1").toString());
                        }
                        // A quit entry is appended last, and the callback gets the list only when
                        // the page sent at least one item.
                        SasTravelerMenuModel sasTravelerMenuModel = new SasTravelerMenuModel();
                        sasTravelerMenuModel.setTitle("Quit");
                        sasTravelerMenuModel.setIsQuitItem(true);
                        list.add(sasTravelerMenuModel);
                        SasTravelerWebView.this.callback.onMenuLoaded(list);
                    }
                    // Confirming and returning true marks the alert as handled here, so the
                    // platform shows no dialog for it.
                    result.confirm();
                    return true;
                } else if (message.startsWith("sasapp_search")) {
                    // The prefix and every double quote are removed. For example, sasapp_search
                    // followed by /find in double quotes reaches the callback as /find.
                    SasTravelerWebView.this.callback.onSearchQuery(message.substring("sasapp_search".length()).replace("\"", ""));
                    result.confirm();
                    return true;
                }
            }
            // Any other alert gets the platform's default handling.
            return super.onJsAlert(view, url, message, result);
        }
    }

    private class SasTravelerTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 0 is MotionEvent.ACTION_DOWN, so each gesture counts once, at its first touch.
            if (motionEvent.getAction() == 0) {
                SasTravelerWebView.this.userTouched = true;
                SasTravelerWebView.this.callback.onUserTouch();
            }
            // Returning false lets the WebView still handle the touch itself.
            return false;
        }
    }

    private class SasTravelerWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.logDebug(SasTravelerWebView.this.TAG, "on ReceivedError" + errorCode + " " + description + " " + failingUrl);
            SasTravelerWebView.this.hasError = true;
            // Progress is hidden first. The loading screen then wins over the error screen while
            // the host says it is still loading.
            SasTravelerWebView.this.hideProgress();
            if (SasTravelerWebView.this.callback.isLoading()) {
                SasTravelerWebView.this.callback.onShowLoading();
            } else {
                SasTravelerWebView.this.callback.onShowError();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            AppLogger.logDebug(SasTravelerWebView.this.TAG, "onReceivedHttpAuthRequest");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // No progress is shown before the first page finishes. After that, the flag tells the
            // host whether the previous load ended without an error.
            if (SasTravelerWebView.this.lastUrl != null) {
                SasTravelerWebView.this.showProgress(!SasTravelerWebView.this.hasError);
            }
            // A touch followed by a start on a different URL counts as user navigation, while a
            // restart of the last URL is not reported.
            if (SasTravelerWebView.this.userTouched && !url.equals(SasTravelerWebView.this.lastUrl)) {
                SasTravelerWebView.this.callback.onNavigated(false);
            }
            // Cleared only after the progress check above has read it.
            SasTravelerWebView.this.hasError = false;
            if (SasTravelerWebView.this.callback.isLoading()) {
                SasTravelerWebView.this.callback.onShowLoading();
            }
            AppLogger.logDebug(SasTravelerWebView.this.TAG, "onPageStarted: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SasTravelerWebView.this.userTouched = false;
            // Read from getUrl(), the view's current URL, not from the url argument. The next page
            // start compares against this value.
            SasTravelerWebView.this.lastUrl = SasTravelerWebView.this.getUrl();
            SasTravelerWebView.this.hideProgress();
            if (SasTravelerWebView.this.callback.isLoading()) {
                SasTravelerWebView.this.callback.onShowLoading();
            } else if (SasTravelerWebView.this.hasError) {
                SasTravelerWebView.this.callback.onShowError();
            } else {
                AppLogger.logDebug(SasTravelerWebView.this.TAG, "OnPageFinished: " + url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(Uri.parse(url));
        }

        /**
         * Always returns true, so the WebView never loads a link by itself. This method either
         * reloads the link here, hands it to the callback, or consumes it, as happens with API
         * links whose action is not title.
         */
        private boolean handleUrl(Uri uri) {
            AppLogger.logDebug(SasTravelerWebView.this.TAG, "shouldOverrideUrlLoading: " + uri);
            if (SasTravelerWebView.this.isApiUri(uri)) {
                AppLogger.logDebug(SasTravelerWebView.this.TAG, "shouldOverrideUrlLoading: isSasMobileAPI");
                // Acts only on action=title with non-empty data. It then asks the page for its
                // menu and search URL, and the replies arrive as alerts in onJsAlert. data is
                // HTML-decoded, so Caf&eacute; becomes Café.
                String temp = uri.getQueryParameter("action");
                String rawData = uri.getQueryParameter("data");
                String tempData = rawData == null ? "" : Html.fromHtml(rawData).toString();
                if (!TextUtils.isEmpty(temp) && "title".equals(temp) && !TextUtils.isEmpty(tempData)) {
                    SasTravelerWebView.this.hideProgress();
                    SasTravelerWebView.this.callback.onTitleChanged(tempData);
                    SasTravelerWebView.this.loadUrl("javascript:alert('sasapp_menu' + SasMobileApi.getMenu('main'))");
                    SasTravelerWebView.this.loadUrl("javascript:alert('sasapp_search' + SasMobileApi.getSearchUrl())");
                }
            } else if (SasTravelerWebView.this.isTravelerUrl(uri)) {
                AppLogger.logDebug(SasTravelerWebView.this.TAG, "shouldOverrideUrlLoading: isSasTraveler");
                // For example, a traveler link /article?id=5 gets sasmobileappapi=1 appended. A
                // link that already has a non-empty value keeps it, so the parameter is never
                // added twice.
                if (TextUtils.isEmpty(uri.getQueryParameter("sasmobileappapi"))) {
                    uri = uri.buildUpon().appendQueryParameter("sasmobileappapi", "1").build();
                }
                SasTravelerWebView.this.loadUrl(uri.toString());
            } else {
                AppLogger.logDebug(SasTravelerWebView.this.TAG, "shouldOverrideUrlLoading: openExtBrowser");
                // Every link off the traveler host, including https links to other sites, goes to
                // the host through onExternalUrl.
                SasTravelerWebView.this.callback.onExternalUrl(uri);
            }
            return true;
        }
    }

    private boolean isApiUri(Uri uri) {
        return uri.getScheme().equals("sasmobileappapi");
    }

    private boolean isTravelerUrl(Uri uri) {
        // The host must match exactly, so a null host or a subdomain does not match.
        return "magazine.example".equals(uri.getHost());
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public SasTravelerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        setWebChromeClient(new SasTravelerChromeClient());
        setWebViewClient(new SasTravelerWebViewClient());
        // The touch listener sets userTouched, which controls whether navigation is reported.
        setOnTouchListener(new SasTravelerTouchListener());
    }

    /**
     * Calls made while progress is already shown are ignored, so onProgressChanged sees only the
     * first flag.
     */
    private void showProgress(boolean isLoading) {
        if (!this.progressShown) {
            this.progressShown = true;
            this.callback.onProgressChanged(isLoading);
        }
    }

    /**
     * Always forwards to the callback, even when no progress was shown.
     */
    private void hideProgress() {
        this.progressShown = false;
        this.callback.hideProgress();
    }
}
