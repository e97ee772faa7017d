/*
 * Shows Arlanda Express departures for a station named in a push payload. newInstance stores the
 * payload in the arguments, and onCreate reads it back together with a fresh LoadingModel.
 * onCreateView binds both to the layout, and onViewCreated starts the first load. loadTimeTable is
 * also rerun by a tap on the error container and by the refresh menu item. Each load runs an
 * ArlandaExpressTask whose callbacks update loadingModel and, on success, rebuild the list of
 * departure rows and the optional message.
 */
package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.ArlandaExpressScheduleItem;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.databinding2.ArlandaExpressPushBaseBinding;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressPushAdditional;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressRequestModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressResponseModel;
import se.ralnoro.android.net.requests.arlanda.ArlandaExpressTask;

public class ArlandaExpressFragment extends BaseFragment {
    /**
     * Set in onCreateView and used by loadTimeTable and showDepartures, so no load may start
     * before the view exists.
     */
    ArlandaExpressPushBaseBinding binding;
    private ArlandaExpressPushAdditional pushData;
    /**
     * Handed to the binding; the task callbacks switch its loading and failed flags.
     */
    private LoadingModel loadingModel;

    public static ArlandaExpressFragment newInstance(ArlandaExpressPushAdditional pushAdditional) {

        ArlandaExpressFragment fragment = new ArlandaExpressFragment();

        Bundle bundle = new Bundle();
        // The key "ITEM" must match the one read back in onCreate().
        bundle.putParcelable("ITEM", pushAdditional);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must come from newInstance, because loadTimeTable later reads the departure
        // station code from pushData.
        pushData = this.getArguments().getParcelable("ITEM");
        loadingModel = new LoadingModel();

        // This runs on every onCreate, so a recreated fragment sends the event again.
        AnalyticsWrapper.getInstance().sendEvent(
                getString(R.string.ga_category_ground_transportation),
                getString(R.string.ga_action_arlanda_express),
                getString(R.string.ga_label_from_notification),
                0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value returned by super.onCreateView is ignored; the binding's root becomes the
        // view.
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_arlanda_express_layout, container, false);

        binding.setPushAdditional(pushData);
        binding.setLoadingModel(loadingModel);
        // A tap on the error container retries through the same path as the refresh menu item.
        binding.errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTimeTable();
            }
        });


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first load starts once the view and binding exist.
        loadTimeTable();
    }

    @Override
    public String getTitle2() {
        return getString(R.string.arlanda_express);
    }

    private void loadTimeTable() {
        Log.d("ArlandaExpressFragment", "fetching time table");

        // Loading is set and failure cleared before the request, so the layout shows progress
        // rather than a previous error.
        loadingModel.setLoading(true);
        loadingModel.setHasFailed(false);
        // An earlier message is hidden here, and showDepartures shows it again only if the new
        // response carries one.
        binding.messageText.setVisibility(View.GONE);

        // Each call creates and loads a new task for the station code from the push payload.
        new ArlandaExpressTask(new ArlandaExpressRequestModel(pushData.getDepartureStationCode()), new ArlandaExpressTask.ArlandaExpressListener() {
            @Override
            public void onDeparturesReceived(ArlandaExpressResponseModel model) {
                // If the fragment is no longer added, the response is dropped and nothing is
                // touched. onError changes only loadingModel and touches no views or resources.
                if (!isAdded()) return;
                loadingModel.setLoading(false);
                loadingModel.setHasFailed(false);
                showDepartures(model);
            }

            @Override
            public void onError(NetworkErrorModel model) {
                loadingModel.setLoading(false);
                loadingModel.setHasFailed(true);
            }
        }).load();
    }

    private void showDepartures(ArlandaExpressResponseModel model) {
        // The old rows are cleared, so each successful load replaces the list instead of adding to
        // it.
        binding.contentLayout.removeAllViews();

        // One schedule row is added per departure, in list order; an empty list leaves the content
        // empty.
        for (ArlandaExpressDepartureModel departureModel : model.getDepartures()) {
            ArlandaExpressScheduleItem item = new ArlandaExpressScheduleItem(getContext());
            item.setModel(departureModel);
            binding.contentLayout.addView(item);
        }

        // TextUtils.isEmpty treats null as empty, so the message appears only when it has text.
        if (!TextUtils.isEmpty(model.getMessage())) {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(model.getMessage());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_refresh_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_refresh is handled here, by reloading; any other item goes to super.
        if (item.getItemId() == R.id.action_refresh) {
            loadTimeTable();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScreenReady() {
        // Nothing here
    }

    @Override
    public void onScreenHidden() {
        // Nothing here
    }

    @Override
    public String getScreenName2() {
        return "ArlandaExpressFragment";
    }
}
