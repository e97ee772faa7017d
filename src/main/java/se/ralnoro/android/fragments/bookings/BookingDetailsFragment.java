/*
 * Shows the details of one booking, found by the pnr and last name in the fragment arguments, and
 * starts the actions a traveller can take from it. Each onResume runs onScreenReady, which takes
 * the booking from BookingController's cache or fetches it; showLoadedState then fills the legs,
 * passengers, travel information, upgrade and extras cards from the shared booking field. Check-in
 * and rebooking go through Rx repository calls whose results come back on the main thread, are
 * dropped once the fragment is no longer added, and are routed on by proceedCheckin or a dialog.
 * Calendar, copy and share actions go out through permission requests, dialogs or bottom sheets
 * and come back through onRequestPermissionsResult and onActivityResult, keyed by request codes.
 */
package se.ralnoro.android.fragments.bookings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.dialogFragments.AddToCalendarDialogFragment;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.CopyOptionsBottomSheetFragment;
import se.ralnoro.android.fragments.ShareOptionsFragment;
import se.ralnoro.android.fragments.airport.AirportFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.fragments.tp.TpManageBookingFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.GoogleCalendarHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.AncillariesCardModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.GetRebookingResponse;
import se.ralnoro.android.models.booking.GoogleCalendarModel;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.LegModel;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinConfirmationModel;
import se.ralnoro.android.models.checkin.CheckinModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.user.SpecialTravelInformation;
import se.ralnoro.android.models.user.SpecialTravelInformationUrl;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;
import se.ralnoro.android.net.requests.UpgradeLinkTask;
import se.ralnoro.android.net.requests.booking.AncillariesCardTask;
import se.ralnoro.android.data.CheckinRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.data.ReservationRepository;
import se.ralnoro.android.ui.checkin.CheckinConfirmFragment;
import se.ralnoro.android.ui.checkin.CheckinSelectTravelersFragment;
import se.ralnoro.android.ui.checkin.SpecialCheckinInformationFragment;
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper;
import se.ralnoro.android.ui.checkin.traveler.GroupCheckinTraveler;
import se.ralnoro.android.views.ListItemDividerView;
import se.ralnoro.android.views.SimpleRowItemWithArrowView;
import se.ralnoro.android.views.bookingdetails.BookingDetailsLegsContainerView;
import se.ralnoro.android.views.bookingdetails.BookingDetailsPassengersView;
import se.ralnoro.android.views.bookingdetails.LegView;
import se.ralnoro.android.views.bookingdetails.SpecialTravelInfoView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.generic.SimpleLoadingCardView;
import se.ralnoro.android.views.ui.CommonRowItemView;
import se.ralnoro.android.views.ui.SimpleCardView;
import se.ralnoro.android.views.widgets.CheckinWidgetButton;
import se.ralnoro.android.views.widgets.TextWidget;

/**
 * A booking details screen for the booking identified by the pnr and last name passed as arguments.
 */
public class BookingDetailsFragment extends BaseFragment implements LegView.LegListener {
    /**
     * Holds the check-in, group check-in and rebooking subscriptions. Disposing it in onDestroy
     * stops their callbacks from reaching a destroyed fragment.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Supplies the bounds-open-for-check-in requests for both single and group check-in.
     */
    public CheckinRepository bookingRepository = RepositoryProvider.getInstance().getCheckinRepository();
    private BookingDetailsLegsContainerView legsContainerView;
    private SimpleCardView upgradeCard;
    private SimpleLoadingCardView ancillariesCard;
    /**
     * Extras card data. It is taken first from the preference cache and then replaced by a fresh
     * network result. While it is null, a tap on the card shows no dialog and a failed load hides
     * the card.
     */
    private AncillariesCardModel ancillariesModel;
    /**
     * Read by onPrepareOptionsMenu to enable the add-to-calendar item. It is changed only through
     * setCalendarEnabled, so the menu is rebuilt after each change.
     */
    private boolean calendarEnabled;
    /**
     * Null until BookingController's cache or a fetch supplies it. showLoadedState returns early
     * while it is null.
     */
    private Booking booking;
    /**
     * Both are read from the arguments on every onScreenReady. pnr keys the cache lookup, the
     * fetch and group check-in; lastName feeds the loading text and the rebooking request.
     */
    private String pnr;
    private String lastName;
    private Button removeBookingButton;
    private TextWidget notIssuedWarning;
    /**
     * Set when both calendar permissions are granted. The next onScreenReady with a loaded booking
     * consumes it and opens the calendar picker.
     */
    private boolean pendingCalendarAdd;

