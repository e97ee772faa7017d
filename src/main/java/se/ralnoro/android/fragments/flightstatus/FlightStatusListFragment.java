/*
 * Lists flight statuses for one airport, split into arrivals and departures, or for one flight
 * number, for today or a day offset chosen in the header view. Each load builds a cache key from
 * the date, plus the direction for airport searches. It then either reuses flightCache or starts a
 * FlightStatusTask that answers through onFlightStatuses or onError with that key. Results are
 * sorted in place with the comparator at the selected SortField's index, handed to the adapter,
 * and, for today's ascending time sort, scrolled to the first flight not yet passed. Resuming
 * always reloads from the server, while header changes reuse cached results.
 */
package se.ralnoro.android.fragments.flightstatus;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.FlightStatusAdapter;
import se.ralnoro.android.callbacks.SelectionListener;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.FlightStatusModel;
import se.ralnoro.android.net.requests.FlightStatusTask;
import se.ralnoro.android.views.flightstatus.FlightStatusListHeaderView;
import se.ralnoro.android.views.flightstatus.FlightStatusListView;

/**
 * Fragment to display a list of flights
 */
public class FlightStatusListFragment extends BaseFragment implements FlightStatusTask.FlightStatusListener {
    @Override
    public String getScreenName2() {
        return tag;
    }

    /**
     * Sort modes used when displaying results
     */
    public enum SortField {
        /**
         * The constant order must match the order in which buildComparators adds comparators,
         * because showFlights picks a comparator by ordinal(); reordering either one sorts by the
         * wrong field.
         */
        ORGINATION,
        DESTINATION,
        ARRIVAL_TIME,
        DEPARTURE_TIME,
        FLIGHT_NUMBER
    }

    private final String tag = "FlightStatusListFragment";

    private FlightStatusListView listView;
    private FlightStatusListHeaderView headerView;
    private View emptyView;
    /**
     * The task currently loading, kept so a running one can be cancelled on pause or when a newer
     * load starts.
     */
    private FlightStatusTask request;

    /**
     * Set from the first result of a flight number search; when non-null it replaces the searched
     * text as the title.
     */
    private String titleOverride;
    private String originName;
    private String airportCode;
    private String searchType;
    private String flightNumber;
    private boolean arrivals;
    /**
     * Days from today, where 0 is today; set through the header view.
     */
    private int dayOffset;
    private SortField sortField;
    /**
     * True for ascending order; false sorts with the reversed comparator.
     */
    private boolean timeSort;
    /**
     * Requests one scroll to the current time on the next display of results; cleared once that
     * scroll happens.
     */
    private boolean scrollToNow;
    private boolean isFlightNumberSearch;

    private ArrayList<Comparator<FlightStatusModel>> comparators;

    /**
     * Date format for requests and storage
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Temporary in memory cache of flight values
     */
    private Map<String, List<FlightStatusModel>> flightCache = new HashMap<>();

    /**
     * Airport search: searchType "A", with the airport code for requests and the airport name for
     * the title.
     */
    public static FlightStatusListFragment newInstance(AirportModel airport) {
        FlightStatusListFragment fragment = new FlightStatusListFragment();
        fragment.setOriginName(airport.getName());
        fragment.setAirportCode(airport.getCode());
        fragment.setSearchType("A");

        return fragment;
    }

    public static FlightStatusListFragment newInstance(String flightNumber) {
        FlightStatusListFragment fragment = new FlightStatusListFragment();
        fragment.setFlightNumber(flightNumber);
        // The flight number is also stored as airportCode, because loadFlights passes airportCode
        // to createByFlight.
        fragment.setAirportCode(flightNumber);
        fragment.setSearchType("F");
        return fragment;
    }

    //////////////////////////////////////////////////////////////////
    //
    // Initialisation
    //
    //////////////////////////////////////////////////////////////////

