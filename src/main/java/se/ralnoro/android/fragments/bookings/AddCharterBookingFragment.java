/*
 * Lets a user look up a charter booking by last name and booking reference. When the booking is
 * found, it shows a dialog about entertainment access and a view of the active flight. On view
 * creation the last name is prefilled for logged-in users, any stored booking is read from
 * BookingController and the flight view is built. A search, from the button or the keyboard
 * action, checks the network and the input, shows a loading message and calls fetchCharterBooking.
 * Its callback stores the result, invalidates the DmController catalogs, then shows the dialog and
 * rebuilds the view, both of which take the active flight from BookingController and show nothing
 * when it is null.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.CharterBookingFlightModel;
import se.ralnoro.android.models.booking.CharterBookingModel;
import se.ralnoro.android.views.booking.CharterBookingView;

public class AddCharterBookingFragment
		extends BaseFragment {

	private EditText lastNameEdit;

	private EditText bookingReferenceEdit;

	private LinearLayout bookingContainer;

	/**
	 * Set from storage on view creation and replaced by each successful fetch. Only whether it is
	 * null is read here, as a gate in showCharterBookingView.
	 */
	private CharterBookingModel charterBooking;

	@Override
	public String getTitle2() {

		return SASApplication.getInstance().getString(R.string.charter_access_fragment_title);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_add_charter_booking, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		lastNameEdit = (EditText) view.findViewById(R.id.fragment_add_charter_last_name_edit_text);
		bookingReferenceEdit = (EditText) view.findViewById(R.id.fragment_add_charter_booking_reference_edit_text);
		bookingContainer = (LinearLayout) view.findViewById(R.id.fragment_add_charter_booking_booking_container);

		view.findViewById(R.id.fragment_add_charter_booking_get_access_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						// The button runs the search and then hides the keyboard; the keyboard
						// action below only runs the search.
						searchBooking();
						hideKeyboard();
					}
				});

		bookingReferenceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

				searchBooking();
				// Returning false leaves the editor action unconsumed, so the editor's default
				// handling for it still runs.
				return false;
			}
		});

		// Prefills the last name from the profile when the user is logged in; the field stays
		// editable.
		if (UserController.getInstance().isLoggedIn()) {
			lastNameEdit.setText(UserController.getInstance().getProfile().getLastName());
		}

		// The stored charter booking is loaded before showCharterBookingView runs, because
		// showCharterBookingView only builds the booking view when charterBooking is non-null.
		readStoredCharterBooking();
		showCharterBookingView();
	}

	private void readStoredCharterBooking() {

		charterBooking = BookingController.getInstance().loadCharterBooking();
	}

	/**
	 * Clears the container on every call, so a call after a fetch replaces the earlier flight view
	 * instead of adding a second one.
	 */
	private void showCharterBookingView() {

		//	If a charter booking has already been loaded, populate the booking view.
		bookingContainer.removeAllViews();

		// 4 hours
		final CharterBookingFlightModel activeFlight = BookingController.getInstance().getActiveCharterFlight(14400000L);
		// The view is built from the active flight, not from charterBooking, which only has to be
		// non-null.
		if (charterBooking != null && activeFlight != null) {
			final CharterBookingView charterBookingView = new CharterBookingView(getContext());
			charterBookingView.setupView(activeFlight);
			bookingContainer.addView(charterBookingView);
		}
	}

	/**
	 * Does nothing when there is no active flight. Otherwise it picks one of two dialogs by
	 * comparing the time left until departure with 22 hours.
	 */
	public void showEntertainmentAccessDialog() {

		final CharterBookingFlightModel activeFlight = BookingController.getInstance().getActiveCharterFlight(14400000L);
		if (activeFlight != null) {
			boolean isTimeForEntertainment;
			// 22 hours
			final long hoursInMillis = 79200000L;
            final long msDiff = activeFlight.getDepartureDateTime().getDateTimeUtc().getTime() - System.currentTimeMillis();
            // True when departure is less than 22 hours away, which also holds after departure,
            // when msDiff is negative. Example: a departure 30 hours ahead gives msDiff 108000000,
            // which is not below 79200000, so the not-yet-open dialog is shown.
            isTimeForEntertainment = (msDiff < hoursInMillis);

			int titleResId;
			String message = null;

			// Both formatters use Locale.US, so month names are in English whatever the device
			// language; the time zone is the device default.
			final SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM", Locale.US);
			if (isTimeForEntertainment) {
				titleResId = R.string.entertainment_opened;
				message = String.format(getContext().getString(R.string.charter_access_entertainment_happy_reading_dialog_format_text),
						activeFlight.getDepartureAirportCode(), dateFormatter.format(activeFlight.getDepartureDateTime().getDateTimeLocal()));

			} else {
				titleResId = R.string.booking_found_alert_dialog_title;
				final SimpleDateFormat timeFormatter = new SimpleDateFormat("d MMM HH:mm", Locale.US);
                // The window opens 22 hours before departure and closes 4 hours after arrival,
                // both computed from UTC instants. Example: a departure at 10:00 and an arrival at
                // 14:00 give a window from 12:00 the day before to 18:00, shown in the device's
                // time zone.
                Date visibleFrom = new Date(activeFlight.getDepartureDateTime().getDateTimeUtc().getTime() - hoursInMillis);
                Date visibleUntil = new Date(activeFlight.getArrivalDateTime().getDateTimeUtc().getTime() + 14400000L);
				message = String.format(getContext().getString(R.string.charter_access_entertainment_not_yet_open_dialog_format_text),
						activeFlight.getDepartureAirportCode(), dateFormatter.format(activeFlight.getDepartureDateTime().getDateTimeLocal()),
						timeFormatter.format(visibleFrom), timeFormatter.format(visibleUntil));
			}

			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
			alertDialogBuilder.setTitle(titleResId).setMessage(message);
			// Only the open dialog gets a second button; a null listener on a button just
			// dismisses the dialog.
			if (isTimeForEntertainment) {
				alertDialogBuilder.setPositiveButton(R.string.browse_entertainment, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						setDrawerEnabled(true);
					}
				}).setNegativeButton(R.string.cancel, null);
			} else {
				alertDialogBuilder.setPositiveButton(R.string.ok, null);
			}

			alertDialogBuilder.show();
		}
	}

	private void searchBooking() {

		// When offline, shows a retry message and stops. Tapping retry dismisses the message and
		// reruns searchBooking after 500 ms, which checks the network again.
		if (!isNetworkAvailable()) {
			showActionMessage(R.string.no_connection, "AddCharterBookingFragment", new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					dismissMessage("AddCharterBookingFragment");

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							searchBooking();
						}
					}, 500);
				}
			});
			return;
		}

		// If either field is empty, the search ends silently with no message.
		if (lastNameEdit.getText().length() <= 0 || bookingReferenceEdit.getText().length() <= 0) {
			return;
		}

		// Both fetch callbacks dismiss this message with the same tag.
		showScreenMessage(R.string.loading, "AddCharterBookingFragment");

		BookingController.getInstance().fetchCharterBooking(bookingReferenceEdit.getText().toString(), lastNameEdit.getText().toString(), new BookingController.CharterBookingCallback() {

			@Override
			public void onLoaded(final CharterBookingModel charterBooking) {

				// The loading message is dismissed before the isVisible() check, so it is cleared even on
				// the early return.
				dismissMessage("AddCharterBookingFragment");
				if (!isVisible()) {
					return;
				}

				AddCharterBookingFragment.this.charterBooking = charterBooking;
				DmController.getInstance().invalidateCatalogs();

				// showEntertainmentAccessDialog takes the active flight from BookingController, not
				// from the charterBooking field assigned above.
				AddCharterBookingFragment.this.showEntertainmentAccessDialog();
				AddCharterBookingFragment.this.showCharterBookingView();
			}

			@Override
			public void onError(final NetworkErrorModel networkErrorModel) {

				dismissMessage("AddCharterBookingFragment");
				if (!isVisible()) {
					return;
				}

				final String title = getString(R.string.failed);
				String message = getString(R.string.failed_to_communicate_with_service);
				// The service's own text replaces the generic message only when a model is present
				// and its message is not empty.
				if (networkErrorModel != null && !networkErrorModel.isEmptyMessage()) {
					message = networkErrorModel.getUserMessage();
				}
				new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).create().show();
			}
		});
	}

	@Override
	public void onScreenHidden() {

	}

	@Override
	public void onScreenReady() {

	}

	@Override
	public String getScreenName2() {

		return "AddCharterBookingFragment";
	}
}
