/*
 * Shows the manage-booking screen for one booking, found by its PNR, with rebook, cancel and seat
 * options for its outbound and inbound bounds. onViewCreated looks the booking up and wires the
 * three option views. onResume goes through onScreenReady to load a rebook session, either
 * straight from stored rebook info or after fetching an auth ticket. The retrieved session is kept
 * in sessionInfo and drawn by showOptions. A rebook choice is confirmed and then opens a calendar
 * built from that session. A cancel choice is confirmed, runs the cancel task, and then refreshes
 * or deletes the stored booking.
 */
package se.ralnoro.android.fragments.tp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.calendar.CalendarFragment;
import se.ralnoro.android.fragments.calendar.CalendarSettingsModel;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.ManageBookingOptionsModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.tp.TpCancelBookingResponseModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.models.tp.TpRebookSessionInfoModel;
import se.ralnoro.android.net.requests.AuthTicketTask;
import se.ralnoro.android.net.requests.CancelTpBookingTask;
import se.ralnoro.android.net.requests.TpRetrievePnrTask;
import se.ralnoro.android.views.bookingdetails.ManageBookingOptionsView;
import se.ralnoro.android.views.generic.MessageDialog;

public class TpManageBookingFragment extends BaseFragment {

    /**
     * Outer layout holding the three option rows. It is made visible only after the booking lookup
     * succeeds in onViewCreated.
     */
    private View manageBookingContainer;
    /**
     * Expandable list of bounds to rebook. Expanding it collapses cancelOptions, so only one of
     * the two lists is open at a time.
     */
    private ManageBookingOptionsView rebookOptions;
    /**
     * Expandable list of bounds to cancel. It holds the same option array as rebookOptions and
     * collapses that list when it expands.
     */
    private ManageBookingOptionsView cancelOptions;
    /**
     * Non-expandable row showing booked seats. Tapping its header opens the seat booking screen
     * when the session allows it.
     */
    private ManageBookingOptionsView seatOptions;

    /**
     * Booking resolved from the "pnr" argument. When it is null, every later lifecycle step
     * returns early because the login screen is already shown.
     */
    private Booking booking;

    /**
     * Rebook session returned by TpRetrievePnrTask. showOptions, openRebookCalendar, cancelBooking
     * and the seat header all read it, so it must be set before any of them runs.
     */
    private TpRebookSessionInfoModel sessionInfo;
    /**
     * Request data for TpRetrievePnrTask. It is either loaded from BookingController's store or
     * built from the booking's PNR and first traveller's last name.
     */
    private TpRebookInfoModel rebookInfo;
    /**
     * Static, so other classes can read the PNR of a cancel in progress. It is set at the start of
     * cancelBooking and cleared in onPause.
     */
    public static String cancelledPnr;
    /**
     * Set just before the seat screen opens. On the next onScreenReady it skips one session
     * reload, so returning from the seat screen keeps the current session, and then it is reset.
     */
    private boolean seatBookingPending;

    /**
     * Puts only the PNR into the arguments. The Booking object is looked up again from
     * BookingController in onViewCreated, so the fragment can be recreated from its Bundle.
     */
    public static TpManageBookingFragment newInstance(Booking booking) {
        TpManageBookingFragment manageBookingFragment = new TpManageBookingFragment();
        Bundle arguments = new Bundle();
        arguments.putString("pnr", booking.getPnr());
        manageBookingFragment.setArguments(arguments);
        return manageBookingFragment;
    }

