/*
 * Lets the user pick an airport, date and flight, fetches the matching inspection form, and lists
 * unsubmitted reports stored for the user. The criteria are kept twice: in form, with values sent
 * to the back end, and in headerModel, with values shown in the header row. newInstance can
 * prefill both from an upcoming leg. Each resume rebuilds the list. A search sends an
 * InspectionFormRequest, and onLoaded merges the result with any stored copy before opening
 * InspectionFormFragment. Pausing cancels the request and dismisses the screen's message.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.RecyclerItemAdapter;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.DateSelectionListener;
import se.ralnoro.android.databinding2.InspectionFormBinding;
import se.ralnoro.android.fragments.passengerlist.DatePickerFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.inspectionform.InspectionFormRequest;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.inspectionform.HeaderItemModel;
import se.ralnoro.android.models.inspectionform.InspectionFormCachedReportsModel;
import se.ralnoro.android.models.inspectionform.InspectionFormModel;
import se.ralnoro.android.models.inspectionform.SearchReportHeaderModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class InspectionFormSearchFragment extends BaseFragment
        implements
        InspectionFormRequest.InspectionFormListener,
        AirportSelectFragment.AirportSelectListener,
        DateSelectionListener {

    /**
     * form holds back-end values (date as yyyy-MM-dd, airport code, flight) while headerModel
     * holds display values. The setters below update both together.
     */
    private InspectionFormModel form = new InspectionFormModel();
    private InspectionFormBinding binding;
    private SearchReportHeaderModel headerModel = new SearchReportHeaderModel();
    private InspectionFormRequest presenter;

    public static InspectionFormSearchFragment newInstance() {
        InspectionFormSearchFragment fragment = new InspectionFormSearchFragment();
        // Prefilling runs before any view exists, so it only touches the two models.
        fragment.prefillFromUpcomingLeg();
        return fragment;
    }

    private void prefillFromUpcomingLeg() {
        Leg leg = BookingController.getInstance().getUpcomingLeg(0L);
        // 1000 * 60 * 60 * 22 = 79,200,000 ms, which is 22 hours. A leg departing in 5 hours
        // (18,000,000 ms) is prefilled. A departure that has already passed gives a negative
        // difference and passes too.
        if (leg != null && leg.getDeparture_gmt_ts_milliseconds() - System.currentTimeMillis() < 1000 * 60 * 60 * 22) {
            // The local departure timestamp is in seconds, so it is multiplied by 1000 for Date.
            onDateSelected(null, new Date(leg.getLocalDepartureTimestamp() * 1000L));
            // Spaces are removed, so "AB 123" becomes "AB123".
            String flightNum = leg.getFlightNum().replace(" ", "");
            headerModel.setFlight(flightNum);
            form.setFlight(flightNum);
            // The code is set directly because onAirportSelected ignores a null airport when the
            // lookup finds nothing.
            form.setAirportCode(leg.getOrgCode());
            onAirportSelected(AirportsController.getInstance().getAirport(leg.getOrgCode()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = InspectionFormBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onScreenReady() {
        loadReportsList();
    }

    @Override
    public void onScreenHidden() {
        cancelReportsRequest();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onScreenReady rebuilds the report list each time the fragment resumes.
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    private void cancelReportsRequest() {
        // This tag is the one used for every message on this screen, including the "getting
        // report" progress message.
        dismissMessage("InspectionFormSearchReportFragment");
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }

    private void loadReportsList() {
        // form.getKey() comes from the current search criteria. The notice appears only if a
        // report for exactly those criteria is stored.
        if (SharedPreferenceHelper.getInstance().getInspectionForm(UserController.getInstance().getUserName(), form.getKey()) != null) {
            showDelayedActionMessage(getString(R.string.sas_fragment_inspectionf_Report_cached_report), "InspectionFormSearchReportFragment", null, 3);
        }
        // The list always starts with the header row. A section title and the stored reports
        // follow only when at least one report exists.
        final List<RecyclerViewModel> modelList = new ArrayList<>();

        modelList.add(headerModel);

        InspectionFormCachedReportsModel reports = SharedPreferenceHelper.getInstance().getInspectionFormReports(UserController.getInstance().getUserName());

        if (reports != null && reports.size() > 0) {
            modelList.add(new HeaderItemModel(getContext().getString(R.string.inspection_form_unsubmitted_report)));

            // Rows follow the iteration order of the map returned by getReports.
            for (Map.Entry<String, InspectionFormModel> entry : reports.getReports().entrySet()) {
                modelList.add(new InspectionFormItem(entry.getValue()));
            }
        }

        // A new adapter is built on every rebuild; the handler receives the header and row clicks.
        final RecyclerItemAdapter recyclerItemAdapter = new RecyclerItemAdapter(modelList, new SearchClickHandler());

        binding.recyclerView.setAdapter(recyclerItemAdapter);
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.sas_fragment_inspection_search_title);
    }

    @Override
    public void onLoaded(InspectionFormModel form) {
        dismissMessage("InspectionFormSearchReportFragment");

        // The parameter form shadows the field, so the reassignment below changes only what is
        // opened, not the search criteria.
        InspectionFormModel inspectionFormModel = SharedPreferenceHelper.getInstance().getInspectionForm(UserController.getInstance().getUserName(), form.getKey());
        if (inspectionFormModel != null) {
            // If the server says the form is submitted, the stored copy is dropped. Otherwise the
            // stored copy replaces the server form, so local answers are kept.
            if (form.isSubmitted()) {
                SharedPreferenceHelper.getInstance().removeInspectionForm(UserController.getInstance().getUserName(), form.getKey());
            } else {
                form = inspectionFormModel;
            }
        }
        BaseFragment fragment = InspectionFormFragment.newInstance(form);
        onFragmentRequested(fragment);
    }

    @Override
    public void onError(NetworkErrorModel errorModel, boolean isLoginFailed) {
        // The check skips the message when the callback arrives after the view has gone.
        if (binding != null && binding.getRoot() != null) {
            showDelayedActionMessage("Could not get report", "InspectionFormSearchReportFragment", null, 1);
        }
    }

    @Override
    public void onDateSelected(String tag, Date date) {
        // The same date is formatted twice: "d MMM yyyy" with US month names for display, then
        // "yyyy-MM-dd" for the back end.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        String formattedDate = sdf.format(date);
        sdf.applyPattern("yyyy-MM-dd");
        String backEndDate = sdf.format(date);
        form.setFlightDate(backEndDate);
        headerModel.setFlightDate(formattedDate);
    }

    @Override
    public void onAirportSelected(AirportModel airport) {
        if (airport != null) {
            form.setAirportCode(airport.getCode());
            headerModel.setAirportName(airport.getName());
            headerModel.setAirportCode(airport.getCode());
        }
    }

    @Override
    public String getScreenName2() {
        return "InspectionFormSearchReportFragment";
    }

    /**
     * Handles the clicks of the header row and the report rows on behalf of the fragment.
     */
    public class SearchClickHandler {

        public void onSearchClicked(View view) {
            // Any earlier request is cancelled first, so only the latest search can reach
            // onLoaded.
            cancelReportsRequest();
            // The flight entered in the header model is copied into form before validation.
            form.setFlight(headerModel.getFlight());

            if (form.isValid()) {
                // The result arrives in onLoaded or onError.
                presenter = new InspectionFormRequest(form, InspectionFormSearchFragment.this);
                presenter.load();
                showTitledMessage(view.getContext().getString(R.string.inspection_form_fragment_getting_report), "InspectionFormSearchReportFragment");
            } else {
                showDelayedActionMessage(view.getContext().getString(R.string.sas_fragment_inspection_report_please_fill_in), "InspectionFormSearchReportFragment", null, 2);
            }
            // The keyboard is hidden in both the valid and the invalid case.
            hideKeyboard();
        }

        public void onAirportClicked(View airport) {
            final AirportSelectFragment fragment = AirportSelectFragment.newInstance(InspectionFormSearchFragment.this);
            addFragment(fragment, true);
        }

        public void onDateClicked(View date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // The date picker opens on today's date and reports back through onDateSelected.
            final DatePickerFragment fragment = DatePickerFragment.newInstance(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), InspectionFormSearchFragment.this, true, true);
            onFragmentRequested(fragment);
        }

        public void onReportOpened(InspectionFormModel form) {
            // A stored report opens directly, without a network request.
            BaseFragment fragment = InspectionFormFragment.newInstance(form);
            onFragmentRequested(fragment);
        }
    }
}
