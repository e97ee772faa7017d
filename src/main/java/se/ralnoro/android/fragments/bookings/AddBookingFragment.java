/*
 * Lets the user enter a booking reference and a last name, with the last name prefilled from the
 * stored profile, and fetches that booking through BookingController. The submit button checks
 * which fields are empty, and the keyboard action skips that check, but both end in fetchBooking.
 * A successful fetch hands the upper-cased reference to a BookingsListFragment parent and shows
 * the login screen. A failed fetch opens the group-booking screen, offers a retry after a network
 * failure, or reports that no booking was found. Every message is keyed by SCREEN_NAME and removed
 * when the fragment stops.
 */
package se.ralnoro.android.fragments.bookings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.booking.Booking;

public class AddBookingFragment extends BaseFragment {

    /**
     * Key for every message this screen shows, so the one dismissMessage call in onScreenHidden
     * removes loading, retry and error messages alike; getScreenName2 also returns it.
     */
    private final String SCREEN_NAME = "AddBookingFragment";
    /**
     * Assigned in onViewCreated; fetchBooking uses it, so it only works once the view has been
     * created.
     */
    BookingController bookingService;
    Button submitButton;
    TextView bookingRefField;
    TextView lastNameField;

    public AddBookingFragment() {
    }

    public static AddBookingFragment newInstance() {
        return new AddBookingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_pnr_lastname, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bookingService = BookingController.getInstance();

        submitButton = (Button) view.findViewById(R.id.button);
        bookingRefField = (TextView) view.findViewById(R.id.txt_booking_ref);
        lastNameField = (TextView) view.findViewById(R.id.txt_last_name);

        submitButton.setText(getString(R.string.add_booking_one));

        // Prefills the last name only when a profile exists; otherwise the field keeps whatever
        // the layout gives it.
        ProfileModel profile = UserController.getInstance().getProfile();

        if (profile != null) {
            lastNameField.setText(profile.getLastName());
        }

        // Any editor action submits directly and skips the field-specific messages.
        // fetchBooking then returns quietly if either field is empty.
        bookingRefField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                fetchBooking();
                return true;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = null;

                // The three branches cover every case with at least one empty field, so message
                // stays null only when both are filled. For example, last name "Smith" with an
                // empty reference picks the pnr_missing text and no request is sent.
                if (TextUtils.isEmpty(lastNameField.getText()) && TextUtils.isEmpty(bookingRefField.getText())) {
                    message = getString(R.string.add_booking_error_both_fields_missing);
                } else if (TextUtils.isEmpty(lastNameField.getText()) && !TextUtils.isEmpty(bookingRefField.getText())) {
                    message = getString(R.string.add_booking_error_last_name_missing);
                } else if (!TextUtils.isEmpty(lastNameField.getText()) && TextUtils.isEmpty(bookingRefField.getText())) {
                    message = getString(R.string.add_booking_error_pnr_missing);
                }

                if (message != null) {
                    showDelayedActionMessage(message, SCREEN_NAME, null, 3);
                } else {
                    fetchBooking();
                }
            }
        });
    }

    private void fetchBooking() {
        if (bookingRefField.getText().length() <= 0 || lastNameField.getText().length() <= 0) {
            return;
        }

        if (!ConnectivityHelper.isNetworkAvailable()) {
            // The retry listener first removes this message and then waits 500 ms before running
            // the whole method again, so the empty-field and connectivity checks are repeated with
            // the fields' current text.
            showActionMessage(R.string.no_connection, SCREEN_NAME, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissMessage(SCREEN_NAME);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchBooking();
                        }
                    }, 500);
                }
            });

            return;
        }

        // Locale.US keeps the upper-casing the same whatever the device locale is. The same
        // upper-cased value is sent to the request and later passed to openBooking, while the last
        // name is sent exactly as typed.
        final String pnr = bookingRefField.getText().toString().toUpperCase(Locale.US);

        // Prevents a second submit while the request runs. Only onError enables the button again;
        // onLoaded leaves it disabled.
        submitButton.setEnabled(false);

        showScreenMessage(R.string.loading, SCREEN_NAME);

        bookingService.fetchSingleBooking(pnr, lastNameField.getText().toString(), false, new BookingController.BookingCallback() {
            @Override
            public void onLoaded(Booking booking) {
                dismissMessage(SCREEN_NAME);

                openBooking(pnr);
            }

            @Override
            public void onError(ApiStatusModel errorStatus, String message) {

                dismissMessage(SCREEN_NAME);

                submitButton.setEnabled(true);

                // A group booking also opens the group-booking screen, but only while attached.
                // Execution then stops here, so it does not get the no_booking_was_found message.
                if (errorStatus == ApiStatusModel.GROUP_BOOKING && isAdded()) {
                    onFragmentRequested(AddGroupBookingFragment.newInstance(message, lastNameField.getText().toString()));
                    return;
                }

                if (errorStatus == ApiStatusModel.NETWORK_FAILURE) {
                    // The retry click schedules fetchBooking after 500 ms, and fetchBooking then
                    // repeats the connectivity check before a new request is sent.
                    showActionMessage(R.string.no_connection, SCREEN_NAME, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchBooking();
                                }
                            }, 500);
                        }
                    });
                } else {
                    // Covers every other status, including a group booking that arrives after the
                    // fragment has been detached.
                    showActionMessage(R.string.no_booking_was_found, SCREEN_NAME, null);
                }
            }
        });
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen removes any message it still shows.
        onScreenHidden();
    }

    @Override
    public String getTitle2() {
        // Reads the string through SASApplication instead of the fragment's own context.
        return SASApplication.getInstance().getString(R.string.add_booking_one);
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(SCREEN_NAME);
    }

    /**
     * The reference is handed on only when the parent screen is a BookingsListFragment; under any
     * other parent, only the keyboard and login-screen steps happen.
     */
    private void openBooking(String pnr) {
        hideKeyboard();

        showLoginScreen();

        if (getParentScreen() instanceof BookingsListFragment) {
            ((BookingsListFragment) getParentScreen()).setPendingPnr(pnr);
        }
    }

    @Override
    public String getScreenName2() {
        return SCREEN_NAME;
    }
}