    /**
     * Receives the result of the fetchBooking call started by refresh(). Both paths first dismiss
     * the loading message that refresh() showed under the same tag.
     */
    private final BookingController.BookingCallback bookingListener = new BookingController.BookingCallback() {
        @Override
        public void onLoaded(Booking booking) {
            dismissMessage("BookingDetailsFragment");
            // updateBooking stores the new booking and redraws the loaded state.
            updateBooking(booking);
        }

        @Override
        public void onError(ApiStatusModel errorStatus, String errorDescription) {
            dismissMessage("BookingDetailsFragment");

            // After the isVisible() check fails, nothing is shown, because the error branches below reach
            // into getView()'s views.
            if (!isVisible()) {
                return;
            }

            // A network failure gets the retryable no-connection message. Other errors show a
            // message with no retry action and hide the loading view.
            if (errorStatus == ApiStatusModel.NETWORK_FAILURE) {
                showNoConnection();
            } else if (errorStatus == ApiStatusModel.BLACKLIST_BOOKING) {
                showActionMessage(R.string.booking_blacklisted, "BookingDetailsFragment", null);
                getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
            } else {
                showActionMessage(R.string.booking_refresh_failed, "BookingDetailsFragment", null);
                getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds a normal instance and adds the DELETE_BOOKING_EXTRA flag to the same arguments
     * bundle. Once the booking is available, onScreenReady passes its pnr to
     * BookingController.addPnr, as the remove-booking dialog does, and shows the blacklisted
     * message.
     */
    public static BookingDetailsFragment newInstanceForDeletion(String pnr, String lastName) {
        BookingDetailsFragment fragment = newInstance(pnr, lastName);
        fragment.getArguments().putBoolean("DELETE_BOOKING_EXTRA", true);
        return fragment;
    }

    /**
     * The argument keys "pnr" and "LASTNAME" must match the ones onScreenReady reads back.
     */
    public static BookingDetailsFragment newInstance(String pnr, String lastName) {
        BookingDetailsFragment fragment = new BookingDetailsFragment();
        Bundle args = new Bundle();
        args.putString("pnr", pnr);
        args.putString("LASTNAME", lastName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the first traveller's last name as the lookup name.
     */
    public static BookingDetailsFragment newInstanceFor(Booking booking) {
        return newInstance(booking.getPnr(), booking.getFirstTravellerLastname());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_booking_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshActionBar();
    }

    @Override
    public void onScreenReady() {
        // Runs from every onResume, so the arguments and the cached booking are read again each
        // time the screen returns.
        pnr = getArguments().getString("pnr");
        lastName = getArguments().getString("LASTNAME");
        // The cache is keyed by pnr alone. Here lastName is used only for the loading text and for
        // rebooking.
        booking = BookingController.getInstance().getBooking(pnr);

        if (booking == null) {
            // With no cached booking, this starts a fetch and shows the loading layout built from
            // pnr and lastName. That layout stays until bookingListener delivers the booking.
            refresh();
            showLoadingState();
        } else {
            showLoadedState();
            dismissMessage("BookingDetailsFragment");
            // A booking still waiting to be issued is fetched again on each resume while the
            // cached copy stays on screen. Each such visit sends an analytics event.
            if (booking.isWaitingToBeIssued()) {
                refresh();
                AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_booking), getString(R.string.ga_action_waiting_to_be_issued), getString(R.string.ga_label_booking_details), 0);
            }


            // EXTRA_BUNDLE carries one-off flags from the caller. BOOKING_UPDATE_FAILED shows a
            // failed-update message.
            if (getArguments() != null && getArguments().getBundle("EXTRA_BUNDLE") != null) {
                final Bundle extra = getArguments().getBundle("EXTRA_BUNDLE");
                if (extra != null) {
                    if (extra.getBoolean("BOOKING_UPDATE_FAILED", false)) {
                        showMessageWithAction(getString(R.string.failed_to_update_booking), "BookingDetailsFragment", null);
                    }
                }

                // Removing the bundle from the arguments makes the message appear once, not on
                // every later resume.
                getArguments().remove("EXTRA_BUNDLE");
            }
            // Opens the picker that onRequestPermissionsResult deferred, then clears the flag so
            // the picker opens only once.
            if (pendingCalendarAdd) {
                showCalendarPicker();
                pendingCalendarAdd = false;
            }

            // The flag stays in the arguments, so this runs on each resume of an instance made by
            // newInstanceForDeletion that has a loaded booking.
            if (getArguments().getBoolean("DELETE_BOOKING_EXTRA")) {
                BookingController.getInstance().addPnr(booking.getPnr());
                showActionMessage(R.string.booking_blacklisted, "BookingDetailsFragment", null);
            }
        }
    }

    @Override
    public void onScreenHidden() {
        // Clears any message shown under this screen's tag.
        dismissMessage("BookingDetailsFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        removeBookingButton = view.findViewById(R.id.remove_booking_button);
        notIssuedWarning = view.findViewById(R.id.not_issued_warning);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen hooks are driven from onResume and onPause, so loading and message handling
        // repeat each time the fragment comes back to the front.
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_booking_details, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void setCalendarEnabled(boolean shouldBeEnabled) {
        calendarEnabled = shouldBeEnabled;
        // invalidateOptionsMenu makes the activity call onPrepareOptionsMenu again, which copies
        // calendarEnabled into the menu item.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_add_to_calendar).setEnabled(calendarEnabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                return true;
            case R.id.action_add_to_calendar:
                // This requestPermissions takes request code 111 and returns a boolean. When it
                // returns false the picker opens at once; otherwise the answer arrives in
                // onRequestPermissionsResult with the same code.
                boolean needsPermission = requestPermissions(111, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR});
                if (!needsPermission) {
                    showCalendarPicker();
                }
                return true;

        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            // Both calendar permissions start as denied, so a permission missing from the result
            // arrays counts as denied. For example, a result for WRITE_CALENDAR alone, granted,
            // still leaves READ_CALENDAR denied, and no picker opens. When both are granted, the
            // picker is not opened here; pendingCalendarAdd defers it to the next onScreenReady.
            Map<String, Integer> permissionMap = new HashMap<>();
            permissionMap.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_DENIED);
            permissionMap.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_DENIED);
            // Fill with results
            for (int i = 0; i < permissions.length; i++) {
                permissionMap.put(permissions[i], grantResults[i]);
            }
            // Check for both calendar permissions
            if (permissionMap.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                    permissionMap.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                // All good here. Permissions have been granted
                pendingCalendarAdd = true;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Show a google calendar picker dialogue.
     */
    private void showCalendarPicker() {
        // Returns when the fragment is detached, because getContext() and the dialogs below need
        // an attached fragment.
        if (!isAdded()) {
            return;
        }
        ArrayList<GoogleCalendarModel> calendars = GoogleCalendarHelper.getCalendars(getContext());
        ArrayList<String> calendarsInStringFormat = GoogleCalendarHelper.getCalendarNames(calendars);

        // A missing or empty calendar list shows an explanatory alert instead of an empty picker.
        if (calendars == null || calendars.isEmpty()) {
            //There is no calendar to select
            showDialogFragment(AlertDialogFragment
                    .newInstance()
                    .setTitle(getString(R.string.no_calendars_found_title))
                    .setMessage(getString(R.string.no_calendars_found_msg))
                    .setPositiveButton(getString(R.string.ok), null)
            );
            return;

        }

        ListDialogFragment dialogFragment = ListDialogFragment.newInstance(calendars, calendarsInStringFormat, getString(R.string.booking_to_calendar_select_calendar_title));
        // Request code 9 routes the chosen calendar back to the requestCode == 9 branch of
        // onActivityResult.
        dialogFragment.setTargetFragment(this, 9);
        showDialogFragment(dialogFragment);
    }

    private void showLoadingState() {
        // Disables the calendar action while no booking exists.
        setCalendarEnabled(false);
        // Swaps to the loading layout and titles it with the my_trip text followed by the pnr in
        // parentheses. For example, pnr ABC123 gives "<my_trip text> (ABC123)".
        getView().findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loaded_view).setVisibility(View.GONE);

        ((CommonRowItemView) getView().findViewById(R.id.loading_booking_title)).setTitle(String.format("%s", getContext().getResources().getString(R.string.my_trip) + " (" + pnr + ")"));
        // The last name is wrapped in strong tags so that setHtmlText renders it in bold.
        String passengerData = "<strong>" + lastName + "</strong>";
        ((ScandinavianRegularTextView) getView().findViewById(R.id.loading_view_passenger_text)).setHtmlText(passengerData, TextView.BufferType.NORMAL);
    }

    private void showLoadedState() {
        // Does nothing until both getView() and a booking exist. legsContainerView is only assigned
        // here, and the share and copy actions read it.
        if (getView() == null || booking == null) {
            return;
        }
        // Enables the add-to-calendar menu item now that a booking exists.
        setCalendarEnabled(true);

        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
        getView().findViewById(R.id.loaded_view).setVisibility(View.VISIBLE);

        // The travel information section is rebuilt from scratch on each call; see showTravelInfo.
        showTravelInfo();

        legsContainerView = getView().findViewById(R.id.trip_detail_legs_view);
        // upgradeCard and ancillariesCard are looked up here, not in onViewCreated. This way the
        // callbacks of loadEligibility and loadAncillaries, started below, find them set.
        upgradeCard = getView().findViewById(R.id.upgrade_card);
        ancillariesCard = getView().findViewById(R.id.ancillaries_card);
        // Registers this fragment as the legs view's LegListener.
        legsContainerView.setBooking(booking, this);

        BookingDetailsPassengersView passengersView = getView().findViewById(R.id.trip_detail_passengers_view);

        // With no travellers, the passengers section is hidden rather than drawn empty.
        if (booking.getTravellers() != null && booking.getTravellers().size() > 0) {
            passengersView.setBooking(this, booking);
        } else {
            passengersView.setVisibility(View.GONE);
        }

        CheckinWidgetButton checkinWidgetButton = getView().findViewById(R.id.checkin_widget_button);
        // The check-in button appears only while the booking is open for check-in, and it starts
        // the flow in startCheckin.
        if (booking.isOpenForCheckIn()) {
            checkinWidgetButton.setVisibility(View.VISIBLE);
            checkinWidgetButton.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCheckin();
                }
            });
        } else {
            checkinWidgetButton.setVisibility(View.GONE);
        }

        // Setup bottom button
        removeBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding asks for confirmation. The dialog is not cancelable, so only its two
                // buttons close it, and the negative button does nothing more.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.hide_booking_title)
                        .setMessage(R.string.hide_booking_question)
                        .setCancelable(false)
                        .setPositiveButton(R.string.hide_booking_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming passes the pnr to BookingController.addPnr and then
                                // leaves for the login screen.
                                BookingController.getInstance().addPnr(booking.getPnr());

                                showLoginScreen();
                            }
                        })
                        .setNegativeButton(R.string.hide_booking_negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }
        });


        // The not-issued warning is shown as an alert while the booking waits to be issued and
        // hidden otherwise. Both cases are needed because this method runs again after each
        // refresh.
        if (booking.isWaitingToBeIssued()) {
            notIssuedWarning.setIsAlert(true);
            notIssuedWarning.setVisibility(View.VISIBLE);
        } else {
            notIssuedWarning.setVisibility(View.GONE);
        }

        // A cached eligibility for this pnr is shown straight away. Without one, eligibility is
        // loaded from the network only if the booking's class qualifies under the bidding closing
        // hours from preferences.
        EligibilityModel eligibilityModel = BookingController.getInstance().getEligibility(booking.getPnr());
        if (eligibilityModel != null) {
            showUpgradeCard(eligibilityModel);
        } else {
            if (booking.checkIfClassIsEligible(SharedPreferenceHelper.getInstance().getUpgradeBiddingClosingBeforeHours())) {
                loadEligibility();
            }
        }

        // The cached extras card is shown first, so the card has content before loadAncillaries
        // answers. The click handler reads ancillariesModel at click time, so it sees the newest
        // model.
        ancillariesModel = SharedPreferenceHelper.getInstance().getAncillariesCard();
        if (ancillariesModel != null) {
            ancillariesCard.setCardModel(ancillariesModel.toCardModel());
        }
        ancillariesCard.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onAncillariesClicked();
            }
        });

        loadAncillaries();


        // Runs last so the screen is drawn from the current booking before a possible refetch.
        // That refetch's result comes back through updateBooking into this method again.
        refreshLegsIfNeeded();
    }

    private void startCheckin() {
        // The special check-in flag is read once and passed along, so the whole flow uses the
        // value read at the moment of the tap.
        boolean isSpecialCheckinEnabled = SharedPreferenceHelper.getInstance().isSpecialCheckinEnabled();
        // Native check-in shows a progress dialog and asks which bounds are open. The web path
        // opens a screen directly with all travellers' last names.
        if (SharedPreferenceHelper.getInstance().isNativeCheckInEnabled()) {
            ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
            CheckinMapper checkinMapper = new CheckinMapper();
            // subscribeOn runs the request on the io scheduler, and observeOn delivers the result
            // or error on the main thread, where the handlers touch views. The subscription is
            // kept in disposables.
            disposables.add(
                    bookingRepository.getBoundsOpenForCheckin(booking.getPnr(), booking.getFirstTravellerLastname())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    response -> onCheckinBounds(isSpecialCheckinEnabled, checkinMapper, response),
                                    error -> onCheckinError(error)
                            )
            );
        } else {
            if (isSpecialCheckinEnabled) {
                onFragmentRequested(SpecialCheckinInformationFragment.newInstance(booking.getPnr(),
                        booking.getTravellersLastnames(), false, false));
            } else {
                onFragmentRequested(CheckInWebFragment.newInstance(booking.getPnr(), booking.getTravellersLastnames(), false));
            }
        }
    }

    /**
     * Called on the main thread with the open bounds. The progress dialog is hidden before the
     * flow moves on.
     */
    private void onCheckinBounds(boolean isSpecialCheckinEnabled, CheckinMapper checkinMapper, BoundsOpenForCheckinResponseModel responseModel) throws Exception {
        // Ignore the response when the fragment is no longer added
        if (!isAdded()) {
            return;
        }
        ((Main) getActivity()).hideProgress();
        proceedCheckin(isSpecialCheckinEnabled, checkinMapper, responseModel);
    }

    private void onCheckinError(Throwable throwable) throws Exception {
        // Ignore the error when the fragment is no longer added
        if (!isAdded()) {
            return;
        }
        ((Main) getActivity()).hideProgress();
        // Logs the failure under this screen's name before deciding how to answer.
        AppLogger.logError(getScreenName2(), "Could not init checkin.", throwable);
        NetworkErrorModel networkErrorModel = null;
        if (throwable instanceof NetworkException) {
            networkErrorModel = ((NetworkException) throwable).getNetworkErrorModel();
            int statusCode = networkErrorModel.getStatusCode();
            // Status code 1006 leads to checkinGroup, which asks for the bounds again with every
            // traveller's names. checkinGroup shows its own progress dialog.
            if (1006 == statusCode) {
                // Fall back to checking in the whole group of travellers
                checkinGroup();
                return;
            }
        }
        // The title and message each fall back to a generic string when the error carries none or
        // an empty one. For example, an exception that is not a NetworkException gives both
        // generic strings.
        showAlertDialog(
                (networkErrorModel == null || networkErrorModel.getUserMessageTitle() == null || networkErrorModel.getUserMessageTitle().isEmpty()) ? getString(R.string.generic_error_title)
                        : networkErrorModel.getUserMessageTitle(),
                (networkErrorModel == null || networkErrorModel.getUserMessage() == null || networkErrorModel.getUserMessage().isEmpty()) ? getString(R.string.generic_error_message)
                        : networkErrorModel.getUserMessage(),
                getString(R.string.ok),
                null
        );
    }

    private void proceedCheckin(boolean isSpecialCheckinEnabled, CheckinMapper checkinMapper, BoundsOpenForCheckinResponseModel responseModel) {
        // The closed check comes first, so a closed check-in never reaches the baggage question,
        // even with several bounds.
        if (checkinMapper.isCheckinClosed(responseModel)) {
            // Direct checkin: skip the passenger selection and show the confirmation screen.
            CheckinConfirmationModel checkinConfirmationModel = checkinMapper
                    .buildConfirmationModel(booking.getPnr(), booking.getFirstTravellerLastname(), responseModel);
            onFragmentRequested(CheckinConfirmFragment.newInstance(responseModel.getSessionId(), checkinConfirmationModel));
        } else if (responseModel.getBounds().size() > 1) {
            // Ask about baggage when there is more than one bound
            showConfirmDialog(getString(R.string.check_in), getString(R.string.check_in_baggage_question), getString(R.string.yes),
                    getString(R.string.no_only_hand_luggage), (dialog, which) -> onBaggageYes(isSpecialCheckinEnabled, checkinMapper, responseModel, dialog, which),
                    (dialog, which) -> onBaggageNo(isSpecialCheckinEnabled, checkinMapper, responseModel, dialog, which));
        } else {
            // Show select passenger screen.
            openCheckinScreen(isSpecialCheckinEnabled, checkinMapper.buildCheckinModel(responseModel));
        }
    }

    /**
     * Answering yes uses the model from buildOutboundCheckinModel. Answering no uses
     * buildCheckinModel, the same model as the single-bound case.
     */
    private void onBaggageYes(boolean isSpecialCheckinEnabled, CheckinMapper checkinMapper, BoundsOpenForCheckinResponseModel responseModel, DialogInterface dialog, int which) {
        openCheckinScreen(isSpecialCheckinEnabled, checkinMapper.buildOutboundCheckinModel(responseModel));
    }

    private void onBaggageNo(boolean isSpecialCheckinEnabled, CheckinMapper checkinMapper, BoundsOpenForCheckinResponseModel responseModel, DialogInterface dialog, int which) {
        openCheckinScreen(isSpecialCheckinEnabled, checkinMapper.buildCheckinModel(responseModel));
    }

    /**
     * Makes the same choice as the web path in startCheckin, but carries the mapped CheckinModel
     * instead of last names.
     */
    private void openCheckinScreen(boolean isSpecialCheckinEnabled, CheckinModel checkinModel) {
        if (isSpecialCheckinEnabled) {
            onFragmentRequested(SpecialCheckinInformationFragment.newInstance(booking.getPnr(),
                    booking.getFirstTravellerLastname(), checkinModel));
        } else {
            onFragmentRequested(CheckinSelectTravelersFragment.create(checkinModel,
                    booking.getPnr(), booking.getFirstTravellerLastname()));
        }
    }

    /**
     * Builds a request naming every traveller by first and last name and asks for the bounds open
     * for the group. The response joins the single-booking path in proceedCheckin.
     */
    private void checkinGroup() {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        List<GroupCheckinTraveler> groupCheckinTravelers = new ArrayList<>();
        for (Traveller traveller : booking.getTravellers()) {
            groupCheckinTravelers.add(new GroupCheckinTraveler(traveller.getFirstname(), traveller.getLastname()));
        }
        CheckinMapper checkinMapper = new CheckinMapper();
        GroupCheckinRequestModel requestModel = checkinMapper.buildGroupCheckinRequest(groupCheckinTravelers);
        // The request is made only when pnr is set.
        if (pnr != null) {
            boolean isSpecialCheckinEnabled = SharedPreferenceHelper.getInstance().isSpecialCheckinEnabled();
            disposables.add(
                    bookingRepository.getBoundsOpenForGroupCheckin(pnr, requestModel)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    response -> onGroupCheckinBounds(isSpecialCheckinEnabled, checkinMapper, response),
                                    error -> onGroupCheckinError(error)
                            )
            );
        }
    }

    private void onGroupCheckinBounds(boolean isSpecialCheckinEnabled, CheckinMapper checkinMapper, BoundsOpenForCheckinResponseModel responseModel) throws Exception {
        // Ignore the response when the fragment is no longer added
        if (!isAdded()) {
            return;
        }
        ((Main) getActivity()).hideProgress();
        proceedCheckin(isSpecialCheckinEnabled, checkinMapper, responseModel);
    }

    /**
     * Unlike onCheckinError, there is no status-code fallback here. A failed group request always
     * ends in the error dialog when the fragment is still added.
     */
    private void onGroupCheckinError(Throwable throwable) throws Exception {
        // Ignore the error when the fragment is no longer added
        if (!isAdded()) {
            return;
        }
        ((Main) getActivity()).hideProgress();
        AppLogger.logError(getScreenName2(), "Could not init checkin.", throwable);
        NetworkErrorModel networkErrorModel = null;
        if (throwable instanceof NetworkException) {
            networkErrorModel = ((NetworkException) throwable).getNetworkErrorModel();
        }
        showAlertDialog(
                (networkErrorModel == null || networkErrorModel.getUserMessageTitle() == null || networkErrorModel.getUserMessageTitle().isEmpty()) ? getString(R.string.generic_error_title)
                        : networkErrorModel.getUserMessageTitle(),
                (networkErrorModel == null || networkErrorModel.getUserMessage() == null || networkErrorModel.getUserMessage().isEmpty()) ? getString(R.string.generic_error_message)
                        : networkErrorModel.getUserMessage(),
                getString(R.string.ok),
                null
        );
    }

    /**
     * Shows the travel information stored in preferences for countries the trip goes to. The
     * destination code of each leg is turned into an airport, and the airports' distinct non-null
     * country codes are collected. An information entry whose country code is among them is
     * rendered with its description and its link rows.
     */
    private void showTravelInfo() {
        List<SpecialTravelInformation> travelInformationList = SharedPreferenceHelper.getInstance().getSpecialTravelInformation();
        LinearLayout infoContainer = getView().findViewById(R.id.trip_travel_info_view);
        // The container is cleared first because showLoadedState calls this again after every
        // load, which would otherwise stack duplicate views.
        infoContainer.removeAllViews();
        List<String> airportCodesList = new ArrayList<>();
        // Only destination codes are collected, so the first leg's departure airport does not
        // count. For example, legs A→B and B→C give the codes [B, C].
        for (Leg leg : booking.getLegs()) {
            airportCodesList.add(leg.getDestCode());
        }
        List<AirportModel> airportList = AirportsController.getInstance().getAirportsByCodes(airportCodesList);
        List<String> countryCodeList = new ArrayList<>();
        if (airportList != null && !airportList.isEmpty()) {
            for (AirportModel airport : airportList) {
                String cc = airport.getCountryCode();
                // A country reached by several legs is added once, and airports without a country
                // code are skipped.
                if (cc != null && !countryCodeList.contains(cc)) {
                    countryCodeList.add(airport.getCountryCode());
                }
            }
        }
        // Nothing is added when no country is known or no information list is stored.
        if (countryCodeList.isEmpty() || travelInformationList == null) {
            return;
        }
        for (SpecialTravelInformation information : travelInformationList) {
            if (!countryCodeList.contains(information.getCountryCode())) {
                continue;
            }
            SpecialTravelInfoView infoView = new SpecialTravelInfoView(getView().getContext());
            if (information.getTitle() != null) {
                infoView.getBinding().title.setText(information.getTitle());
            }
            if (information.getContent() != null) {
                CharSequence htmlSpannedContent = StringHelper.fromHtml(information.getContent());
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlSpannedContent);
                // Links inside the HTML content become URLSpans, which open their URL when tapped.
                // Each one is swapped for a ClickableSpan over the same range, with the same
                // flags, that asks before opening the browser.
                URLSpan[] uss = strBuilder.getSpans(0, htmlSpannedContent.length(), URLSpan.class);
                for (final URLSpan us : uss) {
                    int start = strBuilder.getSpanStart(us);
                    int end = strBuilder.getSpanEnd(us);
                    int flags = strBuilder.getSpanFlags(us);
                    ClickableSpan clickable = new ClickableSpan() {
                        public void onClick(View view) {
                            new AlertDialog.Builder(view.getContext())
                                    .setTitle(getString(R.string.open_in_browser_title))
                                    .setMessage(getString(R.string.open_in_browser_message))
                                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> openSpanUrl(us, dialog, which))
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .create()
                                    .show();

                        }

                        private void openSpanUrl(URLSpan urlSpan, DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSpan.getURL()));
                            startActivity(intent);
                        }
                    };
                    strBuilder.setSpan(clickable, start, end, flags);
                    // Removing the original span leaves only the confirming span on that range.
                    strBuilder.removeSpan(us);
                }
                infoView.getBinding().description.setText(strBuilder);
                // LinkMovementMethod routes touches on the text to the clickable spans; without it
                // the links would not react.
                infoView.getBinding().description.setMovementMethod(LinkMovementMethod.getInstance());
            }
            LinearLayout urlLayout = infoView.getBinding().list;
            // Each URL entry becomes a divider plus a captioned row, and tapping the row asks
            // before opening the URL. With no URLs the list is hidden.
            urlLayout.removeAllViews();
            if (information.getUrls() != null && !information.getUrls().isEmpty()) {
                for (SpecialTravelInformationUrl urlInformation : information.getUrls()) {
                    ListItemDividerView divider = new ListItemDividerView(getView().getContext());
                    SimpleRowItemWithArrowView rowItem = new SimpleRowItemWithArrowView(getView().getContext());
                    rowItem.getBinding().title.setText(urlInformation.getCaption());
                    rowItem.getBinding().getRoot().setOnClickListener((v) -> showOpenInBrowserDialog(urlInformation, v));
                    urlLayout.addView(divider);
                    urlLayout.addView(rowItem);
                }
                urlLayout.setVisibility(View.VISIBLE);
            } else {
                urlLayout.setVisibility(View.GONE);
            }
            // The container is made visible only once there is an entry to add.
            if (infoContainer.getVisibility() != View.VISIBLE) {
                infoContainer.setVisibility(View.VISIBLE);
            }
            infoContainer.addView(infoView);
            // Only the first matching travel information is shown
            break;
        }
    }

    /**
     * Shows the same confirmation as links in the description, but for a row's URL; OK hands it to
     * openTravelInfoUrl.
     */
    private void showOpenInBrowserDialog(final SpecialTravelInformationUrl url, View view) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(getString(R.string.open_in_browser_title))
                .setMessage(getString(R.string.open_in_browser_message))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> openTravelInfoUrl(url, dialog, which))
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    private void openTravelInfoUrl(SpecialTravelInformationUrl url, DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.getUrl()));
        startActivity(intent);
    }

    /**
     * Fills the upgrade card from an eligibility result. An empty URL returns before the card is
     * made visible.
     */
    private void showUpgradeCard(final EligibilityModel eligibilityModel) {
        if (TextUtils.isEmpty(eligibilityModel.getUrl())) {
            return;
        }
        upgradeCard.setVisibility(View.VISIBLE);

        // The card gets an uppercase upgrade title and the eligibility image. Its body depends on
        // how soon the last leg departs.
        SimpleCardViewModel cardModel = new SimpleCardViewModel(getString(R.string.upgrade).toUpperCase(), null);
        cardModel.setImageUrl(eligibilityModel.getImageUrl());

        Context context = SASApplication.getAppContext();

        boolean linesAdded = false;
        if (!TextUtils.isEmpty(eligibilityModel.getUrl())) {
            // Bidding counts as closed when the last leg departs sooner than the closing hours
            // from preferences. With 24 closing hours, a last leg 10 hours away shows the done
            // text and the card gets no click action. A last leg 30 hours away shows the bid text
            // and a clickable card.
            if (booking.getLastLeg().hoursUntilDeparture() < SharedPreferenceHelper.getInstance().getUpgradeBiddingClosingBeforeHours()) {
                cardModel.setBody(context.getString(R.string.update_bid_info_done));
            } else {
                String placeOrUpdateBidLine = "";
                // isUpdate picks which pair of strings is joined by a newline into the body.
                if (eligibilityModel.isUpdate()) {
                    placeOrUpdateBidLine = context.getString(R.string.place_bid_info) + "\n" + context.getString(R.string.update_bid);
                } else {
                    placeOrUpdateBidLine = context.getString(R.string.update_bid_info) + "\n" + context.getString(R.string.make_your_offer);
                }
                cardModel.setBody(placeOrUpdateBidLine);
                linesAdded = true;
            }

        }

        upgradeCard.setModel(cardModel);
        // The listener is cleared because the card may still hold one from an earlier call made
        // while bidding was open.
        if (!linesAdded) {
            upgradeCard.setOnClickListener(null);
        } else {
            upgradeCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_upgrade), getString(R.string.ga_action_dialog_opened), getString(R.string.ga_label_from_card_in_booking_details), 0);
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.upgrade))
                            .setMessage(getString(R.string.sas_upgrade_system))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_upgrade), getString(R.string.ga_action_open_in_browser), getString(R.string.ga_label_from_card_in_booking_details), 0);

                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(eligibilityModel.getUrl()));
                                    // resolveActivity checks that some app can handle the URL.
                                    // Without this check startActivity would throw, so the user
                                    // gets a message instead.
                                    if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(browserIntent);
                                    } else {
                                        //Fail, show a dialog
                                        new AlertDialog.Builder(getActivity())
                                                .setMessage(getString(R.string.not_possible_to_open_external))
                                                .setPositiveButton(getResources().getString(R.string.ok), null)
                                                .create()
                                                .show();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_upgrade), getString(R.string.ga_action_cancel), getString(R.string.ga_label_from_card_in_booking_details), 0);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    /**
     * The analytics event is sent on every tap, but the dialog appears only when a model with an
     * external URL exists.
     */
    private void onAncillariesClicked() {
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary), getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_pressed_from_booking_details), 0);

        if (ancillariesModel != null && !TextUtils.isEmpty(ancillariesModel.getExternalUrl())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(ancillariesModel.getDialogTitle())
                    .setMessage(ancillariesModel.getDialogMessage())
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary), getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_dialog_ok_pressed), 0);

                            // The URL is a template whose %PNR% and %LASTNAME% placeholders are
                            // replaced with the booking's values. For example,
                            // "a=%PNR%&b=%LASTNAME%" with pnr ABC123 and last name NAME becomes
                            // "a=ABC123&b=NAME".
                            String url = ancillariesModel.getExternalUrl()
                                    .replace("%PNR%", booking.getPnr())
                                    .replace("%LASTNAME%", booking.getFirstTravellerLastname());

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(browserIntent);
                            } else {
                                //Fail, show a dialog
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(getString(R.string.not_possible_to_open_external))
                                        .setPositiveButton(getResources().getString(R.string.ok), null)
                                        .create()
                                        .show();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary), getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_dialog_cancel_pressed), 0);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Refresh the booking if its class is eligible and a leg that has not been refreshed departs within 36 hours.
     */
    private void refreshLegsIfNeeded() {
        // Uses the same class eligibility test as the upgrade loading; bookings that fail it are
        // never refreshed here.
        if (!booking.checkIfClassIsEligible(SharedPreferenceHelper.getInstance().getUpgradeBiddingClosingBeforeHours())) {
            return;
        }

            for (Leg leg : booking.getLegs()) {
                // One refresh covers every leg, so the loop stops at the first leg that has not
                // yet refreshed and departs in under 36 hours. For example, a leg 20 hours away
                // with hasRefreshed() false triggers it.
                if (!leg.hasRefreshed() && leg.hoursUntilDeparture() < 36) {
                refresh();
                break;
            }
        }
    }

    /**
     * Asks for the upgrade link with the pnr, the first traveller's last name and the preferred
     * currency. A result with a URL is cached per pnr in BookingController, and showLoadedState
     * checks that cache before loading again.
     */
    private void loadEligibility() {
        new UpgradeLinkTask(booking.getPnr(), booking.getFirstTravellerLastname(), SharedPreferenceHelper.getInstance().getCurrency(), new UpgradeLinkTask.UpgradeListener() {
            @Override
            public void onSuccess(EligibilityModel eligibilityModel) {
                // A null URL means there is nothing to show, so the result is neither cached nor
                // displayed.
                if (eligibilityModel.getUrl() == null) {
                    return;
                }
                BookingController.getInstance().putEligibility(booking.getPnr(),eligibilityModel);

                // The eligibility is cached before the isVisible() check, so it is reused the next time
                // the screen is drawn even if it cannot be shown now.
                if (isVisible()) {
                    showUpgradeCard(eligibilityModel);
                }
            }

            @Override
            public void onError() {

                // On failure the card is hidden only when no eligibility was cached for this pnr,
                // so a card shown from the cache stays.
                if (!BookingController.getInstance().hasEligibility(booking.getPnr())) {
                    upgradeCard.setVisibility(View.GONE);
                }
            }
        }).load();
    }

    /**
     * loadIfDue lets the task decide whether a request is made now. A result replaces the field,
     * the card content and the preference cache that showLoadedState reads next time.
     */
    private void loadAncillaries() {
        new AncillariesCardTask(SharedPreferenceHelper.getInstance().getCurrency(), new AncillariesCardTask.AncillariesCardListener() {
            @Override
            public void onCardReceived(AncillariesCardModel ancillariesCardModel) {
                ancillariesModel = ancillariesCardModel;
                ancillariesCard.setCardModel(ancillariesCardModel.toCardModel());
                SharedPreferenceHelper.getInstance().setAncillariesCard(ancillariesCardModel);
            }

            @Override
            public void onFailed() {
                // On failure the card keeps its cached content if any exists, and it is hidden
                // only when no model was ever loaded.
                if (ancillariesModel == null) {
                    ancillariesCard.setVisibility(View.GONE);
                }
            }
        }).loadIfDue();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.my_trip);
    }

    /**
     * Called with each fetched booking. The booking field is replaced before the redraw because
     * showLoadedState reads it.
     */
    private void updateBooking(Booking booking) {
        this.booking = booking;
        showLoadedState();
        refreshActionBar();
    }

    /**
     * Without a network, the no-connection message is shown and nothing is fetched. Otherwise a
     * loading message under this screen's tag stays until bookingListener dismisses it.
     */
    private void refresh() {
        if (ConnectivityHelper.isNetworkAvailable()) {
            showScreenMessage(R.string.loading, "BookingDetailsFragment");
            BookingController.getInstance().fetchBooking(pnr, bookingListener);
        } else {
            showNoConnection();
        }
    }

    private void showNoConnection() {
        // The message's action retries the fetch.
        showActionMessage(R.string.no_connection, "BookingDetailsFragment",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the message; then a Handler on the clicking thread runs
                        // refresh() 500 milliseconds later. That call shows either a new loading
                        // message or this message again.
                        dismissMessage("BookingDetailsFragment");

                        // Retry after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        }, 500);
                    }
                });
    }

    @Override
    public void onAirportClicked(String airportCode, LegModel clickedLeg) {
        if (AirportsController.getInstance().containsAirport(airportCode)) {
            // Open it
            List<Leg> legs = Arrays.asList(booking.getLegs());
            // indexOf compares with equals, so the index found depends on how the leg objects
            // define equality. It is -1 when no leg matches.
            int legIndex = legs.indexOf(clickedLeg);
            onFragmentRequested(AirportFragment.newInstance(airportCode, booking.getPnr(), legIndex));
        }
    }

    @Override
    public void onManageTravelPassClicked() {
        onFragmentRequested(TpManageBookingFragment.newInstance(booking));
    }

    @Override
    public void onRebookClicked() {
        ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
        // The request is made only when both pnr and lastName are set.
        if (pnr != null && lastName != null) {
            ReservationRepository reservationRepository = RepositoryProvider.getInstance().getReservationRepository();
            String currency = SharedPreferenceHelper.getInstance().getCurrency();
            disposables.add(
                    reservationRepository.getRebooking(pnr, lastName, currency)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    response -> onRebookingLoaded(response),
                                    error -> onRebookingError(error)
                            )
            );
        }
    }

    /**
     * When the fragment is still added, hides the progress dialog and asks before handing the
     * rebooking URL to openRebookingUrl.
     */
    private void onRebookingLoaded(GetRebookingResponse rebookingResponse) throws Exception {
        if (!isAdded()) {
            return;
        }
        ((Main) getActivity()).hideProgress();
        new AlertDialog.Builder(getView().getContext())
                .setTitle(getString(R.string.external_rebook_title))
                .setMessage(getString(R.string.external_rebook_description))
                .setPositiveButton(getString(R.string.take_me_there), (dialog, which) -> openRebookingUrl(rebookingResponse, dialog, which))
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    private void openRebookingUrl(GetRebookingResponse rebookingResponse, DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rebookingResponse.getUrl()));
        startActivity(intent);
    }

    /**
     * Shows the same error dialog as check-in, with a generic title and message as fallbacks. Only
     * the throwable's message is logged.
     */
    private void onRebookingError(Throwable throwable) throws Exception {
        if (!isAdded()) {
            return;
        }
        ((Main) getActivity()).hideProgress();
        Log.e("BookingDetailsFragment", "Failed to get rebooking: " + throwable.getMessage());
        NetworkErrorModel networkErrorModel = null;
        if (throwable instanceof NetworkException) {
            networkErrorModel = ((NetworkException) throwable).getNetworkErrorModel();
        }
        showAlertDialog(
                (networkErrorModel == null || networkErrorModel.getUserMessageTitle() == null || networkErrorModel.getUserMessageTitle().isEmpty()) ? getString(R.string.generic_error_title)
                        : networkErrorModel.getUserMessageTitle(),
                (networkErrorModel == null || networkErrorModel.getUserMessage() == null || networkErrorModel.getUserMessage().isEmpty()) ? getString(R.string.generic_error_message)
                        : networkErrorModel.getUserMessage(),
                getString(R.string.ok),
                null
        );
    }

    @Override
    public void onShareClicked() {
        showDialogFragment(ShareOptionsFragment.newInstance(shareOptions(), new ShareOptionsFragment.ShareOptionsListener() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onDialogShown(Dialog bottomSheetDialog) {

            }

            @Override
            public void onShareAsImage() {
                // The image comes from the legs view's screenshot URI. A null URI shows a failed
                // message instead of a share sheet.
                Uri uri = legsContainerView.getScreenShotUri();
                if (uri != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("image/*");
                    // The chooser, with a blank title, lets the user pick the app that receives
                    // the image.
                    startActivity(Intent.createChooser(sendIntent, " "));

                } else {
                    showDelayedActionMessage(getString(R.string.failed), "BookingDetailsFragment", null, 3);
                }
            }

            @Override
            public void onShareAsText() {
                // Text sharing uses the same plain-text summary as the copy-all action. An empty
                // or null summary shows the failed message.
                String bookingDetails = legsContainerView.getBookingDetailsInPlainText();
                if (!TextUtils.isEmpty(bookingDetails)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, bookingDetails);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, " "));
                } else {
                    showDelayedActionMessage(getString(R.string.failed), "BookingDetailsFragment", null, 3);
                }
            }
        }));
    }

    @Override
    public void onCopyClicked() {
        CopyOptionsBottomSheetFragment bottomSheet = CopyOptionsBottomSheetFragment.newInstance(copyOptions());

        bottomSheet.setTargetFragment(this, 6);

        showDialogFragment(bottomSheet);
    }

    private ArrayList<BottomSheetItem> copyOptions() {
        ArrayList<BottomSheetItem> items = new ArrayList<>();
        items.add(new BottomSheetItem(R.drawable.ic_copy_reference, getString(R.string.copy_booking_reference)));
        items.add(new BottomSheetItem(R.drawable.ic_copy_all, getString(R.string.bottom_sheet_copy_booking_details)));
        return items;
    }

    private List<BottomSheetItem> shareOptions() {
        ArrayList<BottomSheetItem> items = new ArrayList<>();
        items.add(new BottomSheetItem(R.drawable.ic_image, getString(R.string.bottom_sheet_share_as_image)));
        items.add(new BottomSheetItem(R.drawable.ic_short_text, getString(R.string.bottom_sheet_share_as_text)));
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6) {
            // Result code 3 copies the legs view's plain-text summary to the clipboard, and result
            // code 4 copies just the pnr. An empty summary shows both a failed message and a
            // toast.
            if (resultCode == 3) {
                String bookingDetails = legsContainerView.getBookingDetailsInPlainText();
                if (!TextUtils.isEmpty(bookingDetails)) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("SAS", bookingDetails);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                } else {
                    showDelayedActionMessage(getString(R.string.failed), "BookingDetailsFragment", null, 3);
                    Toast.makeText(getContext(), getString(R.string.copy_to_clipboard_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == 4) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getContext().getString(R.string.booking_reference), booking.getPnr());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 9) {
            // Only RESULT_OK from the picker carries a chosen calendar, in the
            // PARCELABLE_TO_RETURN_EXTRA extra; other results do nothing.
            if (resultCode == Activity.RESULT_OK) {
                final GoogleCalendarModel calendar = data.getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA");
                // BookingController adds the booking's events to that calendar and reports back
                // through the callback.
                BookingController.getInstance().addToCalendar(getContext(), calendar, booking, new BookingController.CalendarEventCallback() {
                    @Override
                    public void onEventsAdded(int numberOfEvents, int numberOfEventsFailed, ArrayList<Uri> uris) {
                        FragmentManager fm = getActivity().getFragmentManager();
                        // The dialog gets the counts of added and failed events, the first created
                        // event's URI (or null when none came back), and the calendar's name and
                        // id.
                        AddToCalendarDialogFragment addToCalendarDialogFragment = AddToCalendarDialogFragment.newInstance(numberOfEvents, numberOfEventsFailed,
                                (uris == null || uris.isEmpty()) ? null : uris.get(0),
                                calendar.getName(),
                                calendar.getId(),
                                true);
                        addToCalendarDialogFragment.show(fm, "AddBookingToGoogleCalendarDialogFragment");
                    }

                    @Override
                    public void onDone() {
                        // Unlike onEventsAdded, this callback checks isVisible() before reaching for getActivity()'s
                        // fragment manager.
                        if (isVisible()) {
                            FragmentManager fm = getActivity().getFragmentManager();
                            AddToCalendarDialogFragment addToCalendarDialogFragment = AddToCalendarDialogFragment.newInstance();
                            addToCalendarDialogFragment.show(fm, "AddBookingToGoogleCalendarDialogFragment");
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getScreenName2() {
        // The name used when logging check-in errors.
        return "BookingDetailsFragment";
    }
}
