/*
 * Header above the flight status list with three controls: an arrivals/departures toggle, a day
 * stepper limited to yesterday, today and tomorrow, and tappable column titles that choose the
 * sort. Each control updates the shared state (originMode, currentDay, sortColumn, sortAscending),
 * refreshes its own labels, arrows and colors, and then reports the change to the
 * SelectionListener if one is set. The constructor runs before setEventListener can be called, so
 * the initial arrivals selection and today's date are shown without any callback. originMode
 * decides both the column titles and which SortField a title tap picks.
 */
package se.ralnoro.android.views.flightstatus;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Date;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.flightstatus.FlightStatusListFragment;
import se.ralnoro.android.callbacks.SelectionListener;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class FlightStatusListHeaderView extends LinearLayout {

    private Button arrivalsButton;
    private Button departuresButton;
    LinearLayout forwardArrowLayout;
    LinearLayout backArrowLayout;
    TextView directionHeader;
    TextView flightNoHeader;
    TextView scheduledTimeHeader;
    ImageView directionArrow;
    ImageView flightNoArrow;
    ImageView scheduledTimeArrow;
    RelativeLayout flightNoLayout;
    RelativeLayout directionLayout;

    private String todayLabel;
    private String tomorrowLabel;
    private String yesterdayLabel;
    private boolean originMode; // true: direction column shows origin (arrivals), false: destination (departures)
    /**
     * Day offset from today, kept between -1 and 1 by the arrow listeners; setCurrentDay itself
     * does not check the range.
     */
    int currentDay;
    SelectionListener eventListener;
    private FlightStatusListFragment.SortField sortColumn;
    /**
     * Starts false, so the first tap on any title flips it to true and sorts ascending.
     */
    private boolean sortAscending;
    /**
     * When true, the flight number column shows the airport label opposite to the direction column
     * instead of its own title.
     */
    private boolean flightNumberSearch;

    public FlightStatusListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.flight_status_list_header_view, this);

        arrivalsButton = findViewById(R.id.btn_arrivals);
        departuresButton = findViewById(R.id.btn_depatures);
        forwardArrowLayout = findViewById(R.id.lay_arrow_forward);
        backArrowLayout = findViewById(R.id.lay_arrow_back);
        directionHeader = findViewById(R.id.txt_direction_header);
        flightNoHeader = findViewById(R.id.txt_flight_no_header);
        scheduledTimeHeader = findViewById(R.id.txt_scheduled_time);
        directionArrow = findViewById(R.id.direction_sort_arrow_down);
        flightNoArrow = findViewById(R.id.flight_no_header_sort_arrow);
        scheduledTimeArrow = findViewById(R.id.scheduled_time_sort_arrow);
        flightNoLayout = findViewById(R.id.lay_flight_no);
        directionLayout = findViewById(R.id.lay_direction);
        todayLabel = getResources().getString(R.string.booking_calendar_today_button);
        tomorrowLabel = getResources().getString(R.string.booking_calendar_tomorrow_button);
        yesterdayLabel = getResources().getString(R.string.yesterday);
        // Must be true before setupClickListeners runs, so that the selected arrivals button
        // matches origin mode and no toggle happens during construction.
        originMode = true;
        currentDay = 0; // Today

        applyTypeface();
        setupClickListeners();
    }

    private void applyTypeface() {
        Typeface scandinavianBold = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
        arrivalsButton.setTypeface(scandinavianBold);
        departuresButton.setTypeface(scandinavianBold);
    }

    /**
     * Selects arrivals, then toggles originMode if it is false, keeping the rule that arrivals is
     * selected exactly when originMode is true. After registering the listeners it resets the day
     * to today, which notifies the listener if one is already set.
     */
    public void setupClickListeners() {
        // Arrivals Departures Toggle
        arrivalsButton.setSelected(true);
        departuresButton.setSelected(false);
        if (!originMode) {
            toggleOriginDestination();
        }
        arrivalsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected does nothing, so the two buttons and
                // originMode always flip together.
                if (!arrivalsButton.isSelected()) {
                    toggleTabSelection();
                    toggleOriginDestination();
                }
            }
        });

        departuresButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!departuresButton.isSelected()) {
                    toggleTabSelection();
                    toggleOriginDestination();
                }
            }
        });

        // Forward Back Toggle
        forwardArrowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at tomorrow (1); setCurrentDay also hides this arrow there.
                if (currentDay < 1) {
                    setCurrentDay(currentDay + 1);
                }
            }
        });

        backArrowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at yesterday (-1), where setCurrentDay hides this arrow.
                if (currentDay > -1) {
                    setCurrentDay(currentDay - 1);
                }
            }
        });

        // Sort Columns
        directionHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (originMode) {
                    // Every title tap inverts sortAscending, even when a different column was
                    // sorted before: with flight number ascending, tapping this title sorts the
                    // direction column descending.
                    setSortColumn(FlightStatusListFragment.SortField.ORGINATION, !sortAscending);
                } else {
                    setSortColumn(FlightStatusListFragment.SortField.DESTINATION, !sortAscending);
                }
            }
        });

        flightNoHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortColumn(FlightStatusListFragment.SortField.FLIGHT_NUMBER, !sortAscending);
            }
        });

        scheduledTimeHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same title sorts by arrival time in origin mode and by departure time
                // otherwise.
                if (originMode) {
                    setSortColumn(FlightStatusListFragment.SortField.ARRIVAL_TIME, !sortAscending);
                } else {
                    setSortColumn(FlightStatusListFragment.SortField.DEPARTURE_TIME, !sortAscending);
                }
            }
        });

        setCurrentDay(0);
    }

    /**
     * Flips originMode, sets the direction title to booking_from in origin mode and booking_to
     * otherwise, and in flight number search gives the flight number title the opposite label. The
     * current sort column is left as it was.
     */
    private void toggleOriginDestination() {
        originMode = !originMode;
        if (originMode) {
            directionHeader.setText(getResources().getString(R.string.booking_from));
        } else {
            directionHeader.setText(getResources().getString(R.string.booking_to));
        }
        if (flightNumberSearch) {
            if (!originMode) {
                flightNoHeader.setText(getResources().getString(R.string.booking_from));
            } else {
                flightNoHeader.setText(getResources().getString(R.string.booking_to));
            }
        }
        if (eventListener != null) {
            eventListener.onArrivalsToggled(originMode);
        }
    }

    /**
     * Any value other than -1 or 1 shows both arrows, and formatDayLabel treats any value other
     * than 0 or 1 as yesterday.
     */
    private void setCurrentDay(int day) {
        currentDay = day;
        // The date label is looked up on each call rather than kept in a field.
        TextView dayLabel = findViewById(R.id.txt_date);
        dayLabel.setText(formatDayLabel(day));
        // Show or hide arrows depending on current day
        if (day == -1) {
            backArrowLayout.setVisibility(GONE);
            forwardArrowLayout.setVisibility(VISIBLE);
        } else if (day == 1) {
            backArrowLayout.setVisibility(VISIBLE);
            forwardArrowLayout.setVisibility(GONE);
        } else {
            backArrowLayout.setVisibility(VISIBLE);
            forwardArrowLayout.setVisibility(VISIBLE);
        }
        if (eventListener != null) {
            eventListener.onDayOffsetChanged(day);
        }
    }

    /**
     * Public, so the owner can set a sort, and it fires onSortChanged just as a tap does. All
     * three titles are reset to gray with hidden arrows before one is highlighted: ORGINATION and
     * DESTINATION map to the direction column, the two time fields to the scheduled time column,
     * and any other value, FLIGHT_NUMBER included, to the flight number column.
     */
    public void setSortColumn(FlightStatusListFragment.SortField sortColumn, boolean sortAscending) {
        this.sortColumn = sortColumn;
        this.sortAscending = sortAscending;
        // Clear existing sort
        directionHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
        scheduledTimeHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
        flightNoHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
        directionArrow.setVisibility(GONE);
        flightNoArrow.setVisibility(GONE);
        scheduledTimeArrow.setVisibility(GONE);
        // Select new sort
        ImageView imageView = null;
        if (this.sortColumn == FlightStatusListFragment.SortField.DESTINATION || this.sortColumn == FlightStatusListFragment.SortField.ORGINATION) {
            imageView = directionArrow;
            directionHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_medium_sas));
        } else if (this.sortColumn == FlightStatusListFragment.SortField.ARRIVAL_TIME || this.sortColumn == FlightStatusListFragment.SortField.DEPARTURE_TIME) {
            imageView = scheduledTimeArrow;
            scheduledTimeHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_medium_sas));
        } else {
            imageView = flightNoArrow;
            flightNoHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_medium_sas));
        }
        // Apply ascending / descending to selection
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            // Ascending shows the down arrow and descending the up arrow.
            if (this.sortAscending) {
                imageView.setImageResource(R.drawable.sort_arrow_down);
            } else {
                imageView.setImageResource(R.drawable.sort_arrow_up);
            }
        }
        if (eventListener != null) {
            eventListener.onSortChanged(this.sortColumn, this.sortAscending);
        }
    }

    /**
     * Only sets the text; no listener is notified.
     */
    public void setSelectedAirport(String airportName) {
        ScandinavianBlackTextView textView = findViewById(R.id.txt_airport_name);
        textView.setText(airportName);
    }

    /**
     * Offset 0 uses the current time, 1 adds 86400000 ms (24 hours) and any other value subtracts
     * 24 hours. Each result is prefixed with its day label, so offset 1 gives the tomorrow label
     * followed by the date of now plus one day.
     */
    private String formatDayLabel(int offset) {
        if (offset == 0) { // Today
            return  todayLabel + ", " + DateUtils.formatDateWithDayName(new Date(), getContext());
        } else  if (offset == 1) { // Tomorrow
            return  tomorrowLabel + ", " + DateUtils.formatDateWithDayName(new Date(System.currentTimeMillis() + 86400000L), getContext());
        } else {
            return yesterdayLabel + ", " + DateUtils.formatDateWithDayName(new Date(System.currentTimeMillis() - 86400000L), getContext());
        }
    }

    /**
     * Inverts both buttons, which keeps exactly one selected only if exactly one was selected
     * before.
     */
    private void toggleTabSelection() {
        arrivalsButton.setSelected(!arrivalsButton.isSelected());
        departuresButton.setSelected(!departuresButton.isSelected());
    }

    public void setEventListener(SelectionListener selectionListener) {
        this.eventListener = selectionListener;
    }

    /**
     * Only the true case changes the layout: the direction and flight number columns share one
     * LayoutParams with zero width and weight 5, so they split their space equally. Passing false
     * later leaves the layout and the title unchanged.
     */
    public void setIsFlightNumberSearch(boolean flightNumberSearch) {
        this.flightNumberSearch = flightNumberSearch;
        if (this.flightNumberSearch) {
            LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5.0f);
            directionLayout.setLayoutParams(layoutParams);
            flightNoLayout.setLayoutParams(layoutParams);
            if (!originMode) {
                flightNoHeader.setText(getResources().getString(R.string.booking_from));
            } else {
                flightNoHeader.setText(getResources().getString(R.string.booking_to));
            }
        }
    }
}
