/*
 * Shows a benefits comparison web page, keeping the WebView hidden behind a wait message until a
 * load finishes without error. The WebViewClient clears pageFailed when a page starts and sets it
 * on an error, and onPageFinished reveals the view only if no error was recorded. On an error, or
 * when the device is offline at start, an action message offers a retry that loads the same page
 * address again.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.misc.AppLogger;

public class CompareBenefitsFragment extends BaseFragment {

    /**
     * Lets onPageFinished, which also fires after a failed load, tell a failed load from a good
     * one; cleared at each page start.
     */
    private boolean pageFailed;
    private WebView webView;

    @Override
    public String getScreenName2() {
        return "CompareProductsWebFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.compare_benefits);
    }

    @Override
    public void onScreenReady() {
        // Nothing to do
    }

    @Override
    public void onScreenHidden() {
        // Nothing to do
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.cep_web_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View cepWebview = view.findViewById(R.id.webview);
        // The inflated layout also contains this other web view, which stays hidden on this
        // screen.
        cepWebview.setVisibility(View.GONE);
        AnalyticsWrapper.getInstance().sendScreen("/virtual/booking/compare-fare/");
        webView = (WebView) view.findViewById(R.id.compare_benefits_webview);
        webView.setVisibility(View.GONE);
        // The comparison page is loaded with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger.logDebug("CompareProductsWebFragment", "onPageStarted: " + url);
                pageFailed = false;
                // The wait message stays until onPageFinished dismisses it or onReceivedError
                // replaces it with the retry prompt.
                showScreenMessage(R.string.please_wait, "CompareProductsWebFragment");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.logDebug("CompareProductsWebFragment", "onPageFinished: " + url);
                // Without this check a page that reported an error would still be shown and the
                // error prompt dismissed.
                if (!pageFailed) {
                    webView.setVisibility(View.VISIBLE);
                    dismissMessage("CompareProductsWebFragment");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                AppLogger.logDebug("CompareProductsWebFragment", "onReceivedError: ");
                pageFailed = true;
                dismissMessage("CompareProductsWebFragment");
                showActionMessage(R.string.request_failed, "CompareProductsWebFragment", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is cleared before reloading; onPageStarted then resets the
                        // flag and shows the wait message again.
                        dismissMessage("CompareProductsWebFragment");
                        webView.loadUrl("https://mgw.carrier.example/mgw/benefits/compare");
                    }
                });
            }
        });

        // When offline, no load is started at all; the retry prompt performs the first load.
        boolean hasConn = ((Main) getActivity()).isOnline(this.getContext());
        if (hasConn) {
            webView.loadUrl("https://mgw.carrier.example/mgw/benefits/compare");
        } else {
            showActionMessage(R.string.no_connection, "CompareProductsWebFragment", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMessage("CompareProductsWebFragment");
                    webView.loadUrl("https://mgw.carrier.example/mgw/benefits/compare");
                }
            });
        }
    }
}
