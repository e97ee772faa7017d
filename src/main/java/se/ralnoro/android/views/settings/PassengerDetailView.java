/*
 * Builds and drives an edit form for one passenger's name, gender title, contact details, birth
 * date, EB card and passport data. Callers first call startNewPassenger or loadPassenger. These
 * store the navigator used to show date pickers and set the Passenger model that the rest of the
 * view reads and writes, and loadPassenger also copies stored values into the fields. The title
 * spinner and the two date pickers write into that model as soon as the user picks, while
 * getPassenger copies the text fields into it on demand and derives the passenger type from age.
 * validateForm marks empty or malformed fields and lists their messages in one error text.
 */
package se.ralnoro.android.views.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.DateSelectionListener;
import se.ralnoro.android.callbacks.OptionSelectionListener;
import se.ralnoro.android.fragments.passengerlist.DatePickerFragment;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;

/**
 * Implements SasSpinner.ItemClickedListener so that clicks in the title spinner reach
 * onItemClicked, which stores the title on the model.
 */
public class PassengerDetailView extends LinearLayout implements SasSpinner.ItemClickedListener {


    private OptionSelectionListener fragmentNavigator;
    private ScandinavianBoldEditText middleNameField;
    private EditTextInputLayout middleNameLayout;
    private LinearLayout passportDetailsLayout;
    private EditTextInputLayout mobileLayout;
    private EditTextInputLayout lastNameLayout;
    private EditTextInputLayout emailLayout;
    private EditTextInputLayout firstNameLayout;
    private Passenger passenger;
    private TextView birthDateButton;
    private TextView expireDateButton;
    private EditText lastNameField;
    private EditText firstNameField;
    private EditText mobileField;
    private EditText ebPrefixField;
    private EditText ebNumberField;
    /**
     * Stays -1 until loadPassenger stores the id it was given, and getListPosition hands this
     * value back.
     */
    private long listPosition = -1;
    private EditTextInputLayout ebNumberLayout;
    private SasSpinner nationalitySpinner;
    private SasSpinner issuedBySpinner;
    private ScandinavianBoldEditText passportNumberField;
    private EditTextInputLayout passportNumberLayout;
    private EditText emailField;
    private TextView errorText;
    /**
     * Final because it is assigned once in the constructor. It is made visible only by
     * loadPassenger, for a connection passenger with a recorded timestamp.
     */
    private final TextView lastReceivedTitle;
    private EditTextInputLayout ebPrefixLayout;
    private SasSpinner titleSpinner;
    /**
     * English display names of the DK, NO and SE regions, which populateCountrySpinners puts at
     * the head of both country lists.
     */
    private static final String denmarkName = new Locale("", "DK").getDisplayCountry(Locale.ENGLISH);
    private static final String norwayName = new Locale("", "NO").getDisplayCountry(Locale.ENGLISH);
    private static final String swedenName = new Locale("", "SE").getDisplayCountry(Locale.ENGLISH);
    private ArrayList<String> countryNames;

    public PassengerDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to this view, so it must run before
        // the findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.passenger_detail_view, this);

        // Passenger name
        firstNameField = (EditText) this.findViewById(R.id.etxt_first_name);
        firstNameLayout = (EditTextInputLayout)this.findViewById( R.id.etxt_first_name_text_input_layout);
        lastNameField = (EditText)this.findViewById( R.id.etxt_last_name);
        lastNameLayout = (EditTextInputLayout) this.findViewById( R.id.etxt_last_name_text_input_layout);

        // Email, mobile and DoB
        emailField = (EditText)this.findViewById( R.id.etxt_email);
        emailLayout = (EditTextInputLayout)this.findViewById( R.id.etxt_email_text_input_layout);
        birthDateButton = (TextView)this.findViewById( R.id.btn_date_of_birth);

        errorText = (TextView) this.findViewById(R.id.txt_error_states);
        mobileField = (EditText)this.findViewById( R.id.etxt_mobile);
        mobileLayout = (EditTextInputLayout)this.findViewById( R.id.etxt_mobile_text_input_layout);

