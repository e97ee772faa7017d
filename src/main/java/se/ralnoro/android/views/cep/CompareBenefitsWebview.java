/*
 * Shows a web page with JavaScript enabled and covers each load with a cancelable loading dialog,
 * from page start until the page finishes or fails. pageLoaded records whether the latest callback
 * was a finish (true) or an error (false). Navigations to the custom API scheme are consumed and
 * never loaded, while all other URLs load normally in the view.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralnoro.android.R;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.webviews.SasWebView;

public class CompareBenefitsWebview extends SasWebView {

    private final String apiScheme = "sasmobileappapi";
    private final String logTag = CompareBenefitsWebview.class.getName();
    private final String compareBenefitsHost = "compareBenefits";
    /**
     * Guards showLoading so that repeated page starts, such as redirects, do not stack several
     * dialogs; reset by hideLoading.
     */
    private boolean loading = false;
    private boolean pageLoaded = false;

    public CompareBenefitsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x00000000);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        setWebViewClient(new CompareBenefitsClient());

    }

    /**
     * Throws for a URI without a scheme; handleUri catches this and returns false.
     */
    private boolean isApiUri(Uri uri) {
        return uri.getScheme().equals(apiScheme);
    }

    private class CompareBenefitsClient extends WebViewClient {
        MessageDialog loadingDialog;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.logDebug(logTag, "CEP Web View on Error " + description + " " + failingUrl);
            hideLoading();
            pageLoaded = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
            AppLogger.logDebug(logTag, "onPageStarted " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
            pageLoaded = true;
            AppLogger.logDebug(logTag, "onPageFinished " + url);
        }

        private boolean isCompareBenefitsUri(Uri uri) {
            try {
                if (uri.getScheme().equals(apiScheme) && uri.getHost().equals(compareBenefitsHost)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUri(Uri.parse(url));
        }

        /**
         * Any URI with the API scheme returns true, which cancels the load whatever its host;
         * failures fall through to false.
         */
        private boolean handleUri(Uri uri) {
            try {
                if(isApiUri(uri))
                {
                    isCompareBenefitsUri(uri);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * The dialog can be cancelled by the user; in that case loading stays true until the next
         * finish or error resets it, so no new dialog appears in between.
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

        private void hideLoading() {
            if(loadingDialog != null) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // Reset even when no dialog was ever created, so the next page start can show one.
            loading = false;
        }
    }
}
