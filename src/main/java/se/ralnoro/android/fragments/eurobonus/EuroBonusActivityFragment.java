/*
 * Shows the account activity list page by page and loads the next page as the user scrolls near
 * the end. loadNextPage and onActivityPage share currentPage, hasMoreActivities and loading. A
 * request asks for currentPage + 1, the reply sets the page and whether more pages exist, and
 * loading blocks a second request in the meantime. Page 1 is saved as JSON in shared preferences
 * and shown when offline before anything has loaded, and errors show a message whose action
 * retries the request.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.ProfileActivityAdapter;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.eurobonus.ProfileActivityModel;
import se.ralnoro.android.models.eurobonus.ProfileActivityPageModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.EurobonusActivitiesTask;
import se.ralnoro.android.views.eurobonus.ProfileTitleRowView;

public class EuroBonusActivityFragment extends BaseFragment implements EurobonusActivitiesTask.ActivityPageListener {

    private final String screenName = "EuroBonusActivityFragment";
    private ListView listView;
    private ProfileActivityAdapter activityAdapter;
    private List<ProfileActivityModel> activities;
    /**
     * Cleared when the last page has arrived or the device is offline, which stops scroll loading.
     */
    private boolean hasMoreActivities = true;

    /**
     * Last page received; 0 means none yet, so the next request asks for page 1.
     */
    private int currentPage = 0;
    private HttpRequestTask activityRequest;
    private boolean loading = false;

    public static EuroBonusActivityFragment newInstance() {
        return new EuroBonusActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setPendingLoginCheck(true);
        return inflater.inflate(R.layout.profile_activity_list_fragment, container, false);
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.profile_account_activity);
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(screenName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.profile_activity_list_view);
        listView.addHeaderView(new ProfileTitleRowView(getActivity()));
        // The list stays hidden until refreshAdapter has at least one activity to show.
        listView.setVisibility(View.GONE);
        activityAdapter = new ProfileActivityAdapter(getActivity());
        listView.setAdapter(activityAdapter);
        // Reset on every new view, so a recreated view starts again from page 1.
        hasMoreActivities = true;
        currentPage = 0;

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when the end of the list is near
                if (!loading && hasMoreActivities && totalItemCount < (firstVisibleItem + visibleItemCount + 5)) {
                    // With 20 items, the first visible at 12 and 5 visible, 12 + 5 + 5 = 22
                    // exceeds 20, so the next page is requested about five rows before the end.
                    loadNextPage();
                }
            }
        });
        if (!loading) {
            loadNextPage();
        }
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any message left from an earlier visit when the screen comes back.
        onScreenHidden();
    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    private void loadNextPage() {
        try {
            if (ConnectivityHelper.isNetworkAvailable()) {
                loading = true;

                // Cancels the previous request task, if any, and dismisses its message before the
                // next one starts.
                if (activityRequest != null) {
                    activityRequest.cancel();
                    dismissMessage(screenName);
                }

                showScreenMessage(R.string.loading, screenName);
                activityRequest = new EurobonusActivitiesTask(currentPage + 1, this);
                activityRequest.load();
            } else {
                // Offline, the cached activities are shown instead. Only page 1 is ever cached, so
                // it is shown only before any page has loaded. Scroll loading waits for a retry.
                hasMoreActivities = false;
                if (currentPage == 0) {
                    showCachedActivities();
                }
                showError(R.string.no_connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(int resourceId) {
        showActionMessage(resourceId, screenName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissMessage(screenName);
                        loadNextPage();
                    }
                });
    }

    private void showCachedActivities() {
        activities = SharedPreferenceHelper.getInstance().getEbAccountActivities();
        if (activities != null) {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // Page 1, or the cached page shown while currentPage is 0, replaces the adapter contents;
        // later pages are appended.
        if (currentPage<=1) {
            activityAdapter.setActivities(activities);
        } else {
            activityAdapter.addActivities(activities);
        }

        if (activityAdapter.getCount() > 0)
            listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityPage(ProfileActivityPageModel result) {
        loading = false;
        dismissMessage(screenName);
        if (result != null) {
            activities = result.getActivities();
            currentPage = result.getCurrentPage();
            // More pages exist while the current page is below the total, so page 3 of 3 stops
            // scroll loading.
            hasMoreActivities = result.getCurrentPage() < result.getTotalPages() ? true : false;
            if (currentPage == 1) {
                // Only page 1 is cached, serialized to JSON with Gson.
                SharedPreferenceHelper.getInstance().setEbAccountActivities(new com.google.gson.GsonBuilder().create().toJson(activities));
            }

            refreshAdapter();
        }
    }

    @Override
    public void onError(boolean cancelled) {
        // Clears loading so a retry or a scroll can start a new request.
        loading = false;
        showError(R.string.request_failed);
    }
}