        // EB details
        ebPrefixField = (EditText) this.findViewById(R.id.etxt_eb_prefix);
        ebPrefixLayout = (EditTextInputLayout) this.findViewById(R.id.etxt_eb_prefix_text_input_layout);

        ebNumberField = (EditText) this.findViewById(R.id.etxt_eb_number);
        ebNumberLayout = (EditTextInputLayout) this.findViewById(R.id.etxt_eb_number_text_input_layout);

        // Passport details
        passportDetailsLayout = (LinearLayout) this.findViewById(R.id.passportDetails);
        middleNameField = (ScandinavianBoldEditText)this.findViewById( R.id.middlenameField);
        middleNameLayout = (EditTextInputLayout)this.findViewById( R.id.middlenameField_text_input_layout);
        passportNumberField = (ScandinavianBoldEditText)this.findViewById( R.id.passportNumberField);
        passportNumberLayout = (EditTextInputLayout)this.findViewById( R.id.passportNumberField_text_input_layout);
        expireDateButton = (TextView)this.findViewById( R.id.expireDateButton);

        issuedBySpinner = (SasSpinner)this.findViewById( R.id.issuedBySpinner);
        // "-" is the placeholder text the spinner shows before anything is selected.
        issuedBySpinner.setSpinnerText("-");
        nationalitySpinner = (SasSpinner) this.findViewById( R.id.nationalitySpinner);
        nationalitySpinner.setSpinnerText("-");

        lastReceivedTitle = (TextView) this.findViewById(R.id.passenger_detail_view_last_received_title);

