/*
 * Lists app status entries in a fragment. onViewCreated shows a progress bar, empties the
 * container and starts one DashboardStatusTask. On success the callback adds one StatusView per
 * StatusModel, and on failure it only hides the progress bar.
 */
package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.models.StatusModel;
import se.ralnoro.android.models.StatusModelList;
import se.ralnoro.android.network.DashboardStatusTask;
import se.ralnoro.android.views.StatusView;

public class StatusDialogFragment extends BaseFragment {

    public static StatusDialogFragment newInstance() {
        return new StatusDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_app_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);

        progressBar.setVisibility(View.VISIBLE);
        // Each load starts from an empty container, so rows are never added twice.
        container.removeAllViews();

        // The task is created and loaded once for each view creation, and this class has no retry
        // or refresh path.
        new DashboardStatusTask(new DashboardStatusTask.StatusCallback() {
            @Override
            public void onSuccess(StatusModelList list) {
                // Callbacks touch views only while isVisible() holds. The progress bar is hidden on both
                // success and failure, and an empty list leaves the container empty.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    if (list.size() > 0) {
                        // Rows are added in list order, one StatusView per model.
                        for (final StatusModel statusModel : list) {
                            StatusView statusView = new StatusView(getContext());
                            statusView.setModel(statusModel);
                            container.addView(statusView);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }).load();
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getScreenName2() {
        return "StatusDialogFragment";
    }

    @Override
    public String getTitle2() {
        // The title is a fixed English string, not a string resource.
        return "App status";
    }
}
