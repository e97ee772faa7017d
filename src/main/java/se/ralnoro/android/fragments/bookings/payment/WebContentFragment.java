/*
 * Shows one web page in a WebView, keeping the view hidden until that page, or an anchor within
 * it, has finished loading without error, and then injects a stylesheet read from the app's
 * assets. onCreate reads baseUrl and title from the arguments. onViewCreated configures the
 * WebView and its client, and loads the page only if the activity reports a connection. The
 * client's callbacks share the hasError flag: onPageStarted clears it, onReceivedError sets it and
 * offers a retry, and onPageFinished reveals the page only while the flag is clear. Navigation the
 * page asks for is not followed in the view. Instead the user is asked before the URL is opened
 * outside the app.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.misc.AppLogger;

public class WebContentFragment extends BaseFragment {

    /**
     * Used as the screen name key for messages, as the log tag and as the dialog tag.
     */
    private static final String TAG = "k";

    private WebView webView;

    private String baseUrl;

    private String title;

    /**
     * Cleared when a load starts and set by any load error. onPageFinished shows the page only
     * while it stays false.
     */
    private boolean hasError;

    @Override
    public String getScreenName2() {
        return TAG;
    }

    public static WebContentFragment newInstance(String baseUrl, String title) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString("baseUrl", baseUrl);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either value may be null. loadPage skips a null or empty baseUrl, which leaves the
        // WebView hidden.
        baseUrl = getArguments().getString("baseUrl");
        title = getArguments().getString("title");
    }

    @Override
    public String getTitle2() {
        return title;
    }

    @Override
    public void onScreenReady() {
        // stub
    }

    @Override
    public void onScreenHidden() {
        // stub
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_mgw_content_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
        // Hidden until onPageFinished accepts the page, and the transparent background lets the
        // layout show through.
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must stay enabled because injectCss runs its style injection as a javascript:
        // URL.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger.logDebug(TAG, "onPageStarted: " + url);
                hasError = false;
                showScreenMessage(R.string.please_wait, getScreenName2());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.logDebug(TAG, "onPageFinished: " + url);
                // Only the base page or one of its anchors is shown; any other page counts as an error
                if (baseUrl.equals(url) || (url.contains(baseUrl) && url.contains("#"))) {
                    // If an error was reported during this load, the page stays hidden and the
                    // retry message stays on screen.
                    if (!hasError) {
                        injectCss();
                        webView.setVisibility(View.VISIBLE);
                        dismissMessage(getScreenName2());
                    }
                } else {
                    // Reuses the error path with a null request and error, which the handler below
                    // does not read.
                    onReceivedError(webView, null, null);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                AppLogger.logDebug(TAG, "onReceivedError");
                hasError = true;
                dismissMessage(getScreenName2());
                // Retry dismisses the message and loads baseUrl again, which restarts the cycle
                // through onPageStarted.
                showActionMessage(R.string.request_failed, getScreenName2(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissMessage(getScreenName2());
                        loadPage();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance();
                dialog.withCancelable(false);
                dialog.setTitle(getString(R.string.external_browser_title));
                dialog.setMessage(getString(R.string.external_browser_msg));
                dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), TAG);

                return true;
            }
        });

        // The activity is cast to Main and asked once. When offline, the retry button loads the
        // page without checking the connection again.
        if (((Main) getActivity()).isOnline(getContext())) {
            loadPage();
        } else {
            showActionMessage(R.string.no_connection, getScreenName2(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMessage(getScreenName2());
                    loadPage();
                }
            });
        }
    }

    private void loadPage() {
        if (!TextUtils.isEmpty(baseUrl)) {
            webView.loadUrl(baseUrl);
        }
    }

    private void injectCss() {
        try {
            // Wraps the CSS in a javascript: URL that appends a style element to the head. The CSS
            // sits inside a double-quoted JavaScript string, so readCss output must not end that
            // string.
            String js =
                    "javascript:" +
                            "var css =\"" + readCss() + "\", " +
                            "head = document.head || document.getElementsByTagName(\"head\")[0], \n" +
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
            // A read failure is only printed. onPageFinished still shows the page, just without
            // the extra styles.
            e.printStackTrace();
        }
    }

    /**
     * Reads app_js/toc.css from the assets, decodes it as UTF-8 and replaces the three font
     * placeholders with paths in the cache directory.
     */
    private String readCss() throws IOException {
        InputStream stream = getActivity().getAssets().open("app_js/toc.css");
        int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();

        String css = new String(buffer, "UTF-8");
        css = css.replace("<PATH_TO_SCANDINAVIAN_BLACK>", getFontPath("ScandinavianBlack.ttf"));
        css = css.replace("<PATH_TO_SCANDINAVIAN_BOLD>", getFontPath("ScandinavianBold.ttf"));
        css = css.replace("<PATH_TO_SCANDINAVIAN_REGULAR>", getFontPath("ScandinavianRegular.ttf"));

        return css;
    }

    private String getFontPath(String font) {
        // Looks for the font in the activity's cache directory. A font file that is not there
        // gives an empty string, which then replaces its placeholder.
        File file = new File(getActivity().getCacheDir() + "/" + font);
        if (!file.exists()) {
            return "";
        }
        return file.getAbsolutePath();
    }

}
