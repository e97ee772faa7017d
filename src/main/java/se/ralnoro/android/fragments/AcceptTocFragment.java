/*
 * Shows a terms page in a WebView and, when created with the accept flag, adds a menu action that
 * sends an acceptance request for the given terms version. newInstance packs the URL, title,
 * version and flag into the arguments, which onCreate reads back. onViewCreated then configures
 * the WebView and loads the URL only if the hosting Main activity reports a connection. The
 * WebView stays hidden until the expected page finishes without error, and at that point a
 * stylesheet from the assets is injected with cached font paths. Any link the page tries to follow
 * is diverted to a confirmation dialog that opens it in an external browser.
 */
package se.ralnoro.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.user.AcceptTocModel;
import se.ralnoro.android.user.requests.AcceptTocRequest;

public class AcceptTocFragment extends BaseFragment
{
    /**
     * TAG is both the screen name returned by getScreenName2 and the key for every message and
     * dialog shown here, so dismissMessage(TAG) clears whichever one is up.
     */
    private static final String TAG = "o";

    private static final String BASE_URL = "baseUrl";
    private static final String TITLE = "title";
    private static final String TOC_VERSION = "TOC_VERSION";
    private static final String ACCEPT_TOC_VIEW = "ACCEPT_TOC_VIEW";

    /**
     * Assigned in onViewCreated; loadBaseUrl and injectCss dereference it, so they can only run
     * once the view exists.
     */
    private WebView webView;
    private String baseUrl;
    private String title;
    private int tocVersion;
    private boolean acceptToc;
    /**
     * Reset when each page starts and set by onReceivedError; onPageFinished checks it so a failed
     * load never reveals the WebView.
     */
    private boolean hasError;

    @Override
    public String getScreenName2()
    {
        return TAG;
    }

    /**
     * The values go into the arguments bundle rather than fields, so they are restored when the
     * system recreates the fragment. A fragment built without these arguments fails in onCreate,
     * because getArguments() is then null.
     */
    public static AcceptTocFragment newInstance(String baseUrl, String title, int tocVersion, boolean acceptToc)
    {
        AcceptTocFragment fragment = new AcceptTocFragment();
        Bundle args = new Bundle();
        args.putString(BASE_URL, baseUrl);
        args.putString(TITLE, title);
        args.putInt(TOC_VERSION, tocVersion);
        args.putBoolean(ACCEPT_TOC_VIEW, acceptToc);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseUrl = getArguments().getString(BASE_URL);
        title = getArguments().getString(TITLE);
        tocVersion = getArguments().getInt(TOC_VERSION);
        acceptToc = getArguments().getBoolean(ACCEPT_TOC_VIEW);

        // Runs on every onCreate, including recreation, so the event can be sent more than once
        // per visit.
        AnalyticsWrapper.getInstance().sendEvent("Register","Pressed TOC link", "", 0);

    }

