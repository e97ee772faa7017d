/*
 * Shows whether the booking named by the "pnr" argument can be cancelled or rebooked, and runs
 * either action. onViewCreated takes the booking from BookingController, or shows the login screen
 * if it is missing. loadBookingState fetches a BookingStateModel once with ManageBookingTask and
 * keeps it in bookingState. showBookingState draws the card and header from that model and wires
 * the cancel and rebook buttons, each behind a confirmation dialog. Cancelling runs
 * CancelBookingTask and deletes the stored booking. Rebooking opens CalendarFragment with the
 * state model, aimed at "AvailabilityFragment". The static currentPnr holds the reference from
 * view creation until onStop.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.ManageBookingBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.calendar.CalendarFragment;
import se.ralnoro.android.fragments.calendar.CalendarSettingsModel;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.net.requests.booking.CancelBookingTask;
import se.ralnoro.android.net.requests.booking.ManageBookingTask;
import se.ralnoro.android.views.generic.MessageDialog;

public class ManageBookingFragment extends BaseFragment {

    /**
     * Stays null when the argument names no stored booking; onResume checks it, and onViewCreated
     * returns before any loading in that case.
     */
    private Booking booking;
    /**
     * Holds the loading flag and the fetched model. Once a model is set, it is redrawn instead of
     * fetched again.
     */
    private BookingState bookingState = new BookingState();
    /**
     * Set in onViewCreated and read by getTitle2, so the title is rebook_or_cancel until then.
     */
    private boolean firstLegDeparted;
    /**
     * Public and static, so it is shared by every instance. It is set from the argument in
     * onViewCreated and cleared in onStop, so it stays null after a stop and restart that does not
     * recreate the view.
     */
    public static String currentPnr = null;
    private ManageBookingBinding binding;

    @Override
    public String getTitle2() {
        // Chooses the title from the departure flag; onViewCreated calls refreshActionBar after
        // setting the flag so that the choice takes effect.
        return SASApplication.getAppContext().getString(firstLegDeparted ? R.string.rebook : R.string.rebook_or_cancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept so that the load and draw methods can switch the header and card on and off.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_booking, container, false);
        return binding.getRoot();
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws a result kept while not resumed, or requests the state again when none is held.
        if (booking != null && !bookingState.loading) {
            loadBookingState();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        currentPnr = null;
    }

    @Override
    public void onScreenHidden() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle; without one, getArguments() returns null and this line
        // throws.
        currentPnr = getArguments().getString("pnr");
        booking = BookingController.getInstance().getBooking(getArguments().getString("pnr"));

        if (booking == null) {
            showLoginScreen();
            return;
        }

        firstLegDeparted = booking.hasFirstLegDeparted();

        // Runs after firstLegDeparted is set so that the title reflects departure.
        refreshActionBar();

        loadBookingState();
    }

    @Override
    public String getScreenName2() {
        return "ManageBookingFragment";
    }

    private void openRebookCalendar() {
        Bundle extras = new Bundle();
        // The state model travels to the calendar under "stateModel".
        extras.putParcelable("stateModel", bookingState.model);

        // The inbound date is set, and the trip marked as a return, only when inbound info exists.
        // For a one-way booking the inbound date is null and returnTrip is false.
        CalendarSettingsModel calendarSettingsModel = new CalendarSettingsModel()
                .setSelectedOutBound(new SelectedDate(DateUtils.formatDateTime(bookingState.model.getOutboundInfo().getDate())))
                .setSelectedInBound(bookingState.model.getInboundInfo() != null ? new SelectedDate(DateUtils.formatDateTime(bookingState.model.getInboundInfo().getDate())) : null)
                .setReturnTrip(bookingState.model.getInboundInfo() != null)
                .setExtras(extras)
                .setTargetFragment("AvailabilityFragment");
        onFragmentRequested(CalendarFragment.newInstance(calendarSettingsModel));
    }

    private void cancelBooking() {

        // Cannot be cancelled by the user; only one of the two task callbacks dismisses it.
        final MessageDialog progressDialog = new MessageDialog(getContext());
        progressDialog.setDialogTitle(getResources().getString(R.string.canceling_booking));
        progressDialog.setDialogMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        progressDialog.show();

        new CancelBookingTask(bookingState.model.getSession(), new CancelBookingTask.CancelBookingListener() {
            @Override
            public void onConfirmMessageReceived(String message) {
                // Logs the cancellation with the stored currency as the label and a value of 0.
                AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_booking), getString(R.string.ga_action_cancel), SharedPreferenceHelper.getInstance().getCurrency(), 0L);
                progressDialog.dismiss();

                // Removes the stored booking before the result dialog appears. The server's
                // message is used when it is non-null, otherwise the default success text.
                BookingController.getInstance().deleteBooking(booking.getPnr());

                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                        .setMessage(getString(R.string.cancel_booking_success_title))
                        .setTitle(message == null ? getString(R.string.cancel_booking_success_message) : message)
                        .withCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK goes back to BookingsListFragment when that navigation is
                                // available; otherwise it only makes the toolbar visible again.
                                if (canNavigateTo("BookingsListFragment")) {
                                    navigateTo("BookingsListFragment", true);
                                } else {
                                    setToolbarVisible(true);
                                }
                            }
                        });

                onFragmentRequested(alertDialogFragment);
            }

            @Override
            public void onError(NetworkErrorModel networkError) {

                progressDialog.dismiss();

                // Starts from the generic failure text and uses the error's user message only when
                // an error is present and its message is not empty.
                String message = getString(R.string.failed_message);

                if (networkError != null && !networkError.isEmptyMessage()) {
                    message = networkError.getUserMessage();
                }

                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                        .setMessage(getString(R.string.cancel_booking_failed_title))
                        .setTitle(message)
                        .withCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog can be answered after the fragment has been detached,
                                // so the login screen is only shown while it is still added.
                                if (isAdded()) {
                                    showLoginScreen();
                                }
                            }
                        });

                onFragmentRequested(alertDialogFragment);
            }
        }).load();
    }

    private void loadBookingState() {

        // A request starts only when no model is held; with a model held, it is only redrawn, and
        // only while resumed.
        if (bookingState.model == null) {

            showScreenMessage(booking.hasFirstLegDeparted() ? R.string.checking_rebooking_options : R.string.checking_manage_booking_options, "ManageBookingFragment");

            // Header and card are hidden during the request so that no earlier content shows
            // alongside the loading message.
            binding.bookingHeader.getRoot().setVisibility(View.GONE);
            binding.bookingCard.setVisibility(View.GONE);

            // While this flag is set, onResume skips loadBookingState, so returning to the screen
            // mid-request does not start a second request; isChangeable also stays false.
            bookingState.setLoading(true);

            new ManageBookingTask(booking.getPnr(), SharedPreferenceHelper.getInstance().getCurrency(), new ManageBookingTask.ManageBookingListener() {

                @Override
                public void onBookingStateReceived(BookingStateModel model) {

                    // The loading message is removed before the resume check. A result that
                    // arrives while not resumed is kept and drawn in onResume.
                    dismissMessage("ManageBookingFragment");

                    bookingState.setLoading(false);
                    bookingState.setModel(model);

                    if (!isResumed()) {
                        return;
                    }

                    showBookingState(model);
                }

                @Override
                public void onError(NetworkErrorModel networkError, boolean silent) {

                    dismissMessage("ManageBookingFragment");

                    bookingState.setLoading(false);

                    // While not resumed, the model stays null and onResume requests it again.
                    if (!isResumed()) {
                        return;
                    }

                    // A silent error offers a retry that calls loadBookingState again. Because the
                    // model is still null, that starts a new request. A non-silent error shows the
                    // denial text instead.
                    if (silent) {
                        showActionMessage(R.string.failed_message, "ManageBookingFragment", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadBookingState();
                            }
                        });
                    } else {
                        binding.bookingHeader.getRoot().setVisibility(View.VISIBLE);
                        // The card stays hidden from the start of the load, so only the denial
                        // header appears.
                        binding.bookingHeader.setText(booking.hasFirstLegDeparted() ? getString(R.string.rebook_options_denied) : getString(R.string.cancel_rebook_option_denied));
                    }
                }
            }).load();

        } else if (isResumed()) {
            showBookingState(bookingState.model);
        }
    }

    private void showBookingState(final BookingStateModel model) {

        // The model is the one held in bookingState in both call paths, so the booking is attached
        // to the same object that is drawn.
        bookingState.model.setBooking(booking);

        // True only when nothing is loading, a model is present, and at least one of cancellation
        // or rebooking is available.
        if (bookingState.isChangeable()) {

            binding.bookingCard.setVisibility(View.VISIBLE);
            binding.bookingCard.setModel(model);
            binding.bookingCard.setCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance()
                            .setMessage(getString(R.string.cancel_booking_confirm_title))
                            .setTitle(getString(R.string.cancel_booking_confirm_message))
                            .withCancelable(false)
                            .setPositiveButton(getString(R.string.cancel_booking_confirm_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelBooking();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_booking_confirm_negative), null);
                    onFragmentRequested(dialogFragment);
                }
            });
            binding.bookingCard.setRebookButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance()
                            .setMessage(getString(R.string.rebook))
                            .setTitle(bookingState.model.isCancellationAvailable() ? getString(R.string.rebook_cancelation_available_message) : getString(R.string.rebook_cancelation_not_available_message))
                            .withCancelable(false)
                            .setPositiveButton(getString(R.string.yes_rebook), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openRebookCalendar();
                                }
                            })
                            .setNegativeButton(getString(R.string.not_yet), null);
                    onFragmentRequested(dialogFragment);
                }
            });

            // The header is chosen in order. For example, with the first leg departed,
            // cancellation unavailable and rebooking available, the first test fails because of
            // departure, the second fails because rebooking is available, and the header is
            // hidden.
            if (!model.isCancellationAvailable() && !booking.hasFirstLegDeparted()) {
                binding.bookingHeader.getRoot().setVisibility(View.VISIBLE);
                binding.bookingHeader.setText(getString(R.string.cancel_options_denied));
            } else if (!model.isRebookingAvailable()) {
                binding.bookingHeader.getRoot().setVisibility(View.VISIBLE);
                binding.bookingHeader.setText(getString(R.string.rebook_options_denied));
            } else {
                binding.bookingHeader.getRoot().setVisibility(View.GONE);
            }

        } else {
            // Neither option is available, so only the denial header is drawn and the card is not
            // made visible here.
            binding.bookingHeader.getRoot().setVisibility(View.VISIBLE);
            binding.bookingHeader.setText(booking.hasFirstLegDeparted() ? getString(R.string.rebook_options_denied) : getString(R.string.cancel_rebook_option_denied));
            binding.bookingHeader.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Observable holder for the load flag and the fetched model; each setter calls notifyChange so
     * that bound views refresh. It parcels the flag first and the model second.
     */
    public static class BookingState extends BaseObservable implements Parcelable {

        private boolean loading;
        private BookingStateModel model;

        public BookingState() {
        }

        public boolean isChangeable() {
            // For example, loading false with cancellation unavailable and rebooking available
            // gives true, while any pending load gives false.
            return !loading && model != null && (model.isCancellationAvailable() || model.isRebookingAvailable());
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
            notifyChange();
        }

        public void setModel(BookingStateModel model) {
            this.model = model;
            notifyChange();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag is written as a byte, 1 or 0, and the Parcel constructor must read the
            // fields back in the same order: flag, then model.
            dest.writeByte(this.loading ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.model, flags);
        }

        protected BookingState(Parcel in) {
            this.loading = in.readByte() != 0;
            this.model = in.readParcelable(BookingStateModel.class.getClassLoader());
        }

        public static final Parcelable.Creator<BookingState> CREATOR = new Parcelable.Creator<BookingState>() {
            @Override
            public BookingState createFromParcel(Parcel source) {
                return new BookingState(source);
            }

            @Override
            public BookingState[] newArray(int size) {
                return new BookingState[size];
            }
        };
    }
}
