/*
 * Shows a crew-rating form for one flight: a rating bar plus a message box capped at 500
 * characters, with a live count of the characters left. The flight number and departure date come
 * from the arguments set in newInstance, or from saved state, and onSaveInstanceState writes them
 * back so they survive recreation. Sending with a positive rating logs an analytics event, hands
 * the rating to a background task scheduler, and shows a confirmation whose OK calls
 * showLoginScreen. onResume and onPause set the action bar's up indicator for showing and hiding.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.misc.gcm.GcmTaskScheduler;
import se.ralnoro.android.models.RateCrewRatingModel;
import se.ralnoro.android.views.RateBar;
import se.ralnoro.android.views.generic.SASBlueButton;

public class RateCrewFragment extends BaseFragment {

	private EditText messageEdit;
	private RateBar rateBar;

	private String flightNo;
	private String depDate;

	@Override
	public String getTitle2() {
		return SASApplication.getInstance().getString(R.string.rate_crew_title);
	}

	public static RateCrewFragment newInstance(String flightNo, String depDate) {
		RateCrewFragment fragment = new RateCrewFragment();
		Bundle args = new Bundle();
		args.putString("flightNo", flightNo);
		args.putString("depDate", depDate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle arguments) {
		super.onCreate(arguments);
		if (arguments != null) {
			flightNo = arguments.getString("flightNo");
			depDate = arguments.getString("depDate");
		} else {
			flightNo = getArguments().getString("flightNo");
			depDate = getArguments().getString("depDate");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("flightNo", flightNo);
		outState.putString("depDate", depDate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.ratecrew_fragment, container, false);
	}

	@Override
	public void onScreenReady() {
		// Casts the host activity, so it must be a SASFragmentActivity. One up-indicator drawable
		// is set while this screen shows and another in onScreenHidden.
		androidx.appcompat.app.ActionBar actionBar = ((SASFragmentActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(2131230918);
		}
	}

	@Override
	public void onScreenHidden() {
		androidx.appcompat.app.ActionBar actionBar = ((SASFragmentActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(2131230840);
		}
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		((TextView) rootView.findViewById(R.id.title_text_view)).setText(String.format(getString(R.string.rate_crew_header),
				flightNo));
		rateBar = (RateBar) rootView.findViewById(R.id.rate_bar);

		final TextView counter = (TextView) rootView.findViewById(R.id.fragment_add_tip_dialog_nr_characters);
		messageEdit = (EditText) rootView.findViewById(R.id.fragment_add_tip_dialog_description_edit_text);
		messageEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters equal 500 minus the current length; for example, 120
				// characters typed shows 380.
				counter.setText(String.format(getString(R.string.number_of_characters_format_string),
						500 - s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Sets the count once before any typing, so any text already in the field is counted.
		counter.setText(String.format(getString(R.string.number_of_characters_format_string),
				500 - messageEdit.getText().length()));
		// setFilters replaces the field's existing filters. The 500 limit matches the counter's
		// base, so the count stops at zero.
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(500);
		messageEdit.setFilters(fArray);

		SASBlueButton sendButton = (SASBlueButton) rootView.findViewById(R.id.send_feedback_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		onScreenReady();
	}

	@Override
	public void onPause() {
		super.onPause();
		onScreenHidden();
	}

	private void sendFeedback() {

		// A rating of zero, meaning nothing selected, makes the tap do nothing and show no
		// message.
		if (rateBar.getRateValue() > 0) {
			// For example, flight "AB12" rated 4 gives the label "AB12 | 4".
			String label = String.format("%s | %s", flightNo, rateBar.getRateValue());
			AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_rating),
					getString(R.string.ga_action_rate_crew_rating),
					label,
					0L);

			RateCrewRatingModel model = new RateCrewRatingModel(flightNo, depDate);
			model.setRating(rateBar.getRateValue());
			model.setMessage(messageEdit.getText().toString());

			// Delivery is left to the scheduled task. The confirmation below is shown right after
			// scheduling, without waiting for a result.
			GcmTaskScheduler.scheduleRateCrew(getContext(), model);

			// The dialog cannot be cancelled, so OK and its showLoginScreen call is the only way
			// out.
			AlertDialogFragment alertFragment = AlertDialogFragment.newInstance()
					.setTitle(getString(R.string.rate_crew_dialog_title))
					.setMessage(getString(R.string.rate_crew_dialog_body))
					.withCancelable(false)
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showLoginScreen();
						}
					});
			showDialogFragment(alertFragment);
		}
	}

	@Override
	public String getScreenName2() {
		return "RateCrewFragment";
	}
}
