/*
 * Shows a game stored as local files in a WebView, loading the item's local game path as a file
 * URL once the view exists. The item comes in through the arguments set by newInstance and is read
 * back in onCreate. onViewCreated then configures the WebView and installs the inner client. The
 * client passes each URL it is asked about to isInsideGameFolder and answers any file URL outside
 * the folder holding the game's entry file with an empty response. It also reveals the WebView,
 * which starts invisible, when a page finishes. onDestroy detaches and destroys the WebView.
 */
package se.ralnoro.android.fragments.media;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.models.dm.DmItemModel;

public class GameWebviewFragment extends BaseFragment {

    private final String tag = "GameWebviewFragment";
    private WebView webView;
    private DmItemModel item;

    /**
     * Stores the item under the "item" key that onCreate reads back, so it is kept in the fragment
     * arguments across recreation.
     */
    public static GameWebviewFragment newInstance(DmItemModel item) {
        GameWebviewFragment fragment = new GameWebviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects the fragment to have been built by newInstance; without arguments getArguments()
        // returns null and this line throws.
        item = (DmItemModel) args.getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.game_webview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
        // Stays invisible until onPageFinished shows it, so nothing is drawn before the first page
        // has loaded.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new GameWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // The two file-URL switches exist only from API 16: scripts in file pages may read other
        // file URLs but may not reach content from any other origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With a null item nothing is loaded, so onPageFinished never runs and the WebView stays
        // blank and invisible.
        if (item != null)
            webView.loadUrl("file:///" + item.getLocalGamePath());
    }

    @Override
    public String getScreenName2() {
        return tag;
    }

    @Override
    public String getTitle2() {
        // A missing item or title gives an empty title; the US locale keeps upper-casing
        // independent of the device language.
        if (item == null || item.getTitle() == null) {
            return "";
        }
        return item.getTitle().toUpperCase(Locale.US);
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // Detached from its parent before destroy(). Any exception is swallowed so
                // super.onDestroy() still runs.
                ViewGroup parentViewGroup = (ViewGroup) webView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Non-file URLs always pass. File URLs pass only if their canonical path lies under the parent
     * folder of the canonical entry file. For entry /g/index.html the prefix is /g/, so /g/js/a.js
     * passes, while /g/../x.html (canonical /x.html) and /gx/a.js fail.
     */
    private boolean isInsideGameFolder(String url) {
        Uri uri = Uri.parse(url);
        if (!"file".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        if (item == null || item.getLocalGamePath() == null || uri.getPath() == null) {
            return false;
        }
        try {
            File gameFolder = new File(item.getLocalGamePath()).getCanonicalFile().getParentFile();
            if (gameFolder == null) {
                return false;
            }
            String base = gameFolder.getPath();
            // The trailing separator stops a sibling folder that shares the name's start, such as
            // /gx next to /g, from matching.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(uri.getPath()).getCanonicalPath();
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private class GameWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!isInsideGameFolder(url)) {
                // A null data stream gives the WebView an empty plain-text body instead of the
                // requested file.
                return new WebResourceResponse("text/plain", "UTF-8", null);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