    private void initViews(View view) {
        // Every view creation resets the filters to today's arrivals, sorted ascending by arrival
        // time, matching the header's sort column set below.
        arrivals = true;
        dayOffset = 0;
        sortField = SortField.ARRIVAL_TIME;
        timeSort = true;
        scrollToNow = true;
        // Only "F" selects flight number mode; any other value is treated as an airport search.
        isFlightNumberSearch = "F".equals(searchType);

        buildComparators();

        // Views
        listView = (FlightStatusListView) view.findViewById(R.id.flight_status_list_view);
        emptyView = view.findViewById(R.id.empty_text);
        headerView = (FlightStatusListHeaderView) view.findViewById(R.id.flight_status_list_header_view);
        headerView.setIsFlightNumberSearch(isFlightNumberSearch);
        headerView.setSortColumn(sortField, timeSort);
        headerView.setEventListener(new SelectionListener() {
            @Override
            public void onDayOffsetChanged(int offset) {
                setDayOffset(offset);
            }

            @Override
            public void onArrivalsToggled(boolean arrivals) {
                setArrivals(arrivals);
            }

            @Override
            public void onSortChanged(SortField sortField, boolean sortTime) {
                setSortOrder(sortField, sortTime);
            }
        });

    }

    //////////////////////////////////////////////////////////////////
    //
    // Life cycle methods
    //
    //////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.flight_status_list_fragment, container, false);
    }

    @Override
    public void onScreenReady() {
        loadFlights(true);
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        refreshActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any task still running is cancelled as the screen pauses, before its message is
        // dismissed.
        if (request != null && request.isRunning()) {
            request.cancel();
        }
        onScreenHidden();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_flight_status_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh re-enables the scroll to now and bypasses the cache; loadFlights touches the
            // views, so it runs only while a view exists.
            scrollToNow = true;
            if (getView() != null) {
                loadFlights(true);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //////////////////////////////////////////////////////////////////
    //
    // Abstract method implementations
    //
    //////////////////////////////////////////////////////////////////

    @Override
    public String getTitle2() {
        if (titleOverride != null) {
            return titleOverride;
        }
        if (isFlightNumberSearch) {
            return flightNumber;
        } else {
            return originName;
        }
    }

    //////////////////////////////////////////////////////////////////
    //
    // Listener callbacks
    //
    //////////////////////////////////////////////////////////////////

    /**
     * Set the sort order and fetch results
     *
     * @param sortOrder Sort order to use
     * @param ascending Ascending flag
     */
    public void setSortOrder(SortField sortOrder, boolean ascending) {
        // Uses loadFlights(false), so results already cached for this day and direction are sorted
        // again without a new request.
        sortField = sortOrder;
        timeSort = ascending;
        loadFlights(false);
    }

    /**
     * Set the day offset from today and fetch results
     *
     * @param count Number of days from today
     */
    public void setDayOffset(int count) {
        dayOffset = count;
        loadFlights(false);
    }

    /**
     * Set the arrivals/departures flag and fetch results
     */
    public void setArrivals(boolean arrivals) {
        this.arrivals = arrivals;

        // Keeps the sort on the matching column for the new direction: origin and arrival time go
        // with arrivals, destination and departure time with departures. Switching to departures
        // while sorted by arrival time therefore sorts by departure time. A flight number sort is
        // left unchanged.
        if (arrivals && sortField == SortField.DESTINATION) {
            sortField = SortField.ORGINATION;
        } else if (!arrivals && sortField == SortField.ORGINATION) {
            sortField = SortField.DESTINATION;
        } else if (arrivals && sortField == SortField.DEPARTURE_TIME) {
            sortField = SortField.ARRIVAL_TIME;
        } else if (!arrivals && sortField == SortField.ARRIVAL_TIME) {
            sortField = SortField.DEPARTURE_TIME;
        }

        scrollToNow = true;
        loadFlights(false);
    }

    //////////////////////////////////////////////////////////////////
    //
    // Execution
    //
    //////////////////////////////////////////////////////////////////

    /**
     * Load flight list from the cache or the server
     */
    private void loadFlights(boolean reload) {
        // Get current date + selected offset
        Date now = new Date(System.currentTimeMillis() + dayOffset * (3600 * 24 * 1000));
        // A day is 86,400,000 ms, and the offset product above is computed in int, which holds
        // offsets only up to 24 days either side of today; an offset of 1 moves the date forward
        // exactly one day.
        String key;

        // Flight number keys leave out the direction, so toggling arrivals reuses the same cached
        // results. Airport keys look like "true_" followed by the date for arrivals.
        if (isFlightNumberSearch) {
            key = dateFormat.format(now);
        } else {
            key = arrivals + "_" + dateFormat.format(now);
        }
        // datePart has the same yyyy-MM-dd form as the date inside the key and is the date sent
        // with the request.
        String datePart = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now);

        // reload true skips the cache even when the key is present, which is why every resume
        // fetches again.
        if (flightCache.containsKey(key) && !reload) {
            // Use last cached results
            showCachedFlights(key);
        } else if (ConnectivityHelper.isNetworkAvailable()) {
            // Remote load with indicator
            showScreenMessage(R.string.loading, tag);
            // Clearing the list while loading keeps flights from the previous day or direction
            // from showing under the new filters.
            showFlights(null);

            // Execute request
            if (request != null && request.isRunning()) {
                // Only one task is kept; an older running one is cancelled before the new one
                // replaces it.
                request.cancel();
            }

            if (isFlightNumberSearch) {
                request = FlightStatusTask.createByFlight(airportCode, datePart, key, this);
            } else {
                // Airport searches send "arr" for arrivals and "dep" for departures.
                String dir = "dep";
                if (arrivals) {
                    dir = "arr";
                }
                request = FlightStatusTask.createByAirport(datePart, airportCode, dir, key, this);
            }

            request.load();
        } else {
            // Error
            showFlights(null);
            // Offline, the list is cleared, and the retry reloads 500 ms after the message is
            // dismissed, bypassing the cache.
            showActionMessage(R.string.no_connection, tag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissMessage(tag);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFlights(true);
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Load flights from the cache
     *
     * @param key Cache key
     */
    private void showCachedFlights(String key) {
        // getScreenName2() returns tag, so this dismisses the loading message shown by
        // loadFlights.
        dismissMessage(getScreenName2());
        List<FlightStatusModel> flights = flightCache.get(key);
        // A key with no entry, or with a null list stored by onFlightStatuses, clears the list.
        if (flights != null) {
            showFlights(flights);
        } else {
            showFlights(null);
        }
    }

    /**
     * Add flights to view
     */
    private void showFlights(List<FlightStatusModel> flights) {
        FlightStatusAdapter adapter = (FlightStatusAdapter) listView.getAdapter();
        // An empty list shows the empty text, while null hides it and clears the adapter.
        if (flights != null) {
            // Flights exist
            if (flights.isEmpty()) {
                // No results for search
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Flights to show
                emptyView.setVisibility(View.GONE);
            }

            // Show flights
            adapter.setCompact(isFlightNumberSearch);
            adapter.setArrival(arrivals);

            // Sorting happens in place, so the list held in flightCache keeps the latest order.
            if (!timeSort) {
                Collections.sort(flights, Collections.reverseOrder(comparators.get(sortField.ordinal())));
            } else {
                Collections.sort(flights, comparators.get(sortField.ordinal()));
            }
            adapter.setFlights(flights);

            // In flight number mode, the title switches to the flight number of the first result
            // as returned.
            if (isFlightNumberSearch && !flights.isEmpty()) {
                titleOverride = flights.get(0).getFlightNumber();
                refreshActionBar();
            }

            // Scroll to current time if enabled
            if (dayOffset == 0 && !flights.isEmpty() && scrollToNow && (timeSort &&
                    (sortField == SortField.ARRIVAL_TIME || sortField == SortField.DEPARTURE_TIME))) {
                // The scroll runs only for today, with results present, while scrollToNow is set
                // and the sort is ascending by arrival or departure time.
                Calendar calendar = Calendar.getInstance();
                int minutesNow = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.
                        MINUTE);
                // Finds the first flight whose arrival or departure time, in minutes after
                // midnight, is later than now. At 14:30 (870), with flights at 13:00, 14:30 and
                // 15:10, it stops at index 2. If every flight has passed, the last row is
                // selected.
                int start = 0;
                while (start < flights.size() && ((arrivals ?
                        DateUtils.parseTimeToMinutes(flights.get(start).getArrivalTime()) :
                        DateUtils.parseTimeToMinutes(flights.get(start).getDepartureTime())) <=
                        minutesNow)) {
                    start++;
                }
                if (start >= flights.size()) {
                    start = flights.size() - 1;
                }
                listView.setSelection(start);
                // Cleared so later re-sorts or day changes don't jump back to the current time;
                // setArrivals and refresh set it again.
                scrollToNow = false;
            } else {
                // Every other case starts the list at the top.
                listView.setSelection(0);
            }
        } else {
            // No flights, clear the list and hide the empty view
            emptyView.setVisibility(View.GONE);
            adapter.setFlights(null);
        }
    }

    /**
     * Build the flight comparators
     */
    private void buildComparators() {
        // Added in SortField order: origin name, destination name, arrival time, departure time,
        // flight number. Each compares the two getter values with compareTo.
        comparators = new ArrayList<>(SortField.values().length);

        comparators.add(new Comparator<FlightStatusModel>() {
            @Override
            public int compare(FlightStatusModel flightDetailsModel, FlightStatusModel flightDetailsModel2) {
                return flightDetailsModel.getOriginName().compareTo(flightDetailsModel2.getOriginName());
            }
        });
        comparators.add(new Comparator<FlightStatusModel>() {
            @Override
            public int compare(FlightStatusModel flightDetailsModel, FlightStatusModel flightDetailsModel2) {
                return flightDetailsModel.getDestinationName().compareTo(flightDetailsModel2.getDestinationName());
            }
        });
        comparators.add(new Comparator<FlightStatusModel>() {
            @Override
            public int compare(FlightStatusModel flightDetailsModel, FlightStatusModel flightDetailsModel2) {
                return flightDetailsModel.getArrivalTime().compareTo(flightDetailsModel2.getArrivalTime());
            }
        });
        comparators.add(new Comparator<FlightStatusModel>() {
            @Override
            public int compare(FlightStatusModel flightDetailsModel, FlightStatusModel flightDetailsModel2) {
                return flightDetailsModel.getDepartureTime().compareTo(flightDetailsModel2.getDepartureTime());
            }
        });
        comparators.add(new Comparator<FlightStatusModel>() {
            @Override
            public int compare(FlightStatusModel flightDetailsModel, FlightStatusModel flightDetailsModel2) {
                return flightDetailsModel.getFlightNumber().compareTo(flightDetailsModel2.getFlightNumber());
            }
        });
    }

    //////////////////////////////////////////////////////////////////
    //
    // Callbacks
    //
    //////////////////////////////////////////////////////////////////

    @Override
    public void onFlightStatuses(List<FlightStatusModel> flights, String key) {
        // Results received, cache and show results
        flightCache.put(key, flights);
        // The key is the one handed to the task, so results are cached under the day and direction
        // that were requested.
        showCachedFlights(key);
    }

    @Override
    public void onError(boolean networkFailure) {
        // Error, clear the list and hide the empty view
        emptyView.setVisibility(View.GONE);
        showFlights(null);
        // Every failure shows the same request-failed message, and the retry reloads from the
        // server after 500 ms.
        showActionMessage(R.string.request_failed, tag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(tag);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFlights(true);
                    }
                }, 500);
            }
        });
    }

    //////////////////////////////////////////////////////////////////
    //
    // Properties
    //
    //////////////////////////////////////////////////////////////////

    public void setSearchType(String searchType) {
        // Set by the newInstance factories before the view exists; initViews derives flight number
        // mode from searchType.
        this.searchType = searchType;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }
}