        // setupListeners runs setupTitleSpinner, which assigns titleSpinner, a field that
        // getPassenger and validateForm dereference. The passenger model is still null here until
        // startNewPassenger or loadPassenger runs.
        setupListeners();
        populateCountrySpinners();
    }


    private void setupListeners() {
        setupTitleSpinner();

        birthDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthDatePicker();
            }
        });

        // The mobile field starts as "+" with the cursor placed after it.
        mobileField.setText("+");
        Selection.setSelection(mobileField.getText(), mobileField.getText().length());
        mobileField.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Whenever the text stops starting with "+", for example after the user deletes
                // it, the whole content is replaced by "+" alone. The setText inside this callback
                // fires the watcher again, but "+" passes the check, so the recursion stops after
                // one round.
                if (!s.toString().startsWith("+")) {
                    mobileField.setText("+");
                    Selection.setSelection(mobileField.getText(), mobileField.getText().length());
                }
            }
        });


        // AllCaps upper-cases the prefix letters as they are typed.
        ebPrefixField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        expireDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpireDatePicker();
            }
        });
    }

    /**
     * Initialize the view to display a new (empty) passenger form
     */
    public void startNewPassenger(OptionSelectionListener fragmentNavigator) {
        // listPosition is not touched here, so it keeps whatever value it already had.
        this.fragmentNavigator = fragmentNavigator;

        this.passenger = new Passenger();
    }


    /**
     * Requires startNewPassenger or loadPassenger to have run first, because passenger is
     * dereferenced directly. It writes the current field contents into the same model instance and
     * returns that instance.
     */
    public Passenger getPassenger() {
        passenger.setGender(titleSpinner.getSelectedItem());
        passenger.setFirstName(firstNameField.getText().toString().trim());
        passenger.setLastName(lastNameField.getText().toString().trim());
        passenger.setEmail(emailField.getText().toString().trim());
        // The button shows "d MMM yyyy", so "5 Mar 1990" is stored as "05/03/1990". If the button
        // still shows its placeholder, parsing fails and "" is stored.
        passenger.setBirthDate(convertDateFormat(birthDateButton.getText().toString(), true));
        passenger.setMobilePhone(mobileField.getText().toString().trim());

        // EB values are kept only when the prefix has exactly 3 characters and the number exactly
        // 9. Otherwise both are cleared: prefix "EBG" with an 8-digit number stores two empty
        // strings. Membership in the allowed prefix list is checked only in validateForm.
        if (ebPrefixField.getText().length() == 3 && ebNumberField.getText().length() == 9) {
            passenger.setEbPrefix(ebPrefixField.getText().toString().toUpperCase(Locale.ENGLISH));
            passenger.setEbNumber(ebNumberField.getText().toString());
        } else {
            passenger.setEbPrefix("");
            passenger.setEbNumber("");
        }

        // Set ADT/CHD/INF based on age
        Calendar cal = Calendar.getInstance();
        // Today's date is passed through as year, zero-based Calendar month and day of month.
        SelectedDate date = new SelectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The checks run in order adult, child, infant. If none matches, the type keeps its
        // previous value.
        if (PassengerTypeHelper.isAdult(passenger, date.getYear(), date.getMonth(), date.getDay())) {
            passenger.setType("ADT");
        } else if (PassengerTypeHelper.isChild(passenger, date.getYear(), date.getMonth(), date.getDay())) {
            passenger.setType("CHD");
        } else if (PassengerTypeHelper.isInfant(passenger, date.getYear(), date.getMonth(), date.getDay())) {
            passenger.setType("INF");
        }


        // Passport names are copied from the passenger's already trimmed names so the two always
        // match.
        passenger.getPassport().setFirstname(passenger.getFirstName());
        passenger.getPassport().setLastname(passenger.getLastName());
        passenger.getPassport().setMiddlename(middleNameField.getText().toString().trim());
        passenger.getPassport().setPassportNumber(passportNumberField.getText().toString().trim());
        // An empty spinner selection is stored as an empty nationality, and the same holds for
        // issuedBy below.
        if (nationalitySpinner.getSelectedItem() != null) {
            passenger.getPassport().setNationality(nationalitySpinner.getSelectedItem().toString());
        }
        else{
            passenger.getPassport().setNationality("");
        }
        if (issuedBySpinner.getSelectedItem() != null) {
            passenger.getPassport().setIssuedBy(issuedBySpinner.getSelectedItem().toString());
        }
        else{
            passenger.getPassport().setIssuedBy("");
        }

        // Passport birth date and gender mirror the passenger values set above.
        passenger.getPassport().setBirthDate(passenger.getBirthDateDate());
        passenger.getPassport().setGender(passenger.getGender());


        return passenger;
    }

    /**
     * This function converts a date into another format
     *
     * @param date             the date string that will be formatted
     * @param convertToNumeric if set to true it will convert the input string to format dd/MM/yyyy,
     *                         otherwise from dd/MM/yyyy to d MMM yyyy
     * @return the converted date, or an empty string if the input could not be parsed
     */
    private String convertDateFormat(String date, boolean convertToNumeric) {

        // Both patterns use Locale.US so month abbreviations are English whatever the device
        // locale. With convertToNumeric false, "05/03/1990" becomes "5 Mar 1990". Any
        // ParseException is printed and "" is returned.
        try {
            if (convertToNumeric) {
                Date dateTobConverted = new SimpleDateFormat("d MMM yyyy", Locale.US).parse(date);
                return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dateTobConverted);
            } else {
                Date dateTobConverted = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date);
                return new SimpleDateFormat("d MMM yyyy", Locale.US).format(dateTobConverted);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Initialize the view to display an existing passenger.
     *
     * @param passengerId The internal id of the Passenger object
     */
    public void loadPassenger(OptionSelectionListener fragmentNavigator, Long passengerId) {
        // The id is stored as listPosition even when it is negative.
        this.fragmentNavigator = fragmentNavigator;
        this.listPosition = passengerId;

        // passenger is cleared first, and only an id of 0 or more leads to a database read. A
        // negative id therefore leaves passenger null and the fields untouched. The title spinner
        // is set up again so its items are fresh before the stored gender is selected.
        passenger = null;
        if (passengerId >= 0) {
            setupTitleSpinner();
            passenger = (new PassengerDbHelper()).getPassenger(passengerId);
        }

        if (passenger != null) {
            // Check if passenger is connection and if connections information received
            if (passenger.isConnection()) {
                // The timestamp is looked up by the passenger's MGW user id. A value of 0 or less
                // means none was recorded, and the label is left as it is.
                long informationReceivedTimestamp = SharedPreferenceHelper.getInstance().getConnectionsPersonalInformationReceived(passenger.getMgwUserId());
                if (informationReceivedTimestamp > 0) {
                    lastReceivedTitle.setVisibility(View.VISIBLE);
                    String formattedDate = formatTimestamp(informationReceivedTimestamp);
                    lastReceivedTitle.setText(String.format(getContext().getString(R.string.passenger_detail_view_information_received_format_string), formattedDate));
                }
            }
            firstNameField.setText(passenger.getFirstName());
            lastNameField.setText(passenger.getLastName());
            emailField.setText(passenger.getEmail());
            // The birth date is shown only when it is stored and passes hasValidBirthDate. It is
            // converted from dd/MM/yyyy to d MMM yyyy, and the text color changes to mark it as
            // filled.
            if (passenger.getBirthDate() != null) {
                if (PassengerTypeHelper.hasValidBirthDate(passenger)) {
                    birthDateButton.setText(convertDateFormat(passenger.getBirthDate(), false));
                    birthDateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
                }
            }

            String gender = passenger.getGender();
            titleSpinner.selectItem(gender);

            // The EB fields are filled only when a non-empty number is stored.
            if (passenger.getEbNumber() != null && passenger.getEbNumber().length() > 0) {
                ebPrefixField.setText(passenger.getEbPrefix());
                ebNumberField.setText(passenger.getEbNumber());
            }

            // This setText goes through the "+" watcher, so a stored number that does not start
            // with "+", including an empty one, ends up as just "+".
            mobileField.setText(passenger.getMobilePhone());
            middleNameField.setText(passenger.getPassport().getMiddlename());
            passportNumberField.setText(passenger.getPassport().getPassportNumber());
            // A stored expiry is shown as "d MMM yyyy". Otherwise the expire_date string resource
            // is shown as the button text.
            expireDateButton.setText(passenger.getPassport().getExpireDate() != null ? (new SimpleDateFormat("d MMM yyyy", Locale.US).format(passenger.getPassport().getExpireDate())) : SASApplication.getInstance().getString(R.string.expire_date));

            setSelectedItemsInSpinners(passenger.getPassport());

            // The passport section is hidden when the loaded passenger has the same MGW user id as
            // the logged-in user.
            if (UserController.getInstance().isLoggedIn()) {
                if (UserController.getInstance().getMgwUserId() == passenger.getMgwUserId()) {
                    passportDetailsLayout.setVisibility(View.GONE);
                }
            }
          // Validation runs right after loading so that missing values in a stored passenger are
          // flagged at once.
          validateForm();
        }
    }

    /**
     * Formats epoch milliseconds as "d MMM yyyy" with English month names. Any exception yields
     * "".
     */
    private String formatTimestamp(long timestamp) {
        String formattedDate = "";
        try {
            DateFormat formatter = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
            formattedDate = formatter.format(new Date(timestamp));

        }catch(Exception e){

        }
        return formattedDate;
    }

    /**
     * Parses the button text back into a Date. When that fails, for example on the placeholder, it
     * returns the current moment moved back 20 years.
     */
    public Date getBirthDate(){
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        try {
            return sdf.parse(birthDateButton.getText().toString());
        }catch(ParseException e){
            today.setTime(new Date());
            today.set(Calendar.YEAR, today.get(Calendar.YEAR) - 20); // Init 20 years ago
            return today.getTime();
        }
    }


    /**
     * @return The value this passenger was loaded with. Is < 0 if this passenger wasn't loaded.
     */
    public long getListPosition() {
        return listPosition;
    }

    /**
     * Loads the genders array into the title spinner, resets its text to "-" and registers this
     * view for item clicks. It is called from setupListeners and again from loadPassenger.
     */
    private void setupTitleSpinner() {

        titleSpinner = (SasSpinner) this.findViewById(R.id.spinner_title);
        titleSpinner.setSpinnerText("-");
        String[] values = getResources().getStringArray(R.array.genders);
        titleSpinner.setItems(values);
        titleSpinner.setOnItemClickedListener(this);


    }

    /**
     * Returns true when at least one error was found. All error markers are cleared first so that
     * marks from an earlier run do not linger. Each later failure appends "\n" plus its message,
     * so with a title present and only the first name missing the text is "\n" followed by that
     * message.
     */
    public boolean validateForm() {
        boolean error = false;
        String errorstring = "";
        String genderMissing = getResources().getString(R.string.error_gender_missing);
        String firstNameMissing = getResources().getString(R.string.error_first_name_missing);
        String lastNameMissing = getResources().getString(R.string.error_last_name_missing);
        String dateOfBirthMissing = getResources().getString(R.string.error_date_of_birth_missing);
        String invalidEbNumber = getResources().getString(R.string.error_invalid_eb_number);
        String invalidEbPrefix = getResources().getString(R.string.error_invalid_eb_prefix);

        firstNameLayout.setErrorEnabled(false);
        lastNameLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
        ebNumberLayout.setErrorEnabled(false);
        ebPrefixLayout.setErrorEnabled(false);
        birthDateButton.setBackgroundResource(R.drawable.spinner_normal);
        titleSpinner.setErrorState(false);

        // The gender check reads the title stored on the model by onItemClicked, not the spinner
        // text.
        if (TextUtils.isEmpty(passenger.getTitle())) {
            error = true;
            errorstring = genderMissing;
            titleSpinner.setErrorState(true);

        }
        if (TextUtils.isEmpty(firstNameField.getText().toString())) {
            error = true;
            errorstring = errorstring + "\n" + firstNameMissing;
            firstNameLayout.setErrorEnabled(true);

        }
        if (TextUtils.isEmpty(lastNameField.getText().toString())) {
            error = true;
            errorstring = errorstring + "\n" + lastNameMissing;
            lastNameLayout.setErrorEnabled(true);
        }

        // The birth date check reads the model value, which is set by the birth date picker,
        // loadPassenger or getPassenger.
        if (TextUtils.isEmpty(passenger.getBirthDate())) {
            error = true;
            errorstring = errorstring + "\n" + dateOfBirthMissing;
            birthDateButton.setBackgroundResource(R.drawable.spinner_fail);
        }

        // EB rules apply only when a number was typed or the prefix has at least 3 characters. So
        // a blank pair, or a 1–2 character prefix with no number, passes. "ebg" with "123456789"
        // passes because the prefix is upper-cased before the lookup, while "EBX" fails on the
        // prefix.
        if (ebNumberField.getText().length()  > 0 || ebPrefixField.getText().length() >= 3) {
            if (ebNumberField.getText().length() != 9) {
                error = true;
                errorstring = errorstring + "\n" + invalidEbNumber;
                ebNumberLayout.setErrorEnabled(true);
            }

            List<String> validEbPrefixes = Arrays.asList("EBB", "EBS", "EBG", "EBD", "EBP");

            if (ebPrefixField.getText().length() != 3 || !validEbPrefixes.contains(ebPrefixField.getText().toString().toUpperCase(Locale.ENGLISH))) {
                error = true;
                errorstring = errorstring + "\n" + invalidEbPrefix;
                ebPrefixLayout.setErrorEnabled(true);
            }
        }


        // On any error the message is shown and the scroll view jumps to the top so the message is
        // visible.
        if (error) {
            errorText.setVisibility(VISIBLE);
            errorText.setText(errorstring);
            ScrollView scroll = ((ScrollView) findViewById(R.id.passenger_detail_view_scroll_view));
            scroll.fullScroll(View.FOCUS_UP);
        }

        return error;
    }

    @Override
    public void onItemClicked(int position) {
        // An item exactly equal to "Male" maps to "Mr", and any other item maps to "Mrs".
        String title = titleSpinner.getItemAt(position).equals("Male") ? "Mr" : "Mrs";
        passenger.setTitle(title);
    }

    /**
     *  Populate country dropdowns
     */
    private void populateCountrySpinners() {
        // Collects one entry per distinct, non-empty English country name from all available
        // locales and sorts them case-insensitively. Sweden, Norway and Denmark are then each
        // inserted at index 0, so the list starts Denmark, Norway, Sweden. They are not removed
        // from the sorted part. Both spinners receive the same list instance.
        Locale[] locales = Locale.getAvailableLocales();
        countryNames = new ArrayList<String>();
        String country;
        for( Locale locale : locales ){
            country = locale.getDisplayCountry(Locale.ENGLISH);
            if(country.length() > 0 && !countryNames.contains(country)){
                countryNames.add(country);
            }
        }
        Collections.sort(countryNames,String.CASE_INSENSITIVE_ORDER);
        countryNames.add(0, swedenName);
        countryNames.add(0, norwayName);
        countryNames.add(0, denmarkName);
        nationalitySpinner.setItems(countryNames);

        issuedBySpinner.setItems(countryNames);

    }

    /**
     * For each spinner, the first item whose text equals the stored value exactly is selected. An
     * empty value or no match leaves the spinner as it was.
     */
    private void setSelectedItemsInSpinners(final PassportModel passport) {
        if (passport == null) return;

        //Set selected nationality
        String nationality = passport.getNationality();

        if (nationality != null && nationality.length() > 0) {
            for (int i = 0; i < this.nationalitySpinner.getCount(); i++) {
                if (this.nationalitySpinner.getItemAt(i).toString().equals(nationality)) {
                    this.nationalitySpinner.setSelection(i);
                    break;
                }
            }
        }

        //Set selected issuedby

        String issued = passport.getIssuedBy();
        if (issued != null && issued.length() > 0) {
            for (int i = 0; i < this.issuedBySpinner.getCount(); i++) {

                if (this.issuedBySpinner.getItemAt(i).toString().equals(issued)) {
                    this.issuedBySpinner.setSelection(i);

                    break;
                }
            }
        }
    }

    /**
     * Starts at the stored birth date, or at today with the year reduced by 20. The callback
     * writes the chosen text to the button and the model and the Date to the passport.
     * fragmentNavigator must have been set by startNewPassenger or loadPassenger.
     */
    public void showBirthDatePicker() {
        Calendar today = Calendar.getInstance();
        int defaultOffset = 0;

        if (passenger != null && passenger.getBirthDateDate() != null) {
            today.setTime(passenger.getBirthDateDate());
        } else {
            today.setTime(new Date());
            defaultOffset = 20;// Init 20 years ago
        }

        DatePickerFragment dialog = DatePickerFragment.newInstance(null,
                today.get(Calendar.YEAR) - defaultOffset,
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),
                new DateSelectionListener() {
                    @Override
                    public void onDateSelected(String date, Date dateDate) {
                        // Switching to the bold typeface marks the date as chosen.
                        birthDateButton.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold), Typeface.BOLD);
                        birthDateButton.setText(date);
                        passenger.setBirthDate(date);
                        passenger.getPassport().setBirthDate(dateDate);
                    }
                }, false, true
        );

        fragmentNavigator.showDatePicker(dialog);
    }

    /**
     * Starts at the stored passport expiry, or at today. The callback updates only the button and
     * the passport expiry, not any passenger field.
     */
    public void showExpireDatePicker() {
        Calendar today = Calendar.getInstance();

        if (passenger != null && passenger.getPassport() != null && passenger.getPassport().getExpireDate() != null) {
            today.setTime(passenger.getPassport().getExpireDate());
        } else {
            today.setTime(new Date());
        }

        DatePickerFragment dialog = DatePickerFragment.newInstance(null,
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),
                new DateSelectionListener() {
                    @Override
                    public void onDateSelected(String date, Date dateDate) {
                        expireDateButton.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold), Typeface.BOLD);
                        expireDateButton.setText(date);
                        passenger.getPassport().setExpireDate(dateDate);
                    }
                }, true, false);

        fragmentNavigator.showDatePicker(dialog);
    }

    /**
     * Sets only the text field. The model picks it up on the next getPassenger.
     */
    public void setFirstName(String firstName) {
        firstNameField.setText(firstName);
    }
}
