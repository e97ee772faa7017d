/*
 * Lets the signed-in user view and edit their stored passport record. onCreate loads the record
 * from shared preferences under the current user name. onViewCreated fills the text fields and two
 * country pickers from it, falling back to the saved profile for the names and nationality. The
 * expiry date is chosen in a date-picker dialog that calls back onDateSelected, which writes the
 * date into the record straight away. The other fields are only copied back when the done menu
 * action runs savePassport, which persists the record, schedules a notification and navigates
 * back.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.DateSelectionListener;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;

public class PassportDetailsFragment extends BaseFragment implements DateSelectionListener {
	/**
	 * Returned by getScreenName2 as this screen's name.
	 */
	private final String tag = "PassportDetailsFragment";

	private ScandinavianBoldEditText firstNameField;
	private ScandinavianBoldEditText lastNameField;
	private ScandinavianBoldEditText middleNameField;
	private ScandinavianBoldEditText passportNumberField;
	private TextView expireDateView;
	private SasSpinner nationalitySpinner;
	private SasSpinner issuedBySpinner;
	private ArrayList<String> countryNames;
	/**
	 * Loaded in onCreate and edited in place. The view setup reads it without a null check, so it
	 * relies on getPassport returning an object.
	 */
	private PassportModel passport;

	/**
	 * These English display names are pinned to the top of both country lists. They come from the
	 * same getDisplayCountry call used to build the list, so stored names compare equal to list
	 * entries.
	 */
	private static final String denmarkName = new Locale("", "DK").getDisplayCountry(Locale.ENGLISH);
	private static final String norwayName = new Locale("", "NO").getDisplayCountry(Locale.ENGLISH);
	private static final String swedenName = new Locale("", "SE").getDisplayCountry(Locale.ENGLISH);

	public static PassportDetailsFragment newInstance() {
		return new PassportDetailsFragment();
	}

	@Override
	public String getTitle2() {
		return SASApplication.getInstance().getString(R.string.passport_details).toUpperCase(Locale.ENGLISH);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops any items already in the menu, so only this fragment's done action
		// is shown.
		menu.clear();
		inflater.inflate(R.menu.fragment_passport_details, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_done) {
			savePassport();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keyed by user name, so each account keeps its own passport record.
		passport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_passport_details, container, false);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		firstNameField = (ScandinavianBoldEditText) rootView.findViewById(R.id.firstnameField);
		lastNameField = (ScandinavianBoldEditText) rootView.findViewById(R.id.lastnameField);
		// Needs both name fields assigned above. The middle-name and passport-number fields have
		// no profile fallback.
		fillNameFields();
		middleNameField = (ScandinavianBoldEditText) rootView.findViewById(R.id.middlenameField);
		middleNameField.setText(passport.getMiddlename());
		passportNumberField = (ScandinavianBoldEditText) rootView.findViewById(R.id.passportNumberField);
		passportNumberField.setText(passport.getPassportNumber());
		expireDateView = ((TextView) rootView.findViewById(R.id.expireDateButton));
		// Shows the date as two-digit day, two-digit month and four-digit year separated by
		// slashes, or "-" when no expiry is stored.
		expireDateView.setText(passport.getExpireDate() != null ? new SimpleDateFormat("dd/MM/yyyy").format(
				passport.getExpireDate()) : "-");
		expireDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExpiryDatePicker();
			}
		});

		// The same regular-family typeface in bold is applied again in onDateSelected, so the date
		// looks the same before and after picking.
		expireDateView.setTypeface(TypefaceHelper.loadTypeface(getActivity(), TypefaceHelper.FontFamily.ScandinavianRegular),
				Typeface.BOLD);
		issuedBySpinner = (SasSpinner) rootView.findViewById(R.id.issuedBySpinner);
		nationalitySpinner = (SasSpinner) rootView.findViewById(R.id.nationalitySpinner);
		// The items must be in place before selectSpinnerDefaults, which looks entries up by
		// index.
		fillCountrySpinners();
		selectSpinnerDefaults();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Fills the name fields from the stored passport, falling back to the saved profile.
	 */
	private void fillNameFields() {
		// A non-empty passport value wins; a null or empty one falls back to the profile. If there
		// is no profile either, the field keeps its layout text.
		if ((passport.getFirstname() != null) && (passport.getFirstname().length() > 0)) {
			firstNameField.setText(passport.getFirstname());
		} else {
			ProfileModel savedProfile = AppPreferences.getProfile();
			if (savedProfile != null) {
				firstNameField.setText(savedProfile.getFirstName());
			}
		}
		if ((passport.getLastname() != null) && (passport.getLastname().length() > 0)) {
			lastNameField.setText(passport.getLastname());
		} else {
			ProfileModel savedProfile = AppPreferences.getProfile();
			if (savedProfile != null) {
				lastNameField.setText(savedProfile.getLastName());
			}
		}
	}

	/**
	 * Builds a de-duplicated list of English country names from the platform locales. Many locales
	 * share a country, such as several languages for one region, and the contains check keeps one
	 * copy of each. Language-only locales give an empty name and are skipped. The three Nordic
	 * names are then added to the front, so they appear both at the top and again at their
	 * alphabetical place.
	 */
	private void fillCountrySpinners() {
		Locale[] locales = Locale.getAvailableLocales();
		countryNames = new ArrayList<>();
		for (Locale l : locales) {
			String country = l.getDisplayCountry(Locale.ENGLISH);
			if (country.length() > 0 && !countryNames.contains(country)) {
				countryNames.add(country);
			}
		}
		// Case-insensitive, so names differing only in case sort together rather than uppercase
		// first.
		Collections.sort(countryNames, String.CASE_INSENSITIVE_ORDER);
		// Each insertion at index 0 pushes the earlier ones down, so the list ends up starting
		// Denmark, Norway, Sweden.
		countryNames.add(0, swedenName);
		countryNames.add(0, norwayName);
		countryNames.add(0, denmarkName);
		nationalitySpinner.setItems(countryNames);
		issuedBySpinner.setItems(countryNames);
	}

	private void selectSpinnerDefaults() {
		// Matching is by exact English name, which is what savePassport stores. Because of the
		// break, the first match wins, so a Nordic nationality selects its pinned entry at the
		// top.
		String nationality = passport.getNationality();
		if ((nationality != null) && (nationality.length() > 0)) {
			for (int i = 0; i < nationalitySpinner.getCount(); i++) {
				if (nationalitySpinner.getItemAt(i).toString().equals(nationality)) {
					nationalitySpinner.setSelection(i);
					break;
				}
			}
		} else {
			// With no stored nationality, the profile country code becomes an English name: for
			// example "se" is uppercased to "SE" and gives "Sweden", which is then selected. A
			// code with no matching entry leaves the selection unchanged.
			ProfileModel savedProfile = AppPreferences.getProfile();
			if (savedProfile != null) {

				String countryCode = savedProfile.getCountryCode();
				if ((countryCode != null) && (countryCode.length() > 0)) {
					countryCode = countryCode.toUpperCase(Locale.ENGLISH);
					Locale newLocale = new Locale("", countryCode);
					String country = newLocale.getDisplayCountry(Locale.ENGLISH);
					for (int i = 0; i < nationalitySpinner.getCount(); i++) {
						if (nationalitySpinner.getItemAt(i).toString().equals(country)) {
							nationalitySpinner.setSelection(i);
							break;
						}
					}
				}
			} else {
				// The "-" placeholder appears only when there is no profile. A profile without a
				// country code leaves the spinner untouched.
				nationalitySpinner.setSpinnerText("-");
			}
		}

		String issuedBy = passport.getIssuedBy();
		if ((issuedBy != null) && (issuedBy.length() > 0)) {
			for (int i = 0; i < issuedBySpinner.getCount(); i++) {
				if (issuedBySpinner.getItemAt(i).toString().equals(issuedBy)) {
					issuedBySpinner.setSelection(i);
					break;
				}
			}
		} else {
			issuedBySpinner.setSpinnerText("-");
		}
	}

	/**
	 * Opens the picker on the stored expiry date, or on today when none is set. The month is
	 * passed zero-based, as Calendar returns it.
	 */
	public void showExpiryDatePicker() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(passport.getExpireDate() != null ? passport.getExpireDate() : new Date());
		DatePickerFragment fragment = DatePickerFragment.newInstance(null,
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				this,
				true,
				false);
		// Shown through the activity's fragment manager, so it requires the fragment to be
		// attached.
		fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	@Override
	public void onDateSelected(String dateString, Date dateObject) {
		expireDateView.setTypeface(TypefaceHelper.loadTypeface(getActivity(), TypefaceHelper.FontFamily.ScandinavianRegular),
				Typeface.BOLD);
		expireDateView.setText(dateString);
		passport.setExpireDate(dateObject);
	}

	/**
	 * Copies trimmed field values into the record. A spinner with no selection is stored as an
	 * empty string, which selectSpinnerDefaults treats as unset and shows as "-". Birth date and
	 * gender are taken from the saved profile when there is one, otherwise the record's existing
	 * values are kept.
	 */
	private void savePassport() {
		passport.setFirstname(firstNameField.getText().toString().trim());
		passport.setLastname(lastNameField.getText().toString().trim());
		passport.setMiddlename(middleNameField.getText().toString().trim());
		passport.setPassportNumber(passportNumberField.getText().toString().trim());
		if (nationalitySpinner.getSelectedItem() != null) {
			passport.setNationality(nationalitySpinner.getSelectedItem().toString());
		} else {
			passport.setNationality("");
		}
		if (issuedBySpinner.getSelectedItem() != null) {
			passport.setIssuedBy(issuedBySpinner.getSelectedItem().toString());
		} else {
			passport.setIssuedBy("");
		}
		ProfileModel savedProfile = AppPreferences.getProfile();
		if (savedProfile != null) {
			passport.setBirthDate(savedProfile.getBirthDateDate());
			passport.setGender(savedProfile.getGenderFromTitle());
		}

		// Reset to false on every save.
		passport.setShouldNotAskUserToUpdate(false);

		// Written under the same user name used when loading, so the next visit reads back this
		// record.
		SharedPreferenceHelper.getInstance().setPassport(passport, UserController.getInstance().getUserName());
		// Scheduled only after the record has been written.
		NotificationHelper.scheduleNotification(SASApplication.getAppContext(), 2);

		super.goBack();
	}

	@Override
	public void onScreenHidden() {
	}

	@Override
	public void onScreenReady() {
	}

	@Override
	public String getScreenName2() {
		return tag;
	}
}
