/*
 * Shows a list of week rows from the first of the current month to the last valid date, lets the
 * user pick an outbound date and, on a return trip, an inbound date, and passes the choice on when
 * done is pressed. Settings come in as a parcelable argument and are copied once into
 * calendarModel, which holds the live selection and is shared with every week model, so
 * notifyDataSetChanged redraws the new choice. onCreate reads settings before onViewCreated builds
 * the model, header, footer and rows. On done the selection goes into the parent screen's
 * arguments or into the extras for an availability screen.
 */
package se.ralnoro.android.fragments.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.BaseItemAdapter;
import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.CalendarWeekAdapterItem;
import se.ralnoro.android.fragments.bookings.AvailabilityFragment;
import se.ralnoro.android.fragments.tp.TpAvailabilityFragment;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.calendar.CalendarModel;
import se.ralnoro.android.models.calendar.CalendarMonthModel;
import se.ralnoro.android.models.calendar.CalendarWeekModel;
import se.ralnoro.android.views.calendar.CalendarBottomPaddingView;
import se.ralnoro.android.views.calendar.CalendarFragmentHeaderView;

public class CalendarFragment extends BaseFragment implements CalendarWeekAdapterItem.OnDateSelectedListener {

    /**
     * Created anew in each onViewCreated; buildWeekItems attaches it to listView and onDestroyView
     * detaches it.
     */
    private BaseItemAdapter adapter;
    private ListView listView;
    /**
     * Holds the valid date range and the current outbound and inbound selection; it survives view
     * recreation and is read by every week row.
     */
    private CalendarModel calendarModel;

    /**
     * Configurable settings for the calendar, extras constructed to be injected to the AvailabilityFragment
     */
    private CalendarSettingsModel settings;

    /**
     * Rebuilt with each view; its positions match listView positions, which scrollToDate relies on
     * when it calls setSelection.
     */
    private List<AdapterItem> items;

//======================================
// Creation
//======================================

    public static CalendarFragment newInstance(CalendarSettingsModel settings) {
        // The settings are stored under the "settings" key, and onCreate() reads them back with that same
        // key.
        CalendarFragment fragment = new CalendarFragment();
        Bundle args  = new Bundle();
        args.putParcelable("settings", settings);
        fragment.setArguments(args);
        return fragment;
    }

//======================================
// Fragment lifecycle
//======================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are only set by newInstance, so the fragment must be created through it or
        // this line has no bundle to read.
        settings = getArguments().getParcelable("settings");
        // Needed for onCreateOptionsMenu to be called and the done button to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_sas_done_button, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done button runs the same path as ensureLoggedIn, then the item is still passed to
        // the base class, whose result is returned.
        if (item.getItemId() == R.id.action_done) {
            ensureLoggedIn();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void goBack() {
        // Going back keeps the current selection by writing it into the parent screen's arguments.
        saveSelection(calendarModel.getSelectedOutBound(), calendarModel.getSelectedInBound());
    }

    private void saveSelection(SelectedDate selectedOutBound, SelectedDate selectedInBound) {
        // The screen change is requested first; the selection is then written into the parent's
        // arguments under the same "selectedOut" and "selectedIn" keys used for the extras in
        // ensureLoggedIn.
        showLoginScreen();

        // Save selection to bundle
        BaseFragment target = getParentScreen();
        // With no parent screen, or one without an arguments bundle, the selection is not stored
        // anywhere.
        if (target != null && target.getArguments() != null) {
            target.getArguments().putParcelable("selectedOut", selectedOutBound);
            target.getArguments().putParcelable("selectedIn", selectedInBound);
        }
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.booking_when);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calendar_fragment, container, false);
    }

    @Override
    public void onScreenReady() {
        scrollToSelectedOutBound();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.calendar_fragment_list_view);

        items = new ArrayList<>();
        adapter = new BaseItemAdapter();

        // The model is built from settings only the first time. A recreated view keeps the
        // existing model and its current selection. It must exist before buildWeekItems, which
        // reads its last valid date.
        if (calendarModel == null) {
            updateCalendarModel();
        }

        if (settings.isShowHeader()) {
            setupHeader((CalendarFragmentHeaderView) view.findViewById(R.id.calendar_fragment_header_view));
        }
        // The footer is added before buildWeekItems sets the adapter, because older Android
        // versions reject footers added after setAdapter.
        listView.addFooterView(new CalendarBottomPaddingView(getContext()));
        buildWeekItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter when the view goes away; the next onViewCreated builds a new
        // adapter and item list.
        listView.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls on every resume, so returning to this screen jumps back to the outbound date
        // from settings.
        onScreenReady();
    }

    @Override
    public void ensureLoggedIn() {
        // Clicked done
        if (settings.isWeekdays()) {
            // In weekdays mode done behaves like going back; otherwise the target name decides
            // which availability screen opens next.
            saveSelection(calendarModel.getSelectedOutBound(), calendarModel.getSelectedInBound());
        } else
        switch (settings.getTargetFragment()) {
            case "AvailabilityFragment" :
                // getExtras returns the settings' own bundle, so the selected dates are added to
                // it in place before it is handed to the new screen.
                Bundle extras = settings.getExtras();
                extras.putParcelable("selectedIn", calendarModel.getSelectedInBound());
                extras.putParcelable("selectedOut", calendarModel.getSelectedOutBound());
                onFragmentRequested(AvailabilityFragment.newInstance(extras));
                break;
            case "TpAvailabilityFragment" :
                extras = settings.getExtras();
                extras.putParcelable("selectedIn", calendarModel.getSelectedInBound());
                extras.putParcelable("selectedOut", calendarModel.getSelectedOutBound());
                onFragmentRequested(TpAvailabilityFragment.fromBundle(extras));
                // Any other target name falls through the switch, so pressing done then opens
                // nothing.
                break;
        }
    }