    /**
     * Inflates the layout only. All view lookups and listener wiring happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        return inflater.inflate(R.layout.fragment_manage_tp_booking, viewGroup, false);
    }

    /**
     * Runs on every onResume. This means the session is reloaded each time the screen comes back,
     * unless the seat screen set seatBookingPending.
     */
    @Override
    public void onScreenReady() {
        // No booking was found in onViewCreated, so the login screen is already being shown.
        if (booking == null) {
            return;
        }
        // Starts an asynchronous load. The argument checks below run before it finishes, so models
        // passed in arguments are drawn first and then replaced when onRetrieved sets sessionInfo.
        if (seatBookingPending == false) {
            loadRebookSession();
        }
        seatBookingPending = false;
        if (getArguments() != null) {
            // These parcelables are not put by newInstance. They are used only if another caller
            // added them to this fragment's arguments, and they override the fields when present.
            TpRebookSessionInfoModel sessionInfoTmp = getArguments().getParcelable("rebookSessionInfo");
            TpRebookInfoModel rebookInfoTmp = getArguments().getParcelable("rebookInfo");

            if (sessionInfoTmp != null) {
                sessionInfo = sessionInfoTmp;
            }
            if (rebookInfoTmp != null) {
                rebookInfo = rebookInfoTmp;
            }
            // Redraw the options if either model came in through the arguments. showOptions
            // reads sessionInfo, so the session model is the one it needs.
            if (sessionInfoTmp != null || rebookInfoTmp != null) {
                showOptions();
            }
        }
    }

    /**
     * Dismisses the retry message tagged with this screen's name, so it does not stay over the
     * next screen. onPause calls this too.
     */
    @Override
    public void onScreenHidden() {
        dismissMessage("TpManageBookingFragment");
    }

