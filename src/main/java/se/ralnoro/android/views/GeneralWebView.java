/*
 * Web view with JavaScript enabled and a transparent background that shows a cancelable loading
 * dialog while a page loads. Its inner client drives two flags of the outer view: loading stops a
 * second dialog from opening when page starts repeat, and pageLoaded records whether the last load
 * finished or failed.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralnoro.android.R;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.webviews.SasWebView;

public class GeneralWebView extends SasWebView{

    private final String jsInterfaceName = "sasmobileappapi";
    private final String tag = GeneralWebView.class.getName();

    /**
     * Shared by the client callbacks; true from the page start that opened the dialog until
     * hideLoading runs.
     */
    private boolean loading = false;
    /**
     * Set true in onPageFinished and false when an error is reported.
     */
    private boolean pageLoaded = false;

    public GeneralWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

        setWebViewClient(new GeneralWebViewClient());
    }

    public void loadPageUrl(String url) {
        loadUrl(url);
    }

    private class GeneralWebViewClient extends WebViewClient {

        MessageDialog loadingDialog;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.logDebug(tag, "Web View on Error " + description + " " + failingUrl);
            hideLoading();
            pageLoaded = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showLoading();

            AppLogger.logDebug(tag, "onPageStarted " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
            pageLoaded = true;
            AppLogger.logDebug(tag, "onPageFinished " + url);
        }

        /**
         * A new dialog is created only while no loading is flagged, so several page starts in a
         * row open just one dialog.
         */
        private void showLoading() {
            if(!loading) {
                loadingDialog = new MessageDialog(getContext());
                loadingDialog.setDialogMessage(getResources().getString(R.string.loading));
                loadingDialog.setCancelable(true);
                loadingDialog.show();
                loading = true;
            }
        }

        /**
         * Clears the flag even when the dialog is already gone, for example after the user
         * cancelled it, so the next page start can show a new dialog.
         */
        private void hideLoading() {
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loading = false;
        }
    }
}
