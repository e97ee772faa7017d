/*
 * Hosts the onboard magazine in a web view and layers native navigation on top of it. The web view
 * reports page events through callbacks: a menu list, a search URL template, title changes,
 * external links, navigation and touches. Those callbacks drive a lazily built side menu, a search
 * action in the toolbar, and loading and offline overlays. Flags shared between callbacks decide
 * whether the entry page is reloaded, whether the menu rows must be rebuilt, and what back does.
 * Two analytics events are sent: "opened" on each view creation, and "reads" after 60 seconds of
 * continuous visibility.
 */
package se.ralnoro.android.fragments.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.SasTravelerMenuModel;
import se.ralnoro.android.views.webviews.SasTravelerWebView;

public class SasTravelerFragment extends BaseFragment implements SasTravelerWebView.Callback {

    /**
     * Entry page loaded by loadTravelerUrl.
     */
    private final String travelerUrl = "https://magazine.example/en?utm_source=app.example&utm_medium=link";
    /**
     * Query parameter appended with value "1" to every search URL built from the search template.
     */
    private final String apiQueryParam = "sasmobileappapi";
    private final String logTag = SasTravelerFragment.class.getSimpleName();
    private String title = "Onboard Magazine";
    private SasTravelerWebView webView;
    private LinearLayout offlineOverlay;
    private RelativeLayout loadingOverlay;
    /**
     * These flags mirror the overlay visibility, so the offline overlay is only hidden when it is
     * actually showing and the loading overlay is only shown once per load.
     */
    private boolean offlineShown, loading;
    private ScrollView menuScroll;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; it
     * schedules the delayed "reads" event.
     */
    private final Handler trackingHandler = new Handler();
    private Runnable trackingRunnable;
    private ArrayList<SasTravelerMenuModel> menuItems;
    private String searchUrl;
    /**
     * True once the toolbar menu has been inflated; onScreenReady then stops reloading the entry
     * page, and onDestroyView resets it.
     */
    private boolean menuCreated;
    private SearchView searchView;
    private Menu menu;
    /**
     * True when the rows in the menu holder match menuItems; cleared when new menu data arrives or
     * the view is destroyed.
     */
    private boolean menuBuilt;
    private boolean menuVisible;
    /**
     * Set when a menu row loads a path or the web view reports navigation; back then asks before
     * going back.
     */
    private boolean linkNavigated;

