/*
 * Shows the lounge timetable for one airport, date and purpose, and lets the user book or cancel
 * slots from it. onCreateView reads the arguments, builds the list once and starts the first load.
 * Adapter callbacks send book taps to a confirmation dialog, cancel taps to cancelBooking and
 * reload taps to loadTimeTable. Confirming books directly in admin mode; otherwise it first
 * registers the boarding passes of the next lounge leg and then books. Each booking or cancel
 * outcome ends with a timetable reload, and a success also sends an analytics event and calls
 * fetchOsloLoungeCard.
 */
package se.ralnoro.android.fragments.oslolounge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;


import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.osloLounge.OsloLoungeTimeTableAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.RecyclerBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.inspectionform.InspectionFormDividerDecoration;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.osloLounge.OsloLoungeBookRequestModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeTableModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.net.requests.lounge.CancelBookingRequest;
import se.ralnoro.android.net.requests.lounge.MakeBookingRequest;
import se.ralnoro.android.net.requests.lounge.RegisterBoardingPassesRequest;
import se.ralnoro.android.net.requests.lounge.TimeTableRequest;

public class OsloLoungeBookingsFragment extends BaseFragment {
    private OsloLoungeTimeTableAdapter adapter;
    private String airportCode;
    private String purpose;
    private String date;
    private String termsUrl;
    /**
     * fromTime, toTime and termsAccepted hold the dialog's slot and checkbox state while the terms
     * page is open; a non-null fromTime makes onCreateView reopen the dialog. Only the terms link
     * sets them and nothing resets them, so each later rebuild of the view reopens the same slot.
     */
    private String fromTime;
    private String toTime;
    private boolean termsAccepted;
    private boolean accessFromAdminView;
    private RecyclerView recyclerView;

    /**
     * Keeps this default unless the purpose is "gym" or "massage".
     */
    private String title = "BOOKING";

    /**
     * Non-null once onCreateView has run the first time, which marks the view as already built so
     * later calls reuse it.
     */
    RecyclerBinding binding;

    /**
     * Builds a normal instance and adds the admin flag to the same bundle. In admin mode the
     * dialog books without registering boarding passes, and the departure time comes from the date
     * argument instead of a leg.
     */
    public static OsloLoungeBookingsFragment newAdminInstance(String airportCode, String date, String purpose) {
        OsloLoungeBookingsFragment fragment = OsloLoungeBookingsFragment.newInstance(airportCode, date, purpose);
        // getArguments returns the bundle that newInstance set, so it is not null here.
        fragment.getArguments().putBoolean("ACCESS_FROM_ADMIN_VIEW", true);
        return fragment;
    }

    /**
     * The keys stored here must match the ones onCreateView and getScreenName read back.
     */
    public static OsloLoungeBookingsFragment newInstance(String airportCode, String date, String purpose) {
        Bundle args = new Bundle();
        args.putString("AIRPORT_CODE_EXTRA", airportCode);
        args.putString("BOOKING_PURPOSE_EXTRA", purpose);
        args.putString("BOOKING_DATE_EXTRA", date);
        OsloLoungeBookingsFragment fragment = new OsloLoungeBookingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // View already built: reopen the confirmation dialog left for the terms page
        if (binding != null) {
            if (fromTime != null) {
                showConfirmDialog(fromTime, toTime, termsAccepted);
            }
            // Returns the same root view, so the adapter and the loaded timetable are kept and no
            // new request is made.
            return binding.getRoot();
        }
        Bundle args = getArguments();
        accessFromAdminView = args.getBoolean("ACCESS_FROM_ADMIN_VIEW", false);
        airportCode = args.getString("AIRPORT_CODE_EXTRA");
        purpose = args.getString("BOOKING_PURPOSE_EXTRA");
        date = args.getString("BOOKING_DATE_EXTRA");

        // Inflated with no parent and attachToRoot false; the caller of onCreateView attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.oslo_lounge_bookings_fragment_layout, null, false);

        recyclerView = binding.getRoot().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<RecyclerViewModel> timeTableEntries = new ArrayList<>();
        // The adapter starts with an empty list, and entries arrive through setTimeTable in
        // showTimeTable. onBook always opens the dialog unchecked, so the terms must be ticked for
        // each new booking.
        adapter = new OsloLoungeTimeTableAdapter(timeTableEntries, new OnBookingActionListener() {
            @Override
            public void onBook(String fromTime, String toTime) {
                showConfirmDialog(fromTime, toTime, false);
            }

            @Override
            public void onCancel(int id) {
                cancelBooking(id);
            }

            @Override
            public void onReload() {
                loadTimeTable();
            }
        });

        recyclerView.setItemAnimator(null); // Removing default item animator
        recyclerView.addItemDecoration(new InspectionFormDividerDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);


        if (purpose.equals("gym")) {
            title = getString(R.string.book_gym);
        } else if (purpose.equals("massage")) {
            title = getString(R.string.book_massage);
        }

        // Only the first build loads here, because the reuse path above returns early.
        loadTimeTable();
        return binding.getRoot();
    }