    @Override
    public String getTitle2()
    {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_mgw_content_web, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Without the accept flag no menu items are added and the page is read-only.
        if (acceptToc)
        {
            inflater.inflate(R.menu.fragment_toc_webview_menu, menu);

            MenuItem item = menu.findItem(R.id.action_accept);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    AnalyticsWrapper.getInstance().sendEvent(
                            getString(R.string.ga_category_user),
                            getString(R.string.ga_action_account),
                            getString(R.string.ga_label_gdpr_terms_eb_accept),
                            0
                    );
                    acceptToc();
                    return true;
                }
            });
            item.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setCollapseUpIndicator();
    }

    @Override
    public boolean isPublicScreen() {
        // Side effect on each call: the dialog-open flag is set unless the snackbar flag is
        // already set.
        if(!SharedPreferenceHelper.getInstance().isTocSnackbarOpen()) {
            SharedPreferenceHelper.getInstance().setTocDialogOpen(true);
        }
        return super.isPublicScreen();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        // Hidden until onPageFinished confirms the expected page loaded without error, so wrong or
        // failed pages are never shown.
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(0);

        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Needed by injectCss, which runs its script through a javascript: URL.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                AppLogger.logDebug(TAG, "onPageStarted: " + url);

                // Reset here so a retry after an earlier failure can still reveal the page.
                hasError = false;
                showScreenMessage(R.string.please_wait, TAG);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                AppLogger.logDebug(TAG, "onPageFinished: " + url);

                // Since && binds tighter than ||, this reads equals(url) || (contains(baseUrl) &&
                // contains("#")). For base B, "B" and "B#terms" pass, while a redirect to an
                // unrelated page takes the error branch.
                if (baseUrl.equals(url) || url.contains(baseUrl) && url.contains("#"))
                {
                    if (!hasError)
                    {
                        injectCss();
                        webView.setVisibility(View.VISIBLE);
                        dismissMessage(TAG);
                    }
                } else
                {
                    // Any other finished URL is handled as a load failure; the nulls are fine
                    // because the handler never reads request or error.
                    onReceivedError(webView, null, null);
                }
            }

            @Override
            public void onReceivedError(WebView view,  WebResourceRequest request,  WebResourceError error)
            {
                AppLogger.logDebug(TAG, "onReceivedError");
                // Setting the flag stops a later onPageFinished for the same load from making the
                // view visible.
                hasError = true;
                dismissMessage(TAG);
                showActionMessage(R.string.request_failed, TAG, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dismissMessage(TAG);
                        loadBaseUrl();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url)
            {
                // Every navigation the page starts is intercepted; returning true keeps the
                // WebView on the current page, and the URL opens elsewhere only if the user
                // confirms.
                AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance();
                dialogFragment.withCancelable(false);
                dialogFragment.setTitle(getString(R.string.external_browser_title));
                dialogFragment.setMessage(getString(R.string.external_browser_msg));

                dialogFragment.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW lets the system choose an app for the URL; startActivity
                        // throws ActivityNotFoundException if no app handles it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });

                dialogFragment.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), TAG);

                return true;
            }
        });
        // The cast requires the object returned by getActivity() to be a Main. Anything else throws
        // ClassCastException.
        if (((Main) getActivity()).isOnline(getContext())) // Network connected
        {
            loadBaseUrl();
        } else
        {
            // While offline nothing is loaded; the retry action calls loadBaseUrl directly without
            // checking connectivity again.
            showActionMessage(R.string.no_connection, TAG, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismissMessage(TAG);
                    loadBaseUrl();
                }
            });
        }
    }

    @Override
    public void onScreenReady()
    {

    }

    @Override
    public void onScreenHidden()
    {

    }

    private void setCollapseUpIndicator()
    {
        // Called from onResume, so the collapse icon is reapplied each time the screen returns.
        // The cast requires the host to be a SASFragmentActivity.
        ActionBar supportActionBar = ((SASFragmentActivity) getActivity()).getSupportActionBar();

        if (supportActionBar != null)
        {
            supportActionBar.setHomeAsUpIndicator(R.drawable.collapse);
        }
    }

    private void loadBaseUrl()
    {
        // A null or empty URL starts no load, so the WebView stays hidden and no message is shown.
        if (!TextUtils.isEmpty(baseUrl))
        {
            webView.loadUrl(baseUrl);
        }
    }

    private void acceptToc()
    {
        showScreenMessage(R.string.please_wait, TAG);
        // The callback can arrive after the fragment is detached, which is why both branches check
        // isAdded() before using resources or the UI.
        AcceptTocRequest acceptTocRequest = new AcceptTocRequest(new AcceptTocModel(tocVersion),new AcceptTocRequest.AcceptTocCallback()
        {
            @Override
            public void onSuccess()
            {
                // The stored flags are cleared whether or not isAdded() holds. Only the UI updates
                // depend on it.
                SharedPreferenceHelper.getInstance().setTocDialogOpen(false);
                SharedPreferenceHelper.getInstance().setTocSnackbarOpen(false);
                if (isAdded())
                {
                    showScreenMessage(R.string.thanks_for_accepting_toc, TAG);
                    showLoginScreen();
                }
            }

            @Override
            public void onError(NetworkErrorModel error, boolean timeoutError)
            {
                if (isAdded())
                {
                    // Timeouts show no_connection. The server's text is used only when the error
                    // has both a message and a title; otherwise the generic text is shown. For
                    // example, an error with a message but an empty title falls back to the
                    // generic text.
                    String message = getString(R.string.error_loader_failed_to_update_toc);
                    if (timeoutError) {
                        message = getString(R.string.no_connection);
                    } else if (error != null && ! (error.isEmptyMessage() || error.isEmptyMessageTitle()) ) {
                        message = error.getUserMessage();
                    }
                    showMessageWithAction(message, TAG, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dismissMessage(TAG);
                            // Retrying builds and sends a fresh request with the same version.
                            acceptToc();
                        }
                    });
                }
            }

        });
        // Starts the request; the result arrives only through the callback above.
        acceptTocRequest.load();
    }

    /**
     * If the asset can't be read, the exception is only printed, and onPageFinished still makes
     * the page visible without the custom styles.
     */
    private void injectCss()
    {
        try
        {
            String cssData = readCss();
            // The CSS text is placed inside a double-quoted JavaScript string, so the asset must
            // contain no unescaped double quotes or line breaks for the script to parse.
            String javascript = "javascript:var css =\"" + cssData + "\", " +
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
            webView.loadUrl(javascript);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private String readCss() throws IOException
    {
        String cssData = "";
        InputStream inputStream = getActivity().getAssets().open("app_js/toc.css");
        // The buffer is sized from available() and filled by a single read(), so the whole asset
        // is taken in one pass.
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();
        cssData = new String(buffer, "UTF-8");
        // Each placeholder becomes an absolute cache path, or an empty string when that font file
        // is absent.
        cssData = cssData.replace("<PATH_TO_SCANDINAVIAN_BLACK>", getCachedFontPath("ScandinavianBlack.ttf"));
        cssData = cssData.replace("<PATH_TO_SCANDINAVIAN_BOLD>", getCachedFontPath("ScandinavianBold.ttf"));
        cssData = cssData.replace("<PATH_TO_SCANDINAVIAN_REGULAR>", getCachedFontPath("ScandinavianRegular.ttf"));
        return cssData;
    }

    private String getCachedFontPath(String fontName)
    {
        String cachePath = "";
        // Only looks in the activity's cache directory; this method never writes the fonts there
        // itself.
        File file = new File(getActivity().getCacheDir() + "/" + fontName);
        if (file.exists())
        {
            cachePath = file.getAbsolutePath();
        }
        return cachePath;
    }
}