//======================================
// Scrolling
//======================================

    private void scrollToSelectedOutBound() {
        // Uses the outbound date given in settings, not the one currently held in calendarModel.
        if (settings.getSelectedOutBound() != null) {
            scrollToDate(settings.getSelectedOutBound());
        }
    }

    private void scrollToDate(SelectedDate selectedDate) {
        if (selectedDate != null) {
            // If no week row contains the date, index stays 0 and the list scrolls to the top.
            int index = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof CalendarWeekAdapterItem && ((CalendarWeekAdapterItem)items.get(i)).containsDate(selectedDate)) {
                    index = i;
                    break;
                }
            }
            listView.setSelection(index);
        }
    }
//======================================
// Internal logic
//======================================

    private void buildWeekItems() {
        // The cursor starts at midnight on the first of the current month, so the list always
        // begins with this month whatever the first valid date is.
        Calendar startCal = Calendar.getInstance();
        startCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), 1, 0, 0, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        // For example, starting in November with a last valid date in February of the next year
        // gives 4 months.
        int months = monthsBetween(startCal, calendarModel.getLastValidDate());

        for (int month = 0; month < months; month++) {
            int currentMonth = startCal.get(Calendar.MONTH);
            int currentYear = startCal.get(Calendar.YEAR);
            // If the first of the month is a Thursday, dayOfWeekIndex returns 3 and the cursor
            // moves back 3 days to that week's Monday, so the first row shows the week containing
            // the 1st.
            startCal.add(Calendar.DAY_OF_YEAR, -dayOfWeekIndex(startCal)); // Move back to the Monday of the week to avoid skipping weeks

            do {
                addWeekItem(startCal, currentMonth, currentYear);
                // Adding one week moves the cursor 7 days; the loop stops once the Monday falls in
                // the next month. A week spanning two months is therefore added once for each
                // month, tagged with that month.
                startCal.add(Calendar.WEEK_OF_YEAR, 1);
                // repeat until next month starts
            } while (currentMonth == startCal.get(Calendar.MONTH));

            // After the loop the cursor is already in the next month, so setting the day to 1
            // starts the next pass at that month's first day.
            startCal.set(Calendar.DAY_OF_MONTH, 1);
        }

        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    private void addWeekItem(Calendar startCal, int currentMonth, int currentYear) {
        // The month model uses the year and month of the week's Monday, which can be the previous
        // month, while the week model gets the month being built.
        CalendarMonthModel monthModel = new CalendarMonthModel(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), settings.isAllMonths());
        // Calendar.getTime returns a new Date, so moving the cursor later does not change this
        // week's start.
        CalendarWeekModel weekModel = new CalendarWeekModel(currentYear, currentMonth, startCal.getTime(), calendarModel);

        CalendarWeekAdapterItem weekItem = new CalendarWeekAdapterItem(monthModel, weekModel);
        weekItem.setListener(this);
        items.add(weekItem);
    }

    private void setupHeader(CalendarFragmentHeaderView headerView) {
        headerView.setVisibility(View.VISIBLE);
        headerView.setHasReturnTrip(settings.isReturnTrip());
        headerView.setOnClickListener(new CalendarFragmentHeaderView.TripTypeListener() {
            @Override
            public void onRoundTripSelected() {
                // Set returnTripEnabled=true
                // Set returnTripDate to same selectedDate date
                calendarModel.setSelectedInBound(calendarModel.getSelectedOutBound());
                settings.setReturnTrip(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onOneWaySelected() {
                // Set returnTripEnabled=false
                // Clear returnTripDate
                calendarModel.setSelectedInBound(null);
                settings.setReturnTrip(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateCalendarModel() {
        if (calendarModel == null) {
            calendarModel = new CalendarModel();
        }
        // The low fare button is enabled when either the origin or the destination is set.
        calendarModel.setLowFareButtonEnabled(settings.getLowFareDestination() != null || settings.getLowFareOrigin() != null);
        calendarModel.setFirstValidDate(settings.getFirstValidDate());
        calendarModel.setLastValidDate(settings.getLastValidDate());
        calendarModel.setSelectedOutBound(settings.getSelectedOutBound());
        calendarModel.setSelectedInBound(settings.getSelectedInBound());
    }

//======================================
// Calendar utilities
//======================================

    private int monthsBetween(Calendar start, Date end) {
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        // Months are zero-based: November is 10 and February is 1, so (1*12) + 1 - 10 + 1 = 4. An
        // end month earlier than the start still gives 1.
        int months = ((endCal.get(Calendar.YEAR)-start.get(Calendar.YEAR)) * 12) + endCal.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
        if (months <= 0) {
            return 1;
        } else {
            return months;
        }
    }

    /**
     * Maps DAY_OF_WEEK to a Monday-first index from 0 to 6, so subtracting it moves any day back
     * to its Monday.
     */
    private int dayOfWeekIndex(Calendar calendar) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            default:
                return 0;
        }
    }

//======================================
// Base fragment overrides
//======================================

    @Override
    public void onScreenHidden() {
        // do nothing
    }

    @Override
    public String getScreenName2() {
        return "CalendarFragment";
    }

//======================================
// Calendar listener implementation
//======================================

    @Override
    public void onDateSelected(SelectedDate selectedDate) {
        selectDate(selectedDate);
    }

    private void selectDate(SelectedDate selectedDate) { // Selecting date might happen in progress of choosing inbound trip
        if (settings.isReturnTrip()) {

            // Example: a first tap on day X sets out and in to X; a later tap on Y after X passes
            // this test and sets in to Y. A third tap fails the test because in is now after out,
            // so selection starts over.
            if (calendarModel.getSelectedInBound() != null && calendarModel.getSelectedInBound().compareTo(calendarModel.getSelectedOutBound()) <= 0 && selectedDate.compareTo(calendarModel.getSelectedOutBound()) > 0) { // Before we pick date, inbound date is THE SAME as outbound. Which means this is a second click.
                calendarModel.setSelectedInBound(selectedDate);
            } else { // Else we just selected a new outbound date
                // A new outbound date also becomes the inbound date, so the next tap on a later
                // day picks the return date.
                showSelectionToast();
                calendarModel.setSelectedOutBound(selectedDate);
                calendarModel.setSelectedInBound(selectedDate);
            }
        } else {
            calendarModel.setSelectedOutBound(selectedDate);
            // A one-way trip always clears the inbound date.
            calendarModel.setSelectedInBound(null);
        }
        // Week rows read the shared calendarModel, so redrawing the list is enough to show the new
        // selection.
        adapter.notifyDataSetChanged();
    }

    private void showSelectionToast() {
        Toast.makeText(getContext(), R.string.booking_calendar_toast_message, Toast.LENGTH_SHORT).show();
    }
}
