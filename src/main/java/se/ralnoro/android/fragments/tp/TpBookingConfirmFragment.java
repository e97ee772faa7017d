/*
 * Shows the confirmation screen after a booking: the copyable booking reference, traveller names,
 * an optional price row, one view per flight leg split between outbound and inbound lists, and a
 * seat section. newInstance packs the booking, the search request and the email into arguments,
 * and onCreate reads them back into fields. onViewCreated then builds every view from those fields
 * and ends by setting up seats and the alert or rate-app flag. Each later onResume may redraw the
 * seats from a "rebookInfo" argument.
 */
package se.ralnoro.android.fragments.tp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.TpBookingConfirmBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.tp.TpBookingConfirmModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpConfirmLeg;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.views.booking.TravelerDetailView;

public class TpBookingConfirmFragment extends BaseFragment {
	/**
	 * This is static, so every instance shares it. onResume() sets it to true and onPause() sets it to false.
	 */
	public static boolean resumed;
	private TpCepRequestModel searchRequest;
	private TpBookingConfirmModel bookingModel;
	private String email;
	/**
	 * Kept on the fragment object and not in saved state, so the alert opens at most once per
	 * instance even if its view is rebuilt.
	 */
	private boolean alertShown;
	private TpBookingConfirmBinding binding;
	/**
	 * Set from BookingController in setupSeatSection and replaced in onScreenReady when the
	 * arguments carry a value; the seat click handler reads whichever is current.
	 */
	private TpRebookInfoModel rebookInfo;

	/**
	 * The three values are stored in the arguments bundle under the keys that onCreate() reads back. The
	 * email is formatted into the booking info text.
	 */
	public static TpBookingConfirmFragment newInstance(TpBookingConfirmModel bookingConfirm, TpCepRequestModel searchRequest, String email) {
		TpBookingConfirmFragment frag = new TpBookingConfirmFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("bookingConfirm", bookingConfirm);
		bundle.putParcelable("searchRequest", searchRequest);
		bundle.putString("email", email);
		frag.setArguments(bundle);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The values are read under the same keys newInstance used; onViewCreated reads
		// bookingModel and searchRequest, so they must be in place before the view is built.
		bookingModel = getArguments().getParcelable("bookingConfirm");
		searchRequest = getArguments().getParcelable("searchRequest");
		email = getArguments().getString("email");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		binding = TpBookingConfirmBinding.inflate(inflater);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Runs onScreenReady on each resume, which comes after the view exists, so showSeats can
		// find its views through getView().
		onScreenReady();
	}

