/*
 * Shows a list that starts with a route header built from the passed model, followed by departures
 * loaded for the model's departure and arrival station codes. The model travels in the arguments
 * bundle and is read in onCreate. The list is built in onCreateView and filled from onViewCreated.
 * The fragment and its adapter share one items list: the fragment clears and refills it, then
 * hands it back to the adapter. A footer tap opens the model's URL when one is set.
 */
package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.FlyTogetRecyclerAdapter;
import se.ralnoro.android.databinding2.FlytogetListBinding;
import se.ralnoro.android.flytoget.FlytogetDeparturesRequest;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.flytoget.FlytogetDeparturesList;
import se.ralnoro.android.models.flytoget.FlytogetHeaderViewModel;
import se.ralnoro.android.models.flytoget.FlytogetModel;
import se.ralnoro.android.models.flytoget.FlytogetRequestModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * Shows the airport train departures between the stations of a Flytoget push (deep link
 * DEEP_LINK_FLYTOGET): the route header, then the departures; the footer opens the ticket page.
 */
public class FlytogetFragment extends BaseFragment implements FlyTogetRecyclerAdapter.FooterClickListener {
    private FlytogetModel flytogetModel;
    private FlytogetListBinding binding;
    private FlyTogetRecyclerAdapter adapter;
    /**
     * The adapter is given this same list. loadDepartures clears it and adds the header before any
     * departures, so the header is always the first row.
     */
    private final List<RecyclerViewModel> items = new ArrayList<>();

    public static FlytogetFragment newInstance(FlytogetModel flytogetModel) {
        FlytogetFragment fragment = new FlytogetFragment();
        Bundle bundle = new Bundle();
        // The key "item" must match the one read back in onCreate.
        bundle.putParcelable("item", flytogetModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a NullPointerException if the fragment was created without newInstance, because
        // getArguments() then returns null.
        flytogetModel = getArguments().getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_flytoget_layout, container, false);
        adapter = new FlyTogetRecyclerAdapter(items, this, null);
        binding.flytogetList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.flytogetList.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs every time the view is created, so each new view triggers a fresh request.
        loadDepartures();
    }

    private void loadDepartures() {
        // Clearing first stops a repeated load from duplicating the header or the departures.
        items.clear();
        items.add(new FlytogetHeaderViewModel(flytogetModel));
        // The header is shown right away, before the request answers.
        adapter.setItems(items);
        new FlytogetDeparturesRequest(new FlytogetRequestModel(flytogetModel.getDepStationCode(), flytogetModel.getArrStationCode()),
                new FlytogetDeparturesRequest.FlytogetDeparturesListener() {
                    @Override
                    public void onDepartures(FlytogetDeparturesList departures) {
                        // A null response or a null departure list leaves only the header. The
                        // adapter is still refreshed.
                        if (departures != null && departures.getDepartures() != null) {
                            items.addAll(departures.getDepartures());
                        }
                        adapter.setItems(items);
                    }

                    @Override
                    public void onError(NetworkErrorModel error) {
                        // On failure the list keeps just the header, and a generic error message
                        // is shown for this screen.
                        showScreenMessage(R.string.generic_error_title, getScreenName2());
                    }
                }).load();
    }

    @Override
    public void onFooterClicked() {
        // Without a URL the footer tap does nothing.
        if (flytogetModel.getFlytogetUrl() != null) {
            openExternalUrl(flytogetModel.getFlytogetUrl());
        }
    }

    @Override
    public String getTitle2() {
        // Gives "departure station - arrival station". It returns null if the model has not been
        // read yet.
        return flytogetModel != null ? flytogetModel.getDepStation() + " - " + flytogetModel.getArrStation() : null;
    }

    @Override
    public String getScreenName2() {
        return "FlytogetFragment";
    }
}
