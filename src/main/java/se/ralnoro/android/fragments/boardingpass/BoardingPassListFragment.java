/*
 * Shows the stored boarding passes as a grouped list, either by flight or by passenger name, and
 * keeps that list in step with fetch events broadcast by BoardingPassController. Each resume
 * rebuilds the list from the controller's grouped maps, registers the receiver and starts a fetch,
 * and each pause unregisters it. Broadcasts drive the loading text, the progress percentage, a
 * deferred load error and a queue of PNRs needing a PCR alert; the error and the PCR alerts are
 * shown once progress reaches 1. After every refresh, security questions or a barcode warning are
 * raised once per PNR, and accepting them re-fetches that booking. Tapping a group opens a pager
 * of its passes.
 */
package se.ralnoro.android.fragments.boardingpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.adapters.BoardingPassGroupAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.fragments.MgwContentWebFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;

/**
 * Acts as its own click listener for the two grouping buttons in the header and as the item
 * listener for the list.
 */
public class BoardingPassListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Returned as the screen name and passed as the tag to every show, update and dismiss message
     * call in this fragment.
     */
    private final String TAG = "BoardingPassListFragment";

    private BoardingPassGroupAdapter adapter;

    /**
     * Both views are inflated in onCreateView without a parent; the header is attached to the list
     * in onViewCreated and the footer is handed to the adapter on every refresh.
     */
    View headerView;
    View footerView;

    private View segmentButtonContainer;
    private CalendarSegmentButton passengersButton;
    private CalendarSegmentButton flightsButton;
    /**
     * Default grouping. onCreate() replaces it with the saved state or with the "groupBy" argument.
     */
    BoardingPassGroupAdapter.GroupingMode groupBy = BoardingPassGroupAdapter.GroupingMode.FLIGHTS;
    /**
     * Filled from the PCR broadcast without duplicates, in arrival order, and read by index in
     * showPcrAlert, so that order is the order of the alerts.
     */
    private List<String> pcrRequiredPnrs = new ArrayList<>();
    /**
     * Set when the first PCR alert opens and never cleared, so later progress completions do not
     * restart the chain.
     */
    private boolean pcrAlertShowing = false;
    /**
     * Set by the load error broadcast and consumed when progress reaches 1, so the error appears
     * only after the loading message has been dismissed.
     */
    private boolean loadFailed = false;

    /**
     * PNRs already alerted by showPendingAlerts, so repeated refreshes do not reopen their
     * dialogs; it is kept only in memory and is not written to the saved state.
     */
    private HashSet<String> notifiedPnrs = new HashSet<>();


    /**
     * Leaves the arguments unset, so onCreate keeps the FLIGHTS default.
     */
    public static BoardingPassListFragment newInstance() {
        return new BoardingPassListFragment();
    }

    public static BoardingPassListFragment newInstance(BoardingPassGroupAdapter.GroupingMode groupBy) {
        BoardingPassListFragment fragment = new BoardingPassListFragment();
        Bundle args = new Bundle();
        args.putSerializable("groupBy", groupBy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a grouping chosen with the buttons survives
        // recreation.
        if (savedInstanceState != null) {
            groupBy = (BoardingPassGroupAdapter.GroupingMode) savedInstanceState.getSerializable("groupBy");
        } else if (getArguments() != null) {
            // A Bundle without the "groupBy" key yields null here; refreshList then loads the
            // by-name map, because it checks only for FLIGHTS.
            groupBy = (BoardingPassGroupAdapter.GroupingMode) getArguments().getSerializable("groupBy");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("groupBy", groupBy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onViewCreated looks up the segment buttons in headerView, so these inflations must
        // happen before it runs.
        headerView = View.inflate(getContext(), R.layout.view_boarding_passes_list_header, null);
        footerView = View.inflate(getContext(), R.layout.view_boarding_passes_list_footer, null);
        return inflater.inflate(R.layout.fragment_boarding_passes_list, container, false);
    }

    @Override
    public void onScreenReady() {
        // Cached passes are shown first, and the receiver is registered before the fetch starts so
        // that the fetch's own broadcasts reach it.
        refreshList();
        registerReceivers();
        fetchBoardingPasses();
        // When a fetch is already running, the loading text and the current percentage are shown
        // at once instead of waiting for the next progress broadcast.
        if (BoardingPassController.getInstance().isFetching()) {
            showScreenMessage(R.string.loading, TAG);
            updateFetchProgress();
        }
    }

    @Override
    public void onScreenHidden() {
        // One unregister call removes every action registered in registerReceivers(), and each
        // onScreenReady registers them again.
        dismissMessage(TAG);
        // One unregister call removes every action registered for this receiver in registerReceivers().
        // Each onScreenReady registers them again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View _segmentButtonContainer = headerView.findViewById(R.id.segment_button_container);
        segmentButtonContainer = _segmentButtonContainer;
        passengersButton = (CalendarSegmentButton) headerView.findViewById(R.id.passengers_button);
        flightsButton = (CalendarSegmentButton) headerView.findViewById(R.id.flights_button);
        passengersButton.setSelected(groupBy == BoardingPassGroupAdapter.GroupingMode.NAMES);
        flightsButton.setSelected(groupBy == BoardingPassGroupAdapter.GroupingMode.FLIGHTS);
        passengersButton.setOnClickListener(this);
        flightsButton.setOnClickListener(this);

        ListView listView = view.findViewById(R.id.boarding_passes_list_view);
        listView.setOnItemClickListener(this);
        // Added as a non-selectable header, it takes list position 0, which onItemClick subtracts
        // before asking the adapter.
        listView.addHeaderView(headerView, null, false);

        adapter = new BoardingPassGroupAdapter();
        listView.setAdapter(adapter);
        // A new adapter is made for each view, so the grouping mode is applied again from groupBy.
        adapter.setMode(groupBy);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because resume and pause drive onScreenReady and onScreenHidden, every return to this
        // screen registers the receiver again and starts a new fetch.
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    @Override
    public boolean isPublicScreen() {
        // Shows the toolbar as a side effect of the query.
        setToolbarVisible(true);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // The list header occupies position 0
            int correctedPosition = position - 1;
            // For view type 2 the adapter item is a group key into getGroups(); view type 1 opens
            // the terms web page.
            int type = adapter.getItemViewType(correctedPosition);

            if (type == 2) {
                String key = (String) adapter.getItem(correctedPosition);
                ArrayList<BoardingPass> passList = null;

                if (key != null) {
                    passList = adapter.getGroups().get(key);
                }

                // A null key, or a key with no group, leaves the tap without effect.
                if (passList != null) {
                    BoardingPassPagerFragment fragment = BoardingPassPagerFragment.newInstance(passList);
                    // The pager uses this grouping to choose its sort; under NAMES it also orders
                    // the passes by flight date.
                    fragment.setGroupBy(groupBy);
                    onFragmentRequested(fragment);
                }
            } else if (type == 1) {
                String termsUrl = "https://mgw.airline.example/mgw/content/getBpTermsLink";
                onFragmentRequested(MgwContentWebFragment.newInstance(termsUrl, getString(R.string.terms_and_conditions_title)));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the button that is already selected leaves groupBy as it is, but the list is
        // still refreshed.
        if (v == passengersButton && !passengersButton.isSelected()) {
            passengersButton.setSelected(true);
            flightsButton.setSelected(false);
            groupBy = BoardingPassGroupAdapter.GroupingMode.NAMES;
        } else if (v == flightsButton && !flightsButton.isSelected()) {
            passengersButton.setSelected(false);
            flightsButton.setSelected(true);
            groupBy = BoardingPassGroupAdapter.GroupingMode.FLIGHTS;
        }
        refreshList();
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.boarding_passes);
    }

    private void fetchBoardingPasses() {
        // When offline, a no-connection message is shown; tapping it dismisses the message and
        // checks the network again after 500 ms, so each tap makes exactly one new attempt.
        if (ConnectivityHelper.isNetworkAvailable()) {
            BoardingPassController.getInstance().startFetch();
        } else {
            showActionMessage(R.string.no_connection,
                    TAG,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissMessage(TAG);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchBoardingPasses();
                                }
                            }, 500);
                        }
                    });
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK always calls
     * acceptBoardingPass; any exception while showing it is printed and swallowed.
     */
    private void showBarcodeWarning(final BoardingPass pass) {
        if (pass == null) return;
        try {
            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(
                            getString(R.string.important_information_for_booking) +
                            " " + pass.getPnr())
                    .setMessage(pass.getBarcode_warning())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int whichButton) {
                            acceptBoardingPass(pass);
                        }
                    }).create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showSecurityQuestions(final BoardingPass pass) {
        if (pass == null) return;
        try {
            // The caller has already checked that the security questions are present and have a
            // question.
            se.ralnoro.android.models.bp.SecurityQuestion sq = pass.getSecurity_questions();
            // Only non-empty questions are added, each ending with a newline; with questions 1 and
            // 3 set, the message is "q1\nq3\n".
            String message = "";
            if (!TextUtils.isEmpty(sq.getQuestion1()))
                message += sq.getQuestion1() + "\n";
            if (!TextUtils.isEmpty(sq.getQuestion2()))
                message += sq.getQuestion2() + "\n";
            if (!TextUtils.isEmpty(sq.getQuestion3()))
                message += sq.getQuestion3() + "\n";

            // The button labelled yes opens a second dialog whose yes reopens these questions and
            // whose no closes it without accepting; the button labelled no accepts the pass.
            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(
                            getString(R.string.security_questions_for_booking) + " " + pass.getPnr())
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int whichButton) {
                            // Confirm: YES / NO
                            new android.app.AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.confirm_sas_traveler))
                                    .setMessage(getString(R.string.security_answer_again_message))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(android.content.DialogInterface dialog, int whichButton) {
                                            // Show again...
                                            showSecurityQuestions(pass);
                                        }
                                    })
                                    .setNegativeButton(R.string.no, null)
                                    .create().show();
                        }
                    })
                    .setPositiveButton(R.string.no, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int whichButton) {
                            acceptBoardingPass(pass);
                        }
                    }).create().show();
        } catch (Exception ex) {
            // Failures here go to analytics rather than to the log.
            AnalyticsWrapper.getInstance().trackException(ex);
        }
    }

    /**
     * Acts only when the controller holds security passes for this PNR and the reservation flag is
     * on. It then fetches that PNR again with the last name, and every callback except onRetry
     * clears the "accepting" message; only onComplete refreshes the list.
     */
    private void acceptBoardingPass(BoardingPass basePass) {
        if (basePass == null) return;
        List<BoardingPass> passList = BoardingPassController.getInstance().getPnrSecurityPasses(basePass.getPnr());
        if (passList == null || passList.isEmpty()) return;

        if (SharedPreferenceHelper.getInstance().isReservationBoardingPassEnabled()) {
            showScreenMessage(R.string.accepting, TAG);
            BoardingPassController.getInstance().fetchPasses(basePass.getPnr(), basePass.getLastname(), true, new BoardingPassController.BoardingPassCallback() {
                @Override
                public void onComplete() {
                    dismissMessage(TAG);
                    refreshList();
                }

                @Override
                public void onPcrRequired(String pnr) {
                    dismissMessage(TAG);
                }

                @Override
                public void onFailure(boolean fatal) {
                    dismissMessage(TAG);
                }

                @Override
                public void onRetry() {
                }

                @Override
                public void onPassError(BoardingPass pass) {
                    dismissMessage(TAG);
                }
            });
        }
    }


    private void registerReceivers() {
        // Each action is registered with its own filter on the same receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_ADDED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOARDING_PASS_REMOVED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_FETCH_PROGRESS"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_LOAD_BEGIN"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_LOAD_END"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_LOAD_ERROR"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BARCODE_SAVED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_PCR_REQUIRED_EXCEPTION"));
    }

    /**
     * The percentage truncates progress times 100; for example, a progress of 0.456 shows "(45%)".
     */
    private void updateFetchProgress() {
        // Assumes the host activity is a SASFragmentActivity.
        if (getActivity() != null) {
            ((SASFragmentActivity) getActivity()).updateLoadingMessage(TAG, getResources().getString(R.string.fetching_boarding_passes) + " (" + (int) (BoardingPassController.getInstance().getFetchProgress() * 100.0) + "%)");

            // The cast truncates, so 0.99 still counts as running; only a progress of 1 or more
            // ends the loading text and releases the deferred error and the PCR alerts, starting
            // at index 0.
            if ((int) BoardingPassController.getInstance().getFetchProgress() == 1) {
                dismissMessage(TAG);
                if (loadFailed) {
                    loadFailed = false;
                    showLoadError(false);
                }

                if (!pcrRequiredPnrs.isEmpty() && !pcrAlertShowing)
                    showPcrAlert(0);
            }
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so these handlers may touch the views and
     * the fields directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "EVENT_ON_BOARDING_PASSES_ADDED":
                    case "EVENT_ON_BOARDING_PASS_REMOVED":
                        refreshList();
                        break;
                    case "EVENT_ON_BOARDING_PASSES_FETCH_PROGRESS":
                    case "EVENT_ON_BOARDING_PASSES_LOAD_END":
                        updateFetchProgress();
                        break;
                    case "EVENT_ON_BOARDING_PASSES_LOAD_BEGIN":
                        // Later progress broadcasts rewrite this message's text through
                        // updateLoadingMessage with the same tag.
                        showScreenMessage(R.string.fetching_boarding_passes, TAG);
                        break;
                    case "EVENT_ON_BOARDING_PASSES_LOAD_ERROR":
                        dismissMessage(TAG);
                        // The error is only recorded here; updateFetchProgress shows it once a
                        // progress or load-end broadcast reports completion.
                        loadFailed = true;
                        break;
                    case "EVENT_ON_PCR_REQUIRED_EXCEPTION":
                        // Assumes this action always carries extras.
                        String pnr = intent.getExtras().getString("PCR_REQUIRED_PNR");

                        // Null, empty and repeated PNRs are ignored.
                        if (pnr != null && !pnr.isEmpty() && !pcrRequiredPnrs.contains(pnr)) {
                            pcrRequiredPnrs.add(pnr);
                        }
                        break;
                    default:
                }
            }
        }
    };


    /**
     * Chooses the by-flight or by-name map, then updates the header, gives the map and the footer
     * to the adapter, and finally raises any pending alerts.
     */
    private void refreshList() {
        HashMap<String, ArrayList<BoardingPass>> map;
        if (groupBy == BoardingPassGroupAdapter.GroupingMode.FLIGHTS) {
            map = BoardingPassController.getInstance().getPassesByFlight();
        } else {
            map = BoardingPassController.getInstance().getPassesByName();
        }

        // A null or empty map switches the header to the no-passes text and hides the grouping
        // buttons.
        updateHeader(map != null && map.size() > 0);

        adapter.updateGroups(map, groupBy);
        adapter.setFooterView(footerView);
        adapter.notifyDataSetChanged();
        showPendingAlerts();
    }

    private void showPendingAlerts() {
        // A PNR with security questions gets those instead of its barcode warning. A PNR with
        // neither is not recorded, so it is checked again on the next refresh.
        for (final BoardingPass pass : BoardingPassController.getInstance().getSecurityPasses()) {
            if (!notifiedPnrs.contains(pass.getPnr())) {
                if (pass.getSecurity_questions() != null && pass.getSecurity_questions().hasSecurityQuestion()) {
                    showSecurityQuestions(pass);
                    notifiedPnrs.add(pass.getPnr());
                } else if (!TextUtils.isEmpty(pass.getBarcode_warning())) {
                    showBarcodeWarning(pass);
                    notifiedPnrs.add(pass.getPnr());
                }
            }
        }
    }

    private void updateHeader(boolean hasPasses) {
        // Without a view, the header text and the button visibility are left unchanged.
        if (getView() != null) {
            TextView textView = (TextView) headerView.findViewById(R.id.header_text_view);
            if (!hasPasses) {
                textView.setText(getResources().getString(R.string.no_bp_available_txt));
                segmentButtonContainer.setVisibility(View.GONE);
            } else {
                textView.setText(getResources().getString(R.string.bp_available_txt));
                segmentButtonContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * shortRetry picks the no-connection text instead of request-failed. In both cases a tap
     * retries through fetchBoardingPasses().
     */
    private void showLoadError(boolean shortRetry) {
        // The only caller in this fragment passes false, so the request-failed text is shown.
        showActionMessage(shortRetry ? R.string.no_connection : R.string.request_failed, TAG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBoardingPasses();
            }
        });
    }

    /**
     * Alerts are chained, and each close opens the next index, so only one is on screen at a time.
     * When isAdded() is false nothing is shown and pcrAlertShowing stays unchanged.
     */
    private void showPcrAlert(final int index) {
        if (isAdded()) {
            pcrAlertShowing = true;
            showAlertDialog(
                    getString(R.string.no_bp_available_for_booking) + " " + pcrRequiredPnrs.get(index),
                    getString(R.string.pcr_required_alert_message),
                    getString(R.string.ok),
                    (dialog, which) -> onPcrAlertClosed(index, dialog, which));
        }
    }

    private void onPcrAlertClosed(int index, DialogInterface dialog, int which) {
        // With three PNRs, closing index 0 opens 1 and closing 1 opens 2; at index 2 the test 2 <
        // 2 fails and the chain ends.
        if (index < pcrRequiredPnrs.size() - 1) {
            showPcrAlert(index + 1);
        }
    }
}