	@Override
	public void onScreenReady() {
		if (getArguments() != null) {
			// Only a "rebookInfo" argument, when present, changes anything here; its booked seats
			// overwrite the seat title and text set during setupSeatSection.
			TpRebookInfoModel newInfo = getArguments().getParcelable("rebookInfo");
			if (newInfo != null) {
				rebookInfo = newInfo;
				showSeats(getView(), rebookInfo.getBookedSeats());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		onScreenHidden();
	}

	@Override
	public void onScreenHidden() {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// booking_confirm_info is a format string whose placeholder receives the email.
		binding.bookingInfo.setText(String.format(getResources().getString(R.string.booking_confirm_info), email));

		binding.pnrText.setText(bookingModel.getPnr());
		// A tap and a long press on the reference wrapper both copy the PNR; the long-press
		// handler returns true so the press counts as handled.
		View wrapper = view.findViewById(R.id.booking_reference_wrapper);
		wrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyBookingReference();
			}
		});
		wrapper.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				copyBookingReference();
				return true;
			}
		});

		// The outbound header always shows the outbound date, while the inbound container is
		// hidden entirely when there is no return trip.
		binding.outboundHeader.setTitle(searchRequest.getOutDate().toLongString());

		if (searchRequest.hasReturnTrip()) {
			binding.inboundHeader.setTitle(searchRequest.getInDate().toLongString());
		} else {
			binding.inboundContainer.setVisibility(View.GONE);
		}

		for (String name : bookingModel.getTravellers()) {
			TravelerDetailView travelerView = new TravelerDetailView(getActivity());
			travelerView.setText(name);
			binding.travelerNames.addView(travelerView);
		}

		// The price row appears only for product type code "TPC" and only when a price with a
		// currency exists; every other case hides it.
		if (searchRequest.getTpProduct().getTypeCode().equals("TPC") && bookingModel != null &&
				bookingModel.getPrice() != null && bookingModel.getPrice().getCurrency() != null) {

			binding.priceRow.setPaymentModelPrice(bookingModel.getPrice());
			binding.priceRow.setVisibility(View.VISIBLE);

		} else {
			binding.priceRow.setVisibility(View.GONE);
		}

		// Legs are appended here; the container starts as the outbound list and is switched to the
		// inbound list by the check at the end of the loop.
		LinearLayout leg_container = ((LinearLayout) view.findViewById(R.id.outbound_container));
		TpConfirmLeg[] legs = bookingModel.getLegs();

		// Leg times arrive as date-time text whose time part such as 14:05:00 is reformatted to
		// "14:05"; a value that fails to parse leaves the time empty, so only the label shows.
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

		LinearLayout lastLeg = null;
		for (int i = 0; i < legs.length; i++) {
			TpConfirmLeg leg = legs[i];

			// Each leg gets its own LinearLayout with the leg layout inflated into it, so
			// findViewById on legView finds only that leg's text views.
			final LinearLayout legView = new LinearLayout(getActivity());
			lastLeg = legView;

			LayoutInflater.from(getActivity()).inflate(R.layout.view_tp_confirmation_leg, legView);


			String readableDeptTime = "";
			String labelTxt = getResources().getString(R.string.departure);
			try {
				Date date = dateTimeFormat.parse(leg.getDepartureTime());
				readableDeptTime = timeFormat.format(date);
			} catch (ParseException ignored) {
			}
			Spannable spannable = TypefaceHelper.buildStyledText(getActivity(), labelTxt, readableDeptTime, TypefaceHelper.FontFamily.ScandinavianBold, 1, 0);
			TextView departure_text = ((TextView) legView.findViewById(R.id.departure_text));
			departure_text.setText(spannable);

			String readableArrivalTime = "";
			labelTxt = getResources().getString(R.string.arrival);
			try {
				Date date = dateTimeFormat.parse(leg.getArrivalTime());
				readableArrivalTime = timeFormat.format(date);
			} catch (ParseException ignored) {
			}

			spannable = TypefaceHelper.buildStyledText(getActivity(), labelTxt, readableArrivalTime, TypefaceHelper.FontFamily.ScandinavianBold, 1, 0);
			TextView arrival_text = ((TextView) legView.findViewById(R.id.arrival_text));
			arrival_text.setText(spannable);

			// The duration line is hidden for every leg on this screen.
			View duration_text = legView.findViewById(R.id.duration_text);
			duration_text.setVisibility(View.GONE);

			labelTxt = getResources().getString(R.string.carrier);
			// The carrier line reads as the carrier name, a comma, then the airline code joined
			// directly to the flight number, e.g. "Carrier, XX123".
			String txtToStyle = leg.getCarrier() + ", " + leg.getAirlineCode() + leg.getFlightNumber();
			spannable = TypefaceHelper.buildStyledText(getActivity(), labelTxt, txtToStyle, TypefaceHelper.FontFamily.ScandinavianBold, 1, 0);

			TextView carrier_text = ((TextView) legView.findViewById(R.id.carrier_text));
			carrier_text.setText(spannable);

			labelTxt = getResources().getString(R.string.baggage_allowance_label);
			// The allowance per adult both picks the plural form and fills the count, so a count
			// of 1 and a count of 2 can get different wording.
			txtToStyle = getResources().getQuantityString(R.plurals.baggage_allowance, bookingModel.getBaggagePerAdult(), bookingModel.getBaggagePerAdult());
			spannable = TypefaceHelper.buildStyledText(getActivity(), labelTxt, txtToStyle, TypefaceHelper.FontFamily.ScandinavianBold, 1, 0);

			TextView baggage_text = ((TextView) legView.findViewById(R.id.baggage_text));
			baggage_text.setText(spannable);

			// Time to next flight is filled for every leg except the last, from the leg's stopover
			// seconds formatted by DateUtils.
			if (i < legs.length - 1) {
				labelTxt = getResources().getString(R.string.time_to_next_flight);
				txtToStyle = DateUtils.formatDuration(leg.getStopOverSeconds());
				spannable = TypefaceHelper.buildStyledText(getActivity(), labelTxt, txtToStyle, TypefaceHelper.FontFamily.ScandinavianBold, 1, 0);

				TextView stopover_text = ((TextView) legView.findViewById(R.id.stopover_text));
				stopover_text.setText(spannable);
			}

			String orgString = "";
			// Without a terminal the origin reads "City (CODE)"; with one it becomes "City (CODE),
			// Terminal 2" using the localized terminal word. The destination below follows the
			// same rule.
			if (TextUtils.isEmpty(leg.getOrg().get("terminal"))) {
				orgString = String.format("%s (%s)", leg.getOrg().get("city"), leg.getOrg().get("code"));
			} else {
				orgString = String.format("%s (%s), %s %s", leg.getOrg().get("city"), leg.getOrg().get("code"),
						getResources().getString(R.string.terminal), leg.getOrg().get("terminal"));
			}

			TextView org_text = ((TextView) legView.findViewById(R.id.org_text));
			org_text.setText(orgString);

			String destString = "";
			if (TextUtils.isEmpty(leg.getDest().get("terminal"))) {
				destString = String.format("%s (%s)", leg.getDest().get("city"), leg.getDest().get("code"));
			} else {
				destString = String.format("%s (%s), %s %s", leg.getDest().get("city"), leg.getDest().get("code"),
						getResources().getString(R.string.terminal), leg.getDest().get("terminal"));
			}

			TextView dest_text = ((TextView) legView.findViewById(R.id.dest_text));
			dest_text.setText(destString);

			leg_container.addView(legView);

			// The leg reaching the outbound destination ends the outbound part; later legs go to the inbound list
			if (searchRequest.getOutBoundFlight() != null &&
					searchRequest.getOutBoundFlight().getFlight().getDest() != null &&
					searchRequest.getOutBoundFlight().getFlight().getDest().equalsIgnoreCase(leg.getDest().get("code"))) {
				// The leg that reaches the outbound destination shows no time to next flight,
				// because the legs after it go into the inbound list.
				legView.findViewById(R.id.stopover_text).setVisibility(View.GONE);
				// Every later leg is added to the inbound container; if no leg matches the
				// outbound destination, all legs stay in the outbound list.
				leg_container = (LinearLayout) view.findViewById(R.id.inbound_container);
			}
		}

		// The final leg never shows a stopover line; lastLeg is null only when there are no legs.
		if (lastLeg != null) {
			lastLeg.findViewById(R.id.stopover_text).setVisibility(View.GONE);
		}

		setupSeatSection(view);
		// Runs on every view creation; the alertShown guard keeps a rebuilt view from reopening
		// the alert.
		showAlertOrFlagRateApp();
	}

	@Override
	public boolean isPublicScreen() {
		// Clears the TP values on the search request, then either navigates to
		// BookingDetailsFragment for a rebook or hides the toolbar; in both cases the action bar
		// is refreshed and true is returned.
		searchRequest.clearTpValues();
		if (searchRequest.isRebook()) {
			navigateTo("BookingDetailsFragment", true);
		} else {
			setToolbarVisible(false);
		}
		refreshActionBar();
		return true;
	}

	private void showAlertOrFlagRateApp() {
		if (alertShown) return;

		// When the booking carries an alert, it opens once in a dialog whose OK button only
		// dismisses it; without an alert the preference that enables the rate-app dialog is set
		// instead.
		if (bookingModel != null && bookingModel.getAlert() != null) {
			alertShown = true;

			showDialogFragment(
					AlertDialogFragment
							.newInstance()
							.setMessage(bookingModel.getAlert().getBody())
							.setTitle(bookingModel.getAlert().getTitle())
							.setNeutralButton(getString(R.string.ok), null)
			);
		} else {
			AppPreferences.setShowRateAppDialog(true);
		}
	}

	private void setupSeatSection(View view) {
		// Rebook info is looked up by the booking reference; a missing value, or one that cannot
		// book seats, hides the whole seat section.
		rebookInfo = BookingController.getInstance().getTpRebookInfo(bookingModel.getPnr());
		RelativeLayout wrapper = (RelativeLayout) view.findViewById(R.id.seat_wrapper);
		wrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again at click time because onScreenReady may have replaced rebookInfo
				// since setup.
				if (rebookInfo != null && rebookInfo.canBookSeat()) {
					TpBookSeatFragment frag = TpBookSeatFragment.newInstance(rebookInfo);
					onFragmentRequested(frag);
				}
			}
		});

		if (rebookInfo != null && rebookInfo.canBookSeat()) {
			showSeats(view, rebookInfo.getBookedSeats());
		} else {
			wrapper.setVisibility(View.GONE);
		}
	}

	/**
	 * Seat values are joined in HashMap iteration order, which is unspecified, and empty ones
	 * print as "-". For {"a": "12C", "b": ""} the text is "12C, -" with the change-seat title; if
	 * every value is empty, the result matches a null or empty map: the select-seat title with
	 * not-selected text.
	 */
	private void showSeats(View view, HashMap<String, String> seatMap) {
		TextView seatTitle = (TextView) view.findViewById(R.id.seat_title);
		TextView seatText = (TextView) view.findViewById(R.id.seat_text);

		if (seatMap != null && !seatMap.isEmpty()) {

			String seats = "";
			boolean didSelect = false;
			for (Map.Entry<String, String> entry : seatMap.entrySet()) {
				String seatNo = entry.getValue();
				if (seatNo.length() > 0) {
					didSelect = true;
				} else {
					seatNo = "-";
				}
				seats += seatNo + ", ";
			}

			// Drops the trailing ", " left by the loop; the map is non-empty here, so at least one
			// separator exists.
			seats = seats.substring(0, seats.length() - 2);

			if (didSelect) {
				// Titles are upper-cased with Locale.US so the casing rules do not change with the
				// device language.
				seatTitle.setText(SASApplication.getInstance().getString(R.string.change_seat).toUpperCase(Locale.US));
				seatText.setText(seats);
			} else {
				seatTitle.setText(SASApplication.getInstance().getString(R.string.select_seat).toUpperCase(Locale.US));
				seatText.setText(SASApplication.getInstance().getString(R.string.not_selected));
			}
		} else {
			seatTitle.setText(SASApplication.getInstance().getString(R.string.select_seat).toUpperCase(Locale.US));
			seatText.setText(SASApplication.getInstance().getString(R.string.not_selected));
		}
	}

	@Override
	public String getScreenName2() {
		return "TpBookingConfirmFragment";
	}


	@Override
	public String getTitle2() {
		return SASApplication.getInstance().getString(R.string.confirmation);
	}

	private void copyBookingReference() {
		// The clip is labelled with the localized booking reference string and holds the PNR as
		// plain text; a short toast confirms the copy.
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(getActivity().getString(R.string.booking_reference), bookingModel.getPnr());
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getActivity(), getActivity().getString(R.string.booking_reference_copied), Toast.LENGTH_SHORT).show();
	}
}
