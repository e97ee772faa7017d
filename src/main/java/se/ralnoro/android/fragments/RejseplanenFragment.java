/*
 * Shows upcoming departures between a departure station and an arrival station that are read from
 * push-notification arguments. Each load first replaces the list with a header, a loading row and
 * a footer, then starts NextDeparturesTask. On success the list becomes the header, one row per
 * departure and the footer. On failure only the shared LoadingModel is marked as failed. A request
 * counter discards answers from loads that a newer refresh, load-more or station change has
 * superseded. Picking another arrival station reloads the list and sends that station as a
 * default, and the footer opens the response's external link after the user confirms.
 */
package se.ralnoro.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.LoadingAdapter;
import se.ralnoro.android.adapters.RejseplanenAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.databinding2.RejseplanenBaseBinding;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.inspectionform.InspectionFormDividerDecoration;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.groundtransportation.GroundTransportationStationModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.recyclerview.ResponsiveLoadingViewModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenDepartureModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenFooterViewModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenHeaderModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenHeaderViewModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenNextDeparturesResponseModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenPushAdditional;
import se.ralnoro.android.models.rejseplanen.RejseplanenRequestModel;
import se.ralnoro.android.net.requests.NextDeparturesTask;
import se.ralnoro.android.net.requests.groundtransport.SaveDefaultStationRequest;

/**
 * Presents the user with a list of upcoming departures from one station.
 */
public class RejseplanenFragment extends BaseFragment implements RejseplanenAdapter.RejseplanenActionListener, LoadingAdapter.OnLoadMoreListener {

    private RejseplanenBaseBinding binding;
    /**
     * Shared by every header row built in showProgress() and showDepartures(). A station change
     * made here therefore shows up in the next list that is built.
     */
    private RejseplanenHeaderModel headerModel;
    private RejseplanenAdapter adapter;
    /**
     * One instance lives for the whole fragment and is passed to each loading row. Its loading and
     * failed flags drive what that row displays.
     */
    private LoadingModel loadingModel;
    private String externalUrl;
    /**
     * Increases by one for each load. Only the answer whose captured number still equals it is
     * applied.
     */
    private int requestId;

