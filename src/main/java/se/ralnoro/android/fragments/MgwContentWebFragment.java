/*
 * Shows a web page whose final address is first fetched as text from the mgw URL passed in the
 * arguments. The fetched address is stored as resolvedUrl, and only that address is then loaded in
 * the WebView. The view stays hidden behind a "please wait" message until a page finishes with
 * exactly resolvedUrl and no main-frame error. Errors and failed fetches show a retry action that
 * goes back through loadResolvedUrl. Two known terms URLs also send an analytics screen hit.
 */
package se.ralnoro.android.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.net.requests.FetchStringTask;

public class MgwContentWebFragment extends BaseFragment {

    private static final String LOG_TAG = "MgwContentWebFragment";

    private String title;
    private String url;
    private WebView webView;
    /**
     * Reset at each page start and set by main-frame errors. While it is set, onPageFinished keeps
     * the view hidden.
     */
    private boolean hasError;

    /**
     * Empty means not yet fetched. loadResolvedUrl loads it, and onPageFinished compares every
     * finished page against it.
     */
    private String resolvedUrl;

    public static MgwContentWebFragment newInstance(String url, String title) {
        MgwContentWebFragment fragment = new MgwContentWebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_mgw_content_web, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must come from newInstance, since both keys are read without a fallback.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webview);
        // The page stays hidden until onPageFinished confirms the expected address.
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger.logDebug(LOG_TAG, "onPageStarted: " + url);
                hasError = false;
                webView.setVisibility(View.GONE);
                showScreenMessage(R.string.please_wait, LOG_TAG);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.logDebug(LOG_TAG, "onPageFinished: " + url);
                if (!resolvedUrl.equals(url)) {
                    onReceivedError(webView, null, null); // any other final url is treated as an error
                } else if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                    dismissMessage(LOG_TAG);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                AppLogger.logDebug(LOG_TAG, "onReceivedError");
                // Errors in sub-resources are ignored. A null request, as passed from
                // onPageFinished, counts as a main-frame failure.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                hasError = true;
                webView.setVisibility(View.GONE);
                dismissMessage(LOG_TAG);
                // Retry goes through loadResolvedUrl, so it reloads the stored address or fetches
                // it again if it is still empty.
                showActionMessage(R.string.request_failed, LOG_TAG, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadResolvedUrl();
                    }
                });
            }
        });

        // Replacing null with empty keeps resolvedUrl.equals in onPageFinished from throwing. An
        // address already fetched by this instance is reused instead of being fetched again.
        if (TextUtils.isEmpty(resolvedUrl)) {
            resolvedUrl = "";
        }
        loadResolvedUrl();
        String analyticTag = null;
        // Screen hits are sent only when the argument URL exactly matches one of the two terms
        // links.
        if ("https://mgw.airline.example/mgw/content/getBpTermsLink".equals(url)) {
            analyticTag = "Boarding pass terms view";
        } else if ("https://mgw.airline.example/mgw/content/getSignUpTermsLink".equals(url)) {
            analyticTag = "Sign up terms view";
        }
        if (!TextUtils.isEmpty(analyticTag)) {
            AppLogger.logDebug(LOG_TAG, "Sending screen hit: " + analyticTag);
            AnalyticsWrapper.getInstance().sendScreen(analyticTag);
        }
    }

    @Override
    public String getTitle2() {
        return title;
    }

    @Override
    public String getScreenName2() {
        return LOG_TAG;
    }

    private void loadResolvedUrl() {
        // A non-empty resolvedUrl is loaded directly. Otherwise the address is fetched first, and
        // the success callback calls this method again.
        if (!TextUtils.isEmpty(resolvedUrl)) {
            webView.loadUrl(resolvedUrl);
        } else {
            resolveUrl();
        }
    }

    /**
     * Resolves the url to the final destination
     */
    private void resolveUrl() {
        // On success the result becomes resolvedUrl and loadResolvedUrl loads it. On failure the retry
        // action runs the whole resolve again.
        new FetchStringTask(new FetchStringTask.StringListener() {
            @Override
            public void onSuccess(String result) {
                resolvedUrl = result;
                loadResolvedUrl();
            }

            @Override
            public void onError() {
                showActionMessage(R.string.request_failed, LOG_TAG, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadResolvedUrl();
                    }
                });
            }
        }, url).load();
    }


}