    @Override
    public String getTitle2() {
        return title;
    }

    /**
     * Switches the adapter to loading, then requests the timetable for the current airport, date
     * and purpose. On success the model goes to showTimeTable; on error the adapter shows its
     * failure state. The adapter's reload callback also ends up here.
     */
    public void loadTimeTable() {
        showProgress();
        new TimeTableRequest(airportCode, date, purpose, new TimeTableRequest.TimeTableCallback() {
            @Override
            public void onTimeTableLoaded(OsloLoungeTimeTableModel timeTableModel) {
                showTimeTable(timeTableModel);
            }

            @Override
            public void onError(boolean isLoading) {
                hideLoading();
            }
        }).load();
    }

    /**
     * Turns loading on and failure off, so a retry replaces an earlier failure view.
     */
    private void showProgress() {
        adapter.showLoading(true);
        adapter.showFailure(false);
    }

    /**
     * Turns loading off and the failure view on; it is used only on the error path of the
     * timetable request.
     */
    private void hideLoading() {
        adapter.showLoading(false);
        adapter.showFailure(true);
    }

    /**
     * getString needs a context, so nothing is shown once the fragment is detached. Otherwise it
     * passes a dialog that cannot be cancelled and has only an OK button to onFragmentRequested.
     */
    private void showBookingFailed() {
        if (getContext() == null) return;
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.failed))
                .setTitle(getString(R.string.something_went_wrong))
                .withCancelable(false)
                .setPositiveButton(getString(R.string.ok), null);
        onFragmentRequested(alertDialogFragment);
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getScreenName2() {
        return "OsloLoungeBookingsFragment";
    }

    /**
     * Sets the purpose on the model before the adapter sees it, and keeps the terms URL for
     * openTerms.
     */
    private void showTimeTable(OsloLoungeTimeTableModel timeTableModel) {
        timeTableModel.setPurpose(purpose);

        adapter.setTimeTable(timeTableModel, accessFromAdminView);
        termsUrl = timeTableModel.getTermsAndConditionsUrl();

        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The scroll target is the booking position capped at the time entry count plus one. For
        // example, 10 entries and position 15 give 11, while position 3 scrolls to 3 with its top
        // at offset 0.
        llm.scrollToPositionWithOffset(Math.min(timeTableModel.getMyBookingPosition(), timeTableModel.getTimeInfo().size() + 1), 0);
    }

    /**
     * The user booking path. With no lounge leg it shows the login screen and sends no request.
     * Otherwise it registers the leg's passes and books only after registration succeeds. On
     * failure it shows the generic dialog and reloads, which also clears the loading state.
     */
    public void verifyAndBook(final String fromTime, final String toTime) {
        Leg leg = MiscDataHelper.findNextGenLoungeLegInBookings();

        if (leg == null) {
            showLoginScreen();
            return;
        }

        ArrayList<BoardingPass> boardingPasses = BoardingPassController.getInstance().getPassesForLeg(leg);
        // The loading state stays on until a later reload replaces it; bookSlot does not set it
        // again.
        showProgress();
        new RegisterBoardingPassesRequest(boardingPasses, new RegisterBoardingPassesRequest.RegisterBoardingPassesCallback() {
            @Override
            public void onRegistered() {
                bookSlot(fromTime, toTime);
            }

            @Override
            public void onRegisterFailed() {
                showBookingFailed();
                loadTimeTable();
            }
        }).load();
    }

    private void bookSlot(final String fromTime, final String toTime) {
        OsloLoungeBookRequestModel bookRequestModel = new OsloLoungeBookRequestModel();
        // Only the user path below reads this leg, and verifyAndBook has already checked that one
        // exists. The admin path never uses it.
        Leg loungeLegInBookings = MiscDataHelper.findNextGenLoungeLegInBookings();

        bookRequestModel.setAirportCode(airportCode);
        // The departure time in milliseconds is the leg's GMT departure for users, or the date
        // argument parsed as an ISO date for admins.
        if(!accessFromAdminView){
            bookRequestModel.setDeptTimeUtc(loungeLegInBookings.getDeparture_gmt_ts_milliseconds());
        } else {
            bookRequestModel.setDeptTimeUtc(DateUtils.parseIsoDateToMillis(date));
        }
        bookRequestModel.setFromTime(fromTime);
        bookRequestModel.setToTime(toTime);
        bookRequestModel.setType(purpose);

        new MakeBookingRequest(bookRequestModel, new MakeBookingRequest.MakeBookingCallback() {
            @Override
            public void onBookingSucceeded(boolean isLoading) {
                // A success reloads the list, sends a book event and calls fetchOsloLoungeCard for
                // this airport.
                loadTimeTable();
                trackBookingEvent(true);
                MiscDataHelper.fetchOsloLoungeCard(airportCode, null, true);
            }

            @Override
            public void onBookingFailed(final String message, final String friendlyMessage) {
                // The friendly message becomes the dialog title and the raw message its body.
                showErrorDialog(message, friendlyMessage);
                loadTimeTable();
            }
        }).load();
    }

    /**
     * Does nothing until a timetable has loaded and set termsUrl.
     */
    public void openTerms() {
        if (termsUrl != null) {
            onFragmentRequested(OsloLoungeTermsFragment.newInstance(termsUrl));
        }
    }

    /**
     * Cancels by the booking id the adapter passes in, with no loading state shown while the
     * request runs. Its success and failure steps follow the booking ones, with a cancel event
     * instead of a book event.
     */
    private void cancelBooking(int id) {
        new CancelBookingRequest(id, new CancelBookingRequest.CancelBookingCallback() {
            @Override
            public void onCancelled(boolean isLoading) {
                loadTimeTable();
                trackBookingEvent(false);
                MiscDataHelper.fetchOsloLoungeCard(airportCode, null, true);
            }

            @Override
            public void onCancelFailed(boolean isLoading) {
                showBookingFailed();
                loadTimeTable();
            }
        }).load();
    }

    /**
     * Collects the profile gender, birth year and tier code, skipping each one that is null, and
     * sends an event. Category is "<Airport> <lounge label>", action is "<book or cancel label>
     * <Purpose>", and the label is the list in braces, e.g. "{a, b}", or "{}" when empty.
     */
    private void trackBookingEvent(boolean booking) {
        if (getContext() == null) return;
        ArrayList<String> strings = new ArrayList<>();

        if (UserController.getInstance().getProfile() != null) {
            if (UserController.getInstance().getProfile().getGender() != null) {
                strings.add(getString(R.string.ga_extra_gender) + UserController.getInstance().getProfile().getGender());
            }

            if (UserController.getInstance().getProfile().getBirthDateDate() != null) {
                // The birth instant is turned into a local date in the device time zone, so the
                // year follows the local calendar; a birth time near midnight on New Year can land
                // in a different year in another zone.
                org.threeten.bp.LocalDate dateTime = org.threeten.bp.Instant.ofEpochMilli(UserController.getInstance().getProfile().getBirthDateDate().getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
                strings.add(getString(R.string.ga_extra_birthyear) + Integer.toString(dateTime.getYear()));
            }

            if (UserController.getInstance().getStoredEuroBonus() != null && UserController.getInstance().getStoredEuroBonus().getCurrentTierLevelCode() != null) {
                strings.add(getString(R.string.ga_extra_eb_tier) + UserController.getInstance().getStoredEuroBonus().getCurrentTierLevelCode());
            }
        }

        AnalyticsWrapper.getInstance().sendEvent(
                String.format("%s %s", AnalyticsWrapper.capitalize(airportCode), getString(R.string.ga_category_lounge)),
                String.format("%s %s", booking ? getString(R.string.ga_action_book) : getString(R.string.ga_action_cancel), AnalyticsWrapper.capitalize(purpose)),
                String.format("{%s}", TextUtils.join(", ", strings)), 0L);
    }

    /**
     * Reads the arguments rather than the fields, so it works before onCreateView has run; the
     * result looks like "<code> <lounge label> <Purpose>".
     */
    @Override
    public String getScreenName() {
        Bundle args = getArguments();
        return String.format("%s %s %s",
                args.getString("AIRPORT_CODE_EXTRA"),
                SASApplication.getAppContext().getString(R.string.ga_label_lounge),
                AnalyticsWrapper.capitalize(args.getString("BOOKING_PURPOSE_EXTRA")));
    }


    private void showErrorDialog(final String message, final String friendlyMessage) {
        if (getContext() == null) return;
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setMessage(message)
                .setTitle(friendlyMessage)
                .withCancelable(false)
                .setPositiveButton(getString(R.string.ok), null);
        onFragmentRequested(alertDialogFragment);
    }


    /**
     * The OK button is enabled only while the checkbox is ticked. OK books directly in admin mode
     * and through verifyAndBook otherwise, and termsAccepted sets the starting state of both the
     * box and the button.
     */
    private void showConfirmDialog(final String fromTime, final String toTime, final boolean termsAccepted) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.confirm_booking_question));

        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_accept_terms_and_conditions, null);
        final CheckBox checkBox = customView.findViewById(R.id.terms_and_conditions_check_box);
        TextView termsLink = customView.findViewById(R.id.terms_and_conditions_link);
        alertDialogBuilder.setView(customView);

        alertDialogBuilder.setPositiveButton(getString(R.string.ok_first_letter_capitalized), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (accessFromAdminView) {
                    bookSlot(fromTime, toTime);
                } else {
                    verifyAndBook(fromTime, toTime);
                }
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null);

        final AlertDialog dialog = alertDialogBuilder.create();

        // Set before the change listener is attached, so it does not fire that listener.
        checkBox.setChecked(termsAccepted);

        // The positive button is looked up in onShow because AlertDialog creates its buttons when
        // the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialogOnShow = (AlertDialog) dialogInterface;
                Button okButton = alertDialogOnShow.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setEnabled(termsAccepted); // 'ok' is enabled only if the terms were already accepted
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    // This runs only when the user toggles the box,
                                                    // after show, so the button already exists.
                                                    Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                                    okButton.setEnabled(isChecked);
                                                }
                                            }
        );

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the slot and checkbox state so that when the view is rebuilt after the
                // terms page, onCreateView reopens this dialog as it was.
                OsloLoungeBookingsFragment.this.fromTime = fromTime;
                OsloLoungeBookingsFragment.this.toTime = toTime;
                OsloLoungeBookingsFragment.this.termsAccepted = checkBox.isChecked();
                openTerms();
                // The dialog is dismissed even when openTerms did nothing because termsUrl was
                // still null.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Row actions from the timetable adapter: book a from/to slot, cancel a booking by id, or
     * reload the timetable.
     */
    public interface OnBookingActionListener {
        void onBook(String from, String to);

        void onCancel(int id);

        void onReload();
    }
}