    public static SasTravelerFragment newInstance() {
        return new SasTravelerFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        return inflater.inflate(R.layout.sas_traveler_web_fragment, null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Also called from onStart, so returning to the screen reloads the entry page until the
     * toolbar menu exists. trackingRunnable is created in onViewCreated, which runs before
     * onStart, so it is set by the time it is posted.
     */
    @Override
    public void onScreenReady() {
        if (!menuCreated) {
            loadTravelerUrl();
        }
        trackingHandler.postDelayed(trackingRunnable, 60000);
    }

    @Override
    public void onScreenHidden() {
        // Removing the pending runnable means the "reads" event only fires if the screen stays
        // visible for the full 60 000 ms after onScreenReady.
        dismissMessage(logTag);
        trackingHandler.removeCallbacks(trackingRunnable);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (SasTravelerWebView) view.findViewById(R.id.webview);
        loadingOverlay = (RelativeLayout) view.findViewById(R.id.loadingOverlay);
        offlineOverlay = (LinearLayout) view.findViewById(R.id.offlineOverlay);
        menuScroll = (ScrollView) view.findViewById(R.id.scrollMenu);
        // Built here rather than in a field initializer because it calls getString, which needs
        // the fragment attached.
        trackingRunnable = new Runnable() {
            @Override
            public void run() {
                String gaAction = getString(R.string.ga_action_sas_traveler);
                AppLogger.logDebug(logTag, "GA action: Digital Media Reads " + gaAction);
                AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_digital_media_reads),
                        gaAction,
                        getString(R.string.ga_label_sas_traveler_digital_media),
                        0);
            }
        };
        // Sent once per view creation, separate from the delayed "reads" event.
        String gaAction = getString(R.string.ga_action_sas_traveler);
        AppLogger.logDebug(logTag, "GA action: Digital Media Opened " + gaAction);
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_digital_media_opened),
                gaAction,
                getString(R.string.ga_label_sas_traveler_digital_media),
                0);
    }

    private void loadTravelerUrl() {
        if (webView != null) {
            // The callback is registered before the first load so that events from the entry page
            // reach this fragment.
            webView.setCallBack(this);
            showScreenMessage(se.ralnoro.android.R.string.loading, logTag);
            webView.loadUrl(travelerUrl);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onScreenReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        onScreenHidden();
    }

    @Override
    public void onDestroyView() {
        try {
            if (webView != null) {
                // The web view is detached from its parent before destroy; any exception during
                // teardown is swallowed so the rest of onDestroyView still runs.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (final Exception ignored) {
        }
        // Resetting both flags makes the next view reload the entry page and rebuild the menu
        // rows.
        menuCreated = false;
        menuBuilt = false;
        super.onDestroyView();
    }

    public void onSecondaryAction() {
        showLoginScreen();
    }

    /**
     * A new load that starts while offline clears the offline overlay. The loading flag stops
     * repeated progress events from setting the overlay's visibility again.
     */
    @Override
    public void onProgressChanged(boolean started) {
        if (started && offlineShown) {
            hideOfflineOverlay();
        }
        if (!loading) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loading = true;
        }
    }

    @Override
    public void hideProgress() {
        // Also dismisses the "loading" message shown by loadTravelerUrl.
        dismissMessage(logTag);
        loadingOverlay.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void onShowLoading() {
        // This callback shows the offline overlay, not a loading indicator.
        showOfflineOverlay();
    }

    private void showOfflineOverlay() {
        // hideProgress runs first so the loading overlay never sits on top of the offline overlay.
        hideProgress();
        offlineOverlay.setVisibility(View.VISIBLE);
        offlineShown = true;
    }

    private void hideOfflineOverlay() {
        offlineOverlay.setVisibility(View.GONE);
        offlineShown = false;
    }

    @Override
    public boolean isLoading() {
        // Returns true when ConnectivityHelper reports no network, false otherwise.
        return !ConnectivityHelper.isNetworkAvailable();
    }

    @Override
    public void onShowError() {
        showOfflineOverlay();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The toolbar menu is only inflated once both the menu list and the search template have
        // arrived through their callbacks; until then no items are added.
        if (menuItems == null || TextUtils.isEmpty(searchUrl)) {
            return;
        }
        inflater.inflate(R.menu.fragment_sas_traveler, menu);
        super.onCreateOptionsMenu(menu, inflater);
        menuCreated = true;
        this.menu = menu;
        setupSearch(menu);
    }

    private void setupSearch(final Menu menu) {
        // Get the search menu action item.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Get SearchView.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Set listener when searched item has done search
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!TextUtils.isEmpty(query)) {
                    // Every "[string]" in the template is replaced by the encoded query. For
                    // example, the template "/search?q=[string]" with the query "a b" becomes
                    // "/search?q=a%20b&sasmobileappapi=1".
                    Uri uri = Uri.parse(searchUrl.replace("[string]", Uri.encode(query))).buildUpon().appendQueryParameter(apiQueryParam, "1").build();
                    webView.loadUrl(uri.toString());
                    MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
                }
                // Returning true tells SearchView the submit was handled, so it does not run its
                // default search action; an empty query is consumed without loading anything.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        // The search view is attached when the search action expands, so opening search closes the
        // side menu and the two never overlap.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (menuVisible) {
                    hideMenu();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });

        // Text color in Searchview
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // Sets the typed query text to white.
        searchAutoComplete.setTextColor(Color.WHITE);
    }

    private void buildMenu() {

        // Without data or a view there is nothing to build. menuBuilt stays false, so the next
        // showMenu tries again.
        if (getActivity() == null ||
            getView() == null || menuItems == null ) {
            return;
        }

        ScreenMetrics sm = new ScreenMetrics(getActivity());
        // Rows are 40 dp high with 10 dp left text padding, converted to pixels for the current
        // screen.
        final int rowHeight = sm.dpToPx(40);
        int textPadding = sm.dpToPx(10);

        LinearLayout menuHolder = (LinearLayout) getView().findViewById(R.id.itemsHolder);
        // Clearing first lets a rebuild after new menu data replace the old rows instead of
        // appending to them.
        menuHolder.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            final int position = i;
            final String title = menuItems.get(i).getTitle();
            // Entries without a title get no row, but rows still use their original list index for
            // clicks.
            if (TextUtils.isEmpty(title)) {
                continue;
            }

            LinearLayout item = new LinearLayout(getActivity());
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            item.setBackgroundResource(R.drawable.left_menu_selector);

            item.setClickable(true);
            item.setFocusable(true);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quit entry asks for confirmation and leaves through onSecondaryAction on
                    // OK; the menu stays open either way.
                    if (menuItems.get(position).isQuitItem()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.confirm_sas_traveler))
                                .setMessage(getString(R.string.quit_reading_sastraveler))
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onSecondaryAction();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .create()
                                .show();
                        return;
                    }
                    hideMenu();
                    String path = menuItems.get(position).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        // Marks the page as reached through the menu, so back later asks whether
                        // to quit or go back.
                        linkNavigated = true;
                        webView.loadUrl(path);
                    }

                }
            });

            TextView text = new TextView(getActivity());
            text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            text.setTextSize(16);
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding(textPadding, 0, 0, 0);

            item.addView(text);
            menuHolder.addView(item);
        }
        menuBuilt = true;
    }

    private void showMenu() {
        // Rows are built lazily on first show, or again after onMenuLoaded has cleared menuBuilt.
        if (!menuBuilt) {
            buildMenu();
        }
        menuScroll.setVisibility(View.VISIBLE);
        menuVisible = true;
    }

    private void hideMenu() {
        menuScroll.setVisibility(View.GONE);
        menuVisible = false;
    }

    private void toggleMenu() {
        if (menuVisible) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    private boolean isSearchExpanded() {
        return menu != null && MenuItemCompat.isActionViewExpanded(menu.findItem(R.id.action_search));
    }

    private void collapseSearch() {
        if (menu != null) {
           MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_menu) {
            // Search is collapsed before the menu toggles, so the expanded search and the menu are
            // not open together.
            if (isSearchExpanded()) {
                collapseSearch();
            }
            toggleMenu();
            return true;
        }
        return false;
    }

    @Override
    public boolean isPublicScreen() {
        // Handled in order: the offline overlay leaves the screen, an open menu closes, and web
        // history goes back. Each of these returns true; only when none applies does the base
        // class decide.
        if (offlineShown) {
            onSecondaryAction();
            return true;
        } else if (menuVisible) {
            hideMenu();
            return true;
        }
        if (webView.canGoBack()) {
            // After menu navigation the user chooses between going back in the page history and
            // quitting; going back clears linkNavigated.
            if (linkNavigated) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.confirm_sas_traveler))
                        .setMessage(getString(R.string.quit_reading_or_back_sastraveler))
                        .setPositiveButton(getString(R.string.go_back), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                linkNavigated = false;
                                webView.goBack();
                            }
                        })
                        .setNegativeButton(getString(R.string.quit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onSecondaryAction();
                            }
                        })
                        .create()
                        .show();
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.isPublicScreen();
    }

    @Override
    public String getTitle2() {
        return title;
    }

    // Callbacks from SasTravelerWebView
    @Override
    public void onTitleChanged(String title) {
        // Stores the page title and refreshes the action bar, which reads it through getTitle2.
        this.title = title;
        refreshActionBar();
    }

    @Override
    public void onMenuLoaded(ArrayList<SasTravelerMenuModel> menuItems) {
        this.menuItems = menuItems;
        // New data invalidates the existing rows. They are rebuilt now only if the menu is
        // visible; otherwise showMenu rebuilds them later.
        menuBuilt = false;
        if (menuVisible) {
            buildMenu();
        }
        refreshActionBar();
    }

    @Override
    public void onExternalUrl(final Uri uri) {
        // External links only open after confirmation. resolveActivity checks that some app can
        // handle the URI before startActivity runs; if none can, a message is shown instead.
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(getString(R.string.external_browser_msg))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.not_possible_to_open_external))
                                    .setPositiveButton(getResources().getString(R.string.ok), null)
                                    .create()
                                    .show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create().show();
    }

    @Override
    public void onSearchQuery(String url) {
        // Stores the search template used in onQueryTextSubmit; the refresh lets the toolbar menu
        // reflect it.
        searchUrl = url;
        refreshActionBar();
    }

    @Override
    public void onNavigated(boolean s) {
        // The web view decides whether the current page counts as link navigation for the back
        // confirmation.
        linkNavigated = s;
    }

    @Override
    public void onUserTouch() {
        // Any touch on the page closes an open side menu.
        if (menuVisible) {
            hideMenu();
        }
    }

    @Override
    public String getScreenName2() {
        return logTag;
    }
}