    /**
     * Creates a new instance of this class with data parsed from a push notification.
     *
     * @param rejseplanenPushAdditional the pushed data needed to show the departures.
     * @return a new instance of this class.
     */
    public static RejseplanenFragment newInstance(final RejseplanenPushAdditional rejseplanenPushAdditional) {
        final RejseplanenFragment fragment = new RejseplanenFragment();
        final Bundle args = new Bundle();
        args.putParcelable("item", rejseplanenPushAdditional);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This event is sent each time the view is created, not only on the first visit.
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ground_transportation),
                getString(R.string.ga_action_rejseplanen), getString(R.string.ga_label_from_notification), (long) 0);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rejseplanen, container, false);
        binding.rejseplanenList.addItemDecoration(new InspectionFormDividerDecoration(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it already exists when onViewCreated starts the first load.
        loadingModel = new LoadingModel();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold the "item" parcel set by newInstance(). A fragment built any
        // other way has no stations to load.
        final RejseplanenPushAdditional rejseplanenPushAdditional = getArguments().getParcelable("item");
        headerModel = new RejseplanenHeaderModel();
        headerModel.setDepartureStation(new GroundTransportationStationModel(rejseplanenPushAdditional.getDepartureStation(), rejseplanenPushAdditional.getDepartureStationCode()));
        headerModel.setArrivalStation(new GroundTransportationStationModel(rejseplanenPushAdditional.getArrivalStation(), rejseplanenPushAdditional.getArrivalStationCode()));
        loadDepartures();
    }

    @Override
    public String getScreenName2() {
        return "RejseplanenFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.rejseplanen_title);
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    /**
     * Builds a new adapter each time, so earlier departures disappear while a load runs.
     * showDepartures() later reuses this adapter.
     */
    private void showProgress() {
        final List<RecyclerViewModel> models = new ArrayList<>();
        models.add(new RejseplanenHeaderViewModel(headerModel));
        models.add(new ResponsiveLoadingViewModel(loadingModel));
        models.add(new RejseplanenFooterViewModel(getString(R.string.rejseplanen_read_more)));
        adapter = new RejseplanenAdapter(models, this, this);
        binding.rejseplanenList.setAdapter(adapter);
    }

    private void loadDepartures() {
        showProgress();
        loadingModel.setLoading(true);
        loadingModel.setHasFailed(false);
        // Each load captures its own number. For example, after two quick refreshes the first
        // holds 1 and the second 2. When the first answers, requestId is already 2, so that answer
        // is ignored.
        final int thisRequest = ++requestId;
        new NextDeparturesTask(new RejseplanenRequestModel(headerModel.getDepartureStation().getCode(),
                headerModel.getArrivalStation().getCode()), new NextDeparturesTask.NextDeparturesListener() {
            @Override
            public void onSuccess(final RejseplanenNextDeparturesResponseModel response) {
                // A success is also dropped once the fragment is no longer added, because
                // showDepartures() reads string resources.
                if (thisRequest != requestId || !isAdded()) {
                    return;
                }
                loadingModel.setLoading(false);
                loadingModel.setHasFailed(false);
                showDepartures(response);
            }

            @Override
            public void onError(final NetworkErrorModel error) {
                // A superseded error is ignored, so it cannot mark a newer load that is still
                // running as failed.
                if (thisRequest != requestId) {
                    return;
                }
                loadingModel.setLoading(false);
                loadingModel.setHasFailed(true);
            }
        }).load();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_refresh_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Refresh runs a complete reload, including the loading row.
        if (itemId == R.id.action_refresh) {
            loadDepartures();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the header, one row per departure, then the footer. For example, 4 departures give 6
     * rows. The selectable stations from the response are what onArrivalStationClicked() offers.
     */
    private void showDepartures(final RejseplanenNextDeparturesResponseModel response) {
        final List<RecyclerViewModel> models = new ArrayList<>();
        // The stations from the response are kept on the header model. onArrivalStationClicked()
        // offers them, so the picker stays unavailable until a load succeeds.
        headerModel.setSelectableStations(response.getStations());
        models.add(new RejseplanenHeaderViewModel(headerModel));
        for (final RejseplanenDepartureModel item : response.getDepartures()) {
            models.add(item);
        }
        models.add(new RejseplanenFooterViewModel(getString(R.string.rejseplanen_read_more)));
        adapter.setItems(models);

        // Stays null until the first successful response. Until then onReadMoreClicked() does nothing.
        externalUrl = response.getExternalUrl();
    }

    @Override
    public void onReadMoreClicked() {
        // Without a URL from a successful response, tapping the footer does nothing.
        if (externalUrl != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.leaving_the_app))
                    .setMessage(getString(R.string.rejseplanen_external))
                    .setPositiveButton(getString(R.string.lets_do_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The click can arrive after the fragment is detached, and
                            // getActivity() and startActivity() need it to be attached.
                            if (isAdded()) {
                                final Uri uri = Uri.parse(externalUrl);
                                final Intent target = new Intent(Intent.ACTION_VIEW, uri);
                                // The browser intent is started, and the event recorded, only when
                                // some app can handle it. Otherwise the tap does nothing.
                                if (target.resolveActivity(getActivity().getPackageManager()) != null) {
                                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ground_transportation),
                                            getString(R.string.ga_action_rejseplanen), getString(R.string.ga_label_web_opened), (long) 0);
                                    startActivity(target);
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onArrivalStationClicked() {
        // The picker opens only when the last response offered stations. A null or empty list
        // leaves the header inert.
        if (headerModel.getSelectableStations() != null && !headerModel.getSelectableStations().isEmpty()) {
            final ListDialogFragment stationDialog = ListDialogFragment.newInstance(headerModel.getSelectableStations(),
                    headerModel.getSelectableStationNames(), getString(R.string.select_station));
            // The request code 5 ties this dialog's result to the check in onActivityResult().
            stationDialog.setTargetFragment(this, 5);
            showDialogFragment(stationDialog);
        }
    }

    /**
     * Loading more runs the same full reload as refresh; no paging is done.
     */
    @Override
    public void onLoadMore() {
        loadDepartures();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 5 is the request code given to the station dialog in onArrivalStationClicked().
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // The extra key must match the one the list dialog uses to return its chosen item.
            final GroundTransportationStationModel station = data.getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA");
            // Stations are compared by name. Picking the current arrival station again causes
            // neither a reload nor a save.
            if (!station.getName().equals(headerModel.getArrivalStation().getName())) {
                headerModel.setArrivalStation(station);
                loadDepartures();
                // The new station's code is also sent under the "rejseplanen_regional_trains" key.
                // This call is separate from the departure reload started just above.
                new SaveDefaultStationRequest("rejseplanen_regional_trains", station.getCode(), null).load();
            }
        }
    }
}