    /**
     * Lookup has to come first. When the PNR has no stored booking, the view is left hidden and
     * onScreenReady also returns early on the same null check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        booking = BookingController.getInstance().getBooking(getArguments().getString("pnr"));
        if (booking == null) {
            showLoginScreen();
            return;
        }

        manageBookingContainer = view.findViewById(R.id.manage_booking_container);
        rebookOptions = view.findViewById(R.id.rebook_options);
        cancelOptions = view.findViewById(R.id.cancel_options);
        seatOptions = view.findViewById(R.id.seat_options);

        manageBookingContainer.setVisibility(View.VISIBLE);

        // Titles are upper-cased with Locale.US, so the casing does not change with the device
        // locale.
        rebookOptions.setTitle(getResources().getString(R.string.rebook).toUpperCase(Locale.US));
        cancelOptions.setTitle(getResources().getString(R.string.cancel).toUpperCase(Locale.US));
        seatOptions.setTitle(getResources().getString(R.string.seat).toUpperCase(Locale.US));
        rebookOptions.setListener(new ManageBookingOptionsView.OptionListener() {
            @Override
            public void onExpanded() {
                cancelOptions.setExpanded(false);
            }

            @Override
            public void onOptionSelected(final ManageBookingOptionsModel option) {
                // An option value other than BOTH_BOUND names a single bound, so the message is
                // formatted with that option's title. Only the whole-booking choice uses the plain
                // message.
                String msg = !option.getValue().equals(TpCepRequestModel.BOTH_BOUND)
                        ? String.format(getString(R.string.rebook_booking_confirm_one_bound_message), option.getTitle())
                        : getString(R.string.rebook_booking_confirm_message);

                AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                               .setMessage(getString(R.string.rebook_booking_confirm_title))
                                                               .setTitle(msg)
                                                               .withCancelable(false)
                                                               .setPositiveButton(getString(R.string.rebook_booking_confirm_yes), new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                       // Only the positive button moves on. The negative
                                                                       // button's listener does nothing, so declining just
                                                                       // closes the dialog.
                                                                       openRebookCalendar(option);
                                                                   }
                                                               })
                                                               .setNegativeButton(getString(R.string.rebook_booking_confirm_negative), new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                   }
                                                               });
                onFragmentRequested(alert);
            }
        });
        cancelOptions.setListener(new ManageBookingOptionsView.OptionListener() {
            @Override
            public void onExpanded() {
                rebookOptions.setExpanded(false);
            }

            @Override
            public void onOptionSelected(final ManageBookingOptionsModel option) {
                // Picks the confirmation text the same way as the rebook list: one bound gets its
                // title formatted in, the whole booking gets the generic message.
                String msg = !option.getValue().equals(TpCepRequestModel.BOTH_BOUND)
                        ? String.format(getResources().getString(R.string.cancel_booking_confirm_one_bound_message), option.getTitle())
                        : getResources().getString(R.string.cancel_booking_confirm_message);

                AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                               .setMessage(getString(R.string.cancel_booking_confirm_title))
                                                               .setTitle(msg)
                                                               .withCancelable(false)
                                                               .setPositiveButton(getString(R.string.cancel_booking_confirm_yes), new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                       // Passes the sessionInfo held when Yes is tapped,
                                                                       // not the one held when the dialog opened, because
                                                                       // the field is read inside the click listener.
                                                                       cancelBooking(sessionInfo, option);
                                                                   }
                                                               })
                                                               .setNegativeButton(getString(R.string.cancel_booking_confirm_negative), null);
                onFragmentRequested(alert);
            }
        });
        // The seat row acts as a button, not a list. It only reacts to header clicks through
        // HeaderClickListener.
        seatOptions.setIsExpandable(false);
        seatOptions.setListener(new ManageBookingOptionsView.HeaderClickListener() {
            @Override
            public void onHeaderClicked() {
                // Ignores taps while no session has loaded yet or when the session says seats
                // cannot be booked. seatBookingPending stays false in those cases.
                if (sessionInfo == null || sessionInfo.canBookSeat() == false) {
                    return;
                }
                // Must be set before the seat fragment is requested, so the onResume that follows
                // on return sees it and does not reload the session.
                seatBookingPending = true;
                TpBookSeatFragment fragment = TpBookSeatFragment.newInstance(sessionInfo);
                onFragmentRequested(fragment);
            }
        });

        // If a session is already held, draw the options now. Otherwise the seat row shows loading
        // until showOptions runs.
        if (sessionInfo != null) {
            showOptions();
        } else {
            seatOptions.showSeatLoading();
        }
    }

    /**
     * onScreenReady is driven from onResume, so each return to this fragment runs its reload
     * logic.
     */
    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    /**
     * Chooses between two ways of starting a session. Stored rebook info with a TP product goes to
     * startRebookSession with a null ticket. Otherwise the info is rebuilt from the booking and an
     * auth ticket is fetched first.
     */
    private void loadRebookSession() {
        // Use the stored rebook info if there is one
        rebookInfo = BookingController.getInstance().getTpRebookInfo(booking.getPnr());
        if (rebookInfo != null && rebookInfo.getTpProduct() != null) {
            startRebookSession(null);
        } else {
            // Build rebook info from the booking
            rebookInfo = new TpRebookInfoModel();
            rebookInfo.setPnr(booking.getPnr());
            rebookInfo.setLastName(booking.getFirstTravellerLastname());
            // Both error paths lead to showError. Its retry button calls loadRebookSession again,
            // which runs this same stored-info check from the top.
            new AuthTicketTask(new AuthTicketTask.AuthTicketListener() {
                @Override
                public void onTicket(String ticket) {
                    startRebookSession(ticket);
                }

                @Override
                public void onError(boolean failedConnection) {
                    if (failedConnection) {
                        showError(R.string.no_connection);
                    } else {
                        showError(R.string.unknown_error);
                    }
                }
            }).load();
        }
    }

