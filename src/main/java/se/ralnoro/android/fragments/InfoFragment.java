/*
 * Shows an info page in an InfoWebView and manages a loading, offline or error message around it.
 * The page reloads each time the fragment resumes, through onScreenReady and loadContent, and the
 * web view reports back through the Callback methods; a tap on a retry message reloads after half
 * a second. pageLoaded is reset at the start of each load and set by hideProgress, and it decides
 * whether back navigation and the side menu use the web view's history.
 */
package se.ralnoro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.OpenExtBrowserHelper;
import se.ralnoro.android.views.webviews.InfoWebView;

public class InfoFragment extends BaseFragment implements InfoWebView.Callback {
    /**
     * Also serves as the tag for every message this screen shows and dismisses.
     */
    private final String screenName = "InfoFragment";
    private InfoWebView webView;
    /**
     * False from the start of each load until hideProgress runs.
     */
    private boolean pageLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.info_web_fragment, container, false);
    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onScreenReady() {
        loadContent();
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(screenName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
    }

    /**
     * Does nothing before onViewCreated has found the web view; otherwise it registers this
     * fragment for callbacks, sets clear-history on the web view and starts a fresh load behind a
     * loading message.
     */
    private void loadContent() {
        if (webView != null) {
            webView.setCallBack(this);
            webView.setClearHistory(true);
            pageLoaded = false;
            showScreenMessage(R.string.loading, screenName);
            webView.loadInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reloaded on every resume, not only the first.
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    @Override
    public void onLoadStarted() {
        showScreenMessage(R.string.loading, screenName);
    }

    @Override
    public void onLoadFinished() {
        dismissMessage(screenName);
    }

    @Override
    public void hideProgress() {
        pageLoaded = true;
        refreshActionBar();
    }

    @Override
    public void onShowOffline() {
        showActionMessage(R.string.no_connection, screenName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(screenName);
                // The click runs on the main thread, so this Handler and the delayed reload use
                // the main looper; the reload starts 500 ms after the message is dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContent();
                    }
                }, 500);
            }
        });
    }

    @Override
    public boolean isOfflineShown() {
        // Offline is reported whenever ConnectivityHelper says that no network is available.
        return !ConnectivityHelper.isNetworkAvailable();
    }

    @Override
    public void onShowErrorPage() {
        showActionMessage(R.string.error_dialog_title_tap_to_refresh, screenName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(screenName);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContent();
                    }
                }, 500);
            }
        });
    }

    /**
     * First hides the keyboard for any focused view. When the page has loaded and has history, it
     * steps back one page and returns true; otherwise it returns the base class result.
     */
    @Override
    public boolean isPublicScreen() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (pageLoaded && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.isPublicScreen();
        }
    }

    @Override
    public boolean hasSideMenu() {
        // Uses the same test as isPublicScreen, with an added null check on webView.
        return pageLoaded && webView != null && webView.canGoBack();
    }

    @Override
    public void onDeepLink(HashMap<String, String> headers, String url) {
        // Deep links leave the app: the URL and headers go into an external browser intent.
        Intent intent = OpenExtBrowserHelper.buildBrowserIntent(url, headers);
        startActivity(intent);
    }

    @Override
    public String getTitle2() {
        // The title comes from the application's resources rather than from the fragment's
        // context.
        return SASApplication.getInstance().getString(R.string.tab_info);
    }
}
