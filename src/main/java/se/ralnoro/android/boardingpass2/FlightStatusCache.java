/*
 * Keeps one flight-status view model per flight and local date in a process-wide map and refreshes
 * it from the network on demand. Callers get the cached model back at once, and a listener is
 * called later only when a request finishes. A request first marks the model LOADING, and the
 * network callback then fills in the status and refresh time. A departure gate found in the result
 * is passed on to the boarding pass controller. Entries can be dropped again by operating carrier,
 * flight number and date.
 */
package se.ralnoro.android.boardingpass2;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import se.ralnoro.android.helpers.FlightNumberHelper;
import se.ralnoro.android.models.FlightStatusModel;
import se.ralnoro.android.models.FlightStatusViewModel;
import se.ralnoro.android.net.requests.FlightStatusTask;

public class FlightStatusCache {

    /**
     * Static, so every instance works on the same entries; keys are built by the same
     * concatenation in getFlightStatus and fetchFlightStatus.
     */
    private static ConcurrentHashMap<String, FlightStatusViewModel> viewModels = new ConcurrentHashMap<>();
    private static FlightStatusCache instance;

    public static FlightStatusCache getInstance() {
        if (instance == null) {
            instance = new FlightStatusCache();
        }
        return instance;
    }

    public interface FlightStatusListener {
        void onResult(FlightStatusViewModel model);
    }

    /**
     * Returns the model right away, possibly still LOADING or stale. The listener is called only
     * if a fetch is started here, which happens for a new key, when the model reports it needs a
     * refresh, or when forceRefresh is true; a fresh cache hit never calls it.
     */
    public FlightStatusViewModel getFlightStatus(String carrier, String flightNumber, String dateLocal, boolean forceRefresh, FlightStatusListener listener) {
        // The parts are joined with no separator, so carrier "AB", flight "12" and dateLocal "X"
        // give the key "AB12X". Only the carrier is normalized, so flight numbers written
        // differently give separate entries.
        final String key = FlightNumberHelper.normalizeFlightNumber(carrier) + flightNumber + dateLocal;
        FlightStatusViewModel viewModel;
        if (viewModels.containsKey(key)) {
            viewModel = viewModels.get(key);
            if (viewModel.needsFlightStatusRefresh() || forceRefresh) {
                fetchFlightStatus(viewModel, carrier, flightNumber, dateLocal, listener);
            }
        } else {
            viewModel = new FlightStatusViewModel();
            viewModel.setDateLocal(dateLocal);
            // The model is stored before the request starts, so a repeat call for the same key
            // finds it and gets the same instance instead of creating another.
            viewModels.put(key, viewModel);
            fetchFlightStatus(viewModel, carrier, flightNumber, dateLocal, listener);
        }
        return viewModel;
    }

    /**
     * The callbacks change the same model instance that the cache holds and that callers already
     * have, so they see the new state through that shared object.
     */
    private void fetchFlightStatus(final FlightStatusViewModel viewModel, final String carrier, final String flightNumber, final String dateLocal, final FlightStatusListener listener) {
        final String key = FlightNumberHelper.normalizeFlightNumber(carrier) + flightNumber + dateLocal;
        // Status goes to LOADING when a request starts, then DONE on data, NO_FLIGHT_INFO on an empty
        // or null list, and FAILED on error.
        viewModel.setStatus(FlightStatusViewModel.LOADING);
        FlightStatusTask.createByFlightAndAirport(
                carrier,
                dateLocal,
                flightNumber,
                "",
                new FlightStatusTask.FlightStatusListener() {
                    @Override
                    public void onFlightStatuses(List<FlightStatusModel> flightStatusList, String tag) {
                        if (flightStatusList != null && !flightStatusList.isEmpty()) {
                            // Only the first status in the list is used, and any further entries
                            // are ignored.
                            FlightStatusModel flightStatus = flightStatusList.get(0);
                            viewModel.setFlightStatus(flightStatus);
                            viewModel.setRefreshTime(new Date());
                            viewModel.setStatus(FlightStatusViewModel.DONE);
                            // The gate is forwarded only when it is non-empty, so a result without
                            // a gate never clears one that is already known.
                            if (!TextUtils.isEmpty(flightStatus.getDepartureGate())) {
                                BoardingPassController.getInstance().updateGateFromStatus(flightStatus.getDepartureGate(), carrier, flightNumber, dateLocal);
                            }
                        } else {
                            viewModel.setStatus(FlightStatusViewModel.NO_FLIGHT_INFO);
                        }
                        // Putting the model back re-inserts it even if removeFlightStatus dropped
                        // the key while the request was running.
                        viewModels.put(key, viewModel);
                        if (listener != null) {
                            listener.onResult(viewModel);
                        }
                    }

                    @Override
                    public void onError(boolean retryCancelled) {
                        viewModel.setStatus(FlightStatusViewModel.FAILED);
                        // Clearing the refresh time marks the failed model as never refreshed.
                        viewModel.setRefreshTime(null);
                        viewModels.put(key, viewModel);
                        if (listener != null) {
                            listener.onResult(viewModel);
                        }
                    }
                }
        ).load();
    }

    /**
     * Removes entries whose loaded status matches the flight and whose dateLocal equals date,
     * which must not be null. Entries with no flight status yet (loading, failed or no info) are
     * kept. Removing during iteration is allowed because the map is a ConcurrentHashMap.
     */
    public void removeFlightStatus(String operatingCarrier, String flightNumber, String date) {
        for (Map.Entry<String, FlightStatusViewModel> entry : viewModels.entrySet()) {
            FlightStatusViewModel viewModel = entry.getValue();
            String key = entry.getKey();
            if (viewModel.getFlightStatus() != null &&
                    FlightNumberHelper.isSameFlight(viewModel.getFlightStatus().getFlightNumber(), operatingCarrier + flightNumber) &&
                    date.equals(viewModel.getDateLocal())) {
                viewModels.remove(key);
            }
        }
    }

}