    /**
     * Clears any earlier retry message before the request, so a failed retry shows a fresh one.
     */
    private void startRebookSession(String ticket) {
        dismissMessage("TpManageBookingFragment");
        // Sends rebookInfo, the user profile and the ticket, which is null when stored rebook info
        // was used. The listener below keeps the session or turns the failure into a message.
        new TpRetrievePnrTask(rebookInfo, UserController.getInstance().getProfile(), ticket, new TpRetrievePnrTask.TpRetrievePnrListener() {
            @Override
            public void onRetrieved(TpRebookSessionInfoModel fetchedSessionInfo) {
                // The task can finish after the fragment is detached. Returning here avoids
                // getString and view calls on a fragment that is no longer added.
                if (!isAdded()) {
                    return;
                }
                dismissMessage("TpManageBookingFragment");
                sessionInfo = fetchedSessionInfo;
                // Rebook info is saved only the first time a PNR is seen. Later sessions for the
                // same PNR take the stored path in loadRebookSession.
                if (!BookingController.getInstance().hasTpRebookInfo(fetchedSessionInfo.getPnr())) {
                    saveRebookInfo(fetchedSessionInfo);
                }
                showOptions();
            }

            @Override
            public void onError(boolean connectionError, final String message) {
                if (!isAdded()) {
                    return;
                }
                dismissMessage("TpManageBookingFragment");
                if (connectionError) {
                    showError(R.string.no_connection);
                } else {
                    // Uses the server message when there is one and falls back to the generic
                    // unknown-error text when it is null or empty.
                    final String formattedMesage = TextUtils.isEmpty(message) ? getString(R.string.unknown_error) : message;

                    // Refetches the booking before showing the error. The outcome only chooses the
                    // dialog text: a blacklisted booking gets its own message, and all other
                    // results show formattedMesage. Every branch ends at the login screen.
                    BookingController.getInstance().fetchSingleBooking(rebookInfo.getPnr(), null, true, new BookingController.BookingCallback() {
                        @Override
                        public void onLoaded(Booking loadedBooking) {
                            // The fetch is asynchronous. Without an activity the dialog could not
                            // be shown, so the callback stops.
                            if (getActivity() == null) {
                                return;
                            }
                            AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                           .setMessage(getString(R.string.oops))
                                                                           .setTitle(formattedMesage)
                                                                           .withCancelable(false)
                                                                           .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(DialogInterface dialog, int which) {
                                                                                   showLoginScreen();
                                                                               }
                                                                           });
                            onFragmentRequested(alert);
                        }

                        @Override
                        public void onError(final ApiStatusModel status, final String msg) {
                            if (getActivity() == null) {
                                return;
                            }
                            if (status == ApiStatusModel.BLACKLIST_BOOKING) {
                                AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                               .setMessage(getString(R.string.oops))
                                                                               .setTitle(getString(R.string.booking_blacklisted))
                                                                               .withCancelable(false)
                                                                               .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                                   @Override
                                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                                       showLoginScreen();
                                                                                   }
                                                                               });
                                onFragmentRequested(alert);
                            } else {
                                AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                               .setMessage(getString(R.string.oops))
                                                                               .setTitle(formattedMesage)
                                                                               .withCancelable(false)
                                                                               .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                                   @Override
                                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                                       showLoginScreen();
                                                                                   }
                                                                               });
                                onFragmentRequested(alert);
                            }
                        }
                    });
                }
            }
        }).execute();
    }

    /**
     * The local variable shadows the rebookInfo field, so the field is left as it is. Only
     * BookingController's stored copy gets the session data plus the user's CodSid as a string.
     */
    private void saveRebookInfo(TpRebookSessionInfoModel fetchedSessionInfo) {
        TpRebookInfoModel rebookInfo = new TpRebookInfoModel(fetchedSessionInfo);
        rebookInfo.setCodsId(String.valueOf(UserController.getInstance().getCodSid()));
        BookingController.getInstance().putTpRebookInfo(rebookInfo);
    }

    /**
     * Shows a message with a retry action, tagged with the screen name. Tapping it dismisses the
     * message and calls loadRebookSession after a 500 ms delay on a new Handler.
     */
    private void showError(int id) {
        showActionMessage(id, "TpManageBookingFragment", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessage("TpManageBookingFragment");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRebookSession();
                    }
                }, 500);
            }
        });
    }

    /**
     * Builds one array of bound options from sessionInfo and gives the same array to both the
     * rebook and cancel lists, so both always offer the same choices.
     */
    private void showOptions() {
        ManageBookingOptionsModel[] options;
        AirportModel airportOut = AirportsController.getInstance().getAirport(sessionInfo.getOut().getOrg());
        AirportModel airportOutDest = AirportsController.getInstance().getAirport(sessionInfo.getOut().getDest());
        String outValue = sessionInfo.getOut().getOrg() + " - " + sessionInfo.getOut().getDest();
        // Uses airport names only when both airports are known. For example, org ARN and dest CPH
        // with one airport missing gives the label "ARN - CPH".
        String out = airportOut != null && airportOutDest != null ? airportOut.getName() + " - " + airportOutDest.getName() : outValue;

        ManageBookingOptionsModel outBound = new ManageBookingOptionsModel(out, TpCepRequestModel.OUTBOUND);

        // A round trip gets three options in this order: outbound, inbound, then the whole
        // booking. A one-way trip gets only the outbound option.
        if (sessionInfo.isRoundTrip()) {
            AirportModel airportIn = AirportsController.getInstance().getAirport(sessionInfo.getIn().getOrg());
            AirportModel airportInDest = AirportsController.getInstance().getAirport(sessionInfo.getIn().getDest());
            String inValue = sessionInfo.getIn().getOrg() + " - " + sessionInfo.getIn().getDest();
            String in = airportIn != null && airportInDest != null ? airportIn.getName() + " - " + airportInDest.getName() : inValue;
            ManageBookingOptionsModel inBound = new ManageBookingOptionsModel(in, TpCepRequestModel.INBOUND);
            ManageBookingOptionsModel roundBound = new ManageBookingOptionsModel(getResources().getString(R.string.rebook_entire_booking), TpCepRequestModel.BOTH_BOUND);

            outBound.setDisabled(!sessionInfo.getOut().isCanEdit());
            inBound.setDisabled(!sessionInfo.getIn().isCanEdit());
            // The whole-booking option is enabled only when both bounds can be edited. If either
            // bound is locked, the whole-booking choice is disabled too.
            roundBound.setDisabled(!sessionInfo.getOut().isCanEdit() || !sessionInfo.getIn().isCanEdit());

            options = new ManageBookingOptionsModel[]{
                outBound,
                inBound,
                roundBound
            };
        } else {
            outBound.setDisabled(!sessionInfo.getOut().isCanEdit());
            options = new ManageBookingOptionsModel[]{
                outBound
            };
        }
        rebookOptions.setOptions(options);
        cancelOptions.setOptions(options);
        // Only the rebook list is explicitly enabled here. The cancel list's enabled state is left
        // as it was.
        rebookOptions.setEnabled(true);

        // Replaces the loading state that onViewCreated set with the session's booked seats, and
        // says whether new seats can be booked.
        seatOptions.setSeats(sessionInfo.getBookedSeats(), sessionInfo.canBookSeat());
    }

    /**
     * Copies the session into a TpCepRequestModel, including product, currency, session id, origin
     * and destination airports and the chosen bound. That model sets the calendar's valid date
     * range and preselected dates.
     */
    private void openRebookCalendar(ManageBookingOptionsModel selectedOutBounds) {
        TpCepRequestModel tpCepRequestModel = new TpCepRequestModel();

        tpCepRequestModel.setTpProduct(sessionInfo.getProduct());
        tpCepRequestModel.setRebookSessionInfo(sessionInfo);
        tpCepRequestModel.setCurrencyCode(sessionInfo.getCurrency());
        tpCepRequestModel.setSessionId(sessionInfo.getSessionId());
        tpCepRequestModel.setFromAirport(AirportsController.getInstance().getAirport(sessionInfo.getOut().getOrg()));
        tpCepRequestModel.setToAirport(AirportsController.getInstance().getAirport(sessionInfo.getOut().getDest()));
        tpCepRequestModel.setReturnTrip(sessionInfo.isRoundTrip());
        tpCepRequestModel.setBookingBound(selectedOutBounds.getValue());
        // An inbound date exists only on a round trip, so it is set only there. On a one-way trip
        // the request model's inDate is not set here.
        if (sessionInfo.isRoundTrip()) {
            tpCepRequestModel.setOutDate(new SelectedDate(sessionInfo.getOut().getDate()));
            tpCepRequestModel.setInDate(new SelectedDate(sessionInfo.getIn().getDate()));
        } else {
            tpCepRequestModel.setOutDate(new SelectedDate(sessionInfo.getOut().getDate()));
        }
        // The chosen option and the request model go to the calendar as extras, so the target
        // fragment can rebuild the rebook search.
        Bundle extras = new Bundle();
        extras.putParcelable("option", selectedOutBounds);
        extras.putParcelable("requestModel", tpCepRequestModel);
        onFragmentRequested(CalendarFragment.newInstance(new CalendarSettingsModel()
                .setReturnTrip(TextUtils.isEmpty(selectedOutBounds.getValue()))
                .setFirstValidDate(tpCepRequestModel.getFirstValidDate().getTime())
                .setLastValidDate(tpCepRequestModel.getLastValidDate().getTime())
                .setSelectedOutBound(selectedOutBounds.getValue().equalsIgnoreCase(TpCepRequestModel.INBOUND) ? tpCepRequestModel.getInDate() : tpCepRequestModel.getOutDate())
                .setSelectedInBound(TextUtils.isEmpty(selectedOutBounds.getValue()) ? tpCepRequestModel.getInDate() : null)
                .setTargetFragment("TpAvailabilityFragment")
                .setExtras(extras)
        ));
    }

    /**
     * Shows a blocking progress dialog titled by the chosen bound, then runs CancelTpBookingTask
     * with the session's PNR and session id. Every result path dismisses the dialog.
     */
    private void cancelBooking(final TpRebookSessionInfoModel rebookSessionInfoModel, final ManageBookingOptionsModel option) {
        // Set before the request starts, so the PNR is visible for the whole cancel, including
        // while the result dialogs are shown. It is cleared only in onPause.
        cancelledPnr = rebookSessionInfoModel.getPnr();
        final MessageDialog progressDialog = new MessageDialog(getActivity());

        if (option.getValue().equals(TpCepRequestModel.OUTBOUND)) {
            progressDialog.setDialogTitle(getResources().getString(R.string.canceling_outbound));
        } else if (option.getValue().equals(TpCepRequestModel.INBOUND)) {
            progressDialog.setDialogTitle(getResources().getString(R.string.canceling_inbound));
        } else {
            progressDialog.setDialogTitle(getResources().getString(R.string.canceling_booking));
        }
        progressDialog.setDialogMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // A one-way trip always sends an empty bound. Only a round trip passes the chosen option's
        // value to the server.
        final String bound = !rebookSessionInfoModel.isRoundTrip() ? "" : option.getValue();

        new CancelTpBookingTask(rebookSessionInfoModel.getPnr(), rebookSessionInfoModel.getSessionId(), bound, new CancelTpBookingTask.CancelBookingListener() {
            @Override
            public void onSuccess(TpCancelBookingResponseModel response) {
                // Records the cancel with the stored currency as the label and a value of zero.
                // This is sent before the bound is checked, so it happens for every successful
                // cancel.
                AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_booking),
                                                         getString(R.string.ga_action_tp_cancel), SharedPreferenceHelper.getInstance().getCurrency(), 0L);
                // Cancelling the whole booking deletes it locally and goes to the bookings list,
                // or shows the toolbar when that list cannot be reached. The booking is not
                // refetched in this case.
                if (bound.equals(TpCepRequestModel.BOTH_BOUND)) {
                    BookingController.getInstance().deleteBooking(rebookSessionInfoModel.getPnr());

                    progressDialog.dismiss();
                    AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                   .setMessage(getString(R.string.cancel_booking_success_title))
                                                                   .setTitle(getString(R.string.cancel_booking_success_message))
                                                                   .withCancelable(false)
                                                                   .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(DialogInterface dialog, int which) {
                                                                           if (canNavigateTo("BookingsListFragment")) {
                                                                               navigateTo("BookingsListFragment", true);
                                                                           } else {
                                                                               setToolbarVisible(true);
                                                                           }
                                                                       }
                                                                   });
                    onFragmentRequested(alert);
                    return;
                }

                // A partial cancel refetches the booking by PNR and first traveller's last name,
                // so the stored copy shows the remaining bound.
                BookingController.getInstance().fetchSingleBooking(rebookSessionInfoModel.getPnr(), booking.getFirstTravellerLastname(), true, new BookingController.BookingCallback() {
                    @Override
                    public void onLoaded(Booking loadedBooking) {
                        progressDialog.dismiss();
                        AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                       .setMessage(getString(R.string.cancel_booking_success_title))
                                                                       .setTitle(getString(R.string.cancel_booking_success_message))
                                                                       .withCancelable(false)
                                                                       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(DialogInterface dialog, int which) {
                                                                               showLoginScreen();
                                                                           }
                                                                       });
                        onFragmentRequested(alert);
                    }

                    // The cancel itself already succeeded, so the success text is still shown. The
                    // flag passed to BookingDetailsFragment says only that refreshing the stored
                    // booking failed.
                    @Override
                    public void onError(ApiStatusModel status, String message) {
                        progressDialog.dismiss();
                        AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                       .setMessage(getString(R.string.cancel_booking_success_title))
                                                                       .setTitle(getString(R.string.cancel_booking_success_message))
                                                                       .withCancelable(false)
                                                                       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(DialogInterface dialog, int which) {
                                                                               Bundle extras = new Bundle();
                                                                               extras.putBoolean("BOOKING_UPDATE_FAILED", true);
                                                                               navigateTo("BookingDetailsFragment", true, extras);
                                                                           }
                                                                       });
                        onFragmentRequested(alert);
                    }
                });
            }

            @Override
            public void onError(boolean connectionError, boolean sessionError) {
                progressDialog.dismiss();
                // A session error is checked before a connection error. If both flags are set, the
                // session dialog wins and leads to the login screen.
                if (sessionError) {
                    AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                                   .setMessage(getResources().getString(R.string.tp_session_error_dialog_title))
                                                                   .setTitle(getResources().getString(R.string.tp_session_error_dialog_text))
                                                                   .withCancelable(false)
                                                                   .setPositiveButton(getString(R.string.okay_no_problem), new DialogInterface.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(DialogInterface dialog, int which) {
                                                                           showLoginScreen();
                                                                       }
                                                                   });
                    onFragmentRequested(alert);
                } else if (connectionError) {
                    // The retry button reruns loadRebookSession, which reloads the session and does
                    // not repeat the cancel.
                    showError(R.string.no_connection);
                } else {
                    // Any other failure that is neither a session nor a connection error ends on
                    // the generic failed dialog.
                    showCancelFailedDialog();
                }
            }
        }).execute();
    }

    /**
     * Guarded against a missing activity because it is called from the task's asynchronous error
     * callback.
     */
    private void showCancelFailedDialog() {
        if (getActivity() == null) {
            return;
        }
        AlertDialogFragment alert = AlertDialogFragment.newInstance()
                                                       .setMessage(getString(R.string.cancel_booking_failed_title))
                                                       .setTitle(getString(R.string.failed_message))
                                                       .withCancelable(false)
                                                       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                           @Override
                                                           public void onClick(DialogInterface dialog, int which) {
                                                               showLoginScreen();
                                                           }
                                                       });
        onFragmentRequested(alert);
    }

    /**
     * Hiding the screen drops the retry message and clears the static cancelled PNR. After a
     * pause, other code no longer sees a cancel in progress.
     */
    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
        cancelledPnr = null;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.manage_booking);
    }

    /**
     * This name is also the tag used for every showActionMessage and dismissMessage call here.
     * Changing one without the other would leave messages that cannot be dismissed.
     */
    @Override
    public String getScreenName2() {
        return "TpManageBookingFragment";
    }
}
