/*
 * Lets the user pick a passenger's date of birth from a DatePickerDialog. The choice is stored as
 * an ISO yyyy-MM-dd string in a shared ObservableField and shown as "d MMM yyyy" on a button. The
 * picker's range comes from the passenger type and a reference birthDate string: the reference
 * minus the type's minimum age gives the upper bound, and the reference minus its maximum age
 * gives the lower bound, with age limits read from the shared passenger definitions. Picking a
 * date writes input, updates the button and runs validate, which notifies the fragment callback
 * and matches the displayed text against regex rules. setInput must run before a date is picked,
 * since onDateSet writes into input.
 */
package se.ralnoro.android.views.passenger;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeParseException;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.DateOfBirthBinding;
import se.ralnoro.android.fragments.bookings.payment.PassengerFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;
import se.ralnoro.android.models.user.ValidationModel;

public class PassengerDateOfBirthView extends PassengerView<String> implements DatePickerDialog.OnDateSetListener {

    private DateOfBirthBinding binding;
    private D360PassengerValidationFieldModel validation;
    private ObservableField<String> input;
    private PassengerFragment.Listener callback;
    private String passengerType;
    /**
     * Reference local date-time in LocalDateTime.parse form (yyyy-MM-ddTHH:mm). When it is null or
     * cannot be parsed, the picker has no lower bound and uses now as its upper bound.
     */
    private String birthDate;

    /**
     * Only this constructor sets callback, passengerType and birthDate. The others leave them
     * null, so the picker uses the unbounded defaults and validate depends on callback being set.
     */
    public PassengerDateOfBirthView(Context context, PassengerFragment.Listener callback, String passengerType, String birthDate) {
        super(context);

        this.callback = callback;
        this.passengerType = passengerType;
        this.birthDate = birthDate;
        bindLayout();
    }

    public PassengerDateOfBirthView(Context context) {
        super(context);
        bindLayout();
    }

    public PassengerDateOfBirthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLayout();
    }

    public PassengerDateOfBirthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    @Override
    public void setTitle(int id) {
    }

    private void bindLayout() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_date_of_birth_view, this, true);

        binding.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar;
                // The stored value preselects the picker when it parses as yyyy-MM-dd. No value or
                // a parse failure falls back to the current date minus 20 years.
                if (input != null && !TextUtils.isEmpty(input.get())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date date = sdf.parse(input.get());
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        calendar = getDefaultCalendar();
                    }
                } else {
                    calendar = getDefaultCalendar();
                }
                // Calendar.MONTH is zero-based, as is the dialog's month argument, so the values
                // pass straight through.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.SASSpinnerDatePickerStyle, PassengerDateOfBirthView.this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                Long dateMax = getMaxDate();
                Long dateMin = getMinDate();
                // Only CHD, INF, YTH and unknown types with a parsable birthDate get a lower
                // bound.
                if (dateMin != null) {
                    dialog.getDatePicker().setMinDate(dateMin);
                }
                // getMaxDate returns a value on every path, so dateMax can be unboxed here. The
                // maximum is read as a local date-time in the system zone and converted back as if
                // it were UTC. It is then moved back 48 hours for INF and 24 hours for every other
                // type, so the latest selectable day is about one day (two for infants) before the
                // computed maximum.
                LocalDateTime dateTimeUTC = Instant.ofEpochMilli(dateMax).atZone(ZoneId.systemDefault()).toLocalDateTime();
                Long timestamp;
                if("INF".equals(passengerType)) {
                    timestamp = dateTimeUTC.minusHours(48).toInstant(ZoneOffset.UTC).toEpochMilli();
                } else {
                    timestamp = dateTimeUTC.minusHours(24).toInstant(ZoneOffset.UTC).toEpochMilli();
                }

                dialog.getDatePicker().setMaxDate(timestamp);
                dialog.show();
            }
        });
    }

    /*
     * We don't want dates into the future, so if there is no date or if the date plus the minimum age lies in the future we return the current date.
     */
    private Long getMaxDate() {
        // The result is epoch millis of the reference date minus the type's minimum age, taken as
        // UTC. For example, with minAge 2 and a birthDate five years from now, the bound would be
        // three years ahead, which is in the future, so now is returned. With a past birthDate,
        // the result is birthDate minus 2 years. An unknown type keeps minAge 0, so the bound is
        // the reference itself or now.
        if (parseBirthDate() == null) {
            return LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli();
        } else {
            // Parsing again cannot throw here, because parseBirthDate has just accepted the same
            // string.
            LocalDateTime birthDateTime = LocalDateTime.parse(birthDate);
            // Age limits come from the definitions held by SharedPreferenceHelper. The definition
            // for the matched type is dereferenced directly.
            PassengerDefinitions passengerDefinitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
            int minAge = 0;
            if ("ADT".equals(passengerType)) {
                minAge = passengerDefinitions.getAdultDefinition().getMinAge();
            } else if ("CHD".equals(passengerType)) {
                minAge = passengerDefinitions.getChildDefinition().getMinAge();
            } else if ("INF".equals(passengerType)) {
                minAge = passengerDefinitions.getInfantDefinition().getMinAge();
            } else if ("YTH".equals(passengerType)) {
                minAge = passengerDefinitions.getYouthDefinition().getMinAge();
            }

            if (birthDateTime.minusYears(minAge).isAfter(LocalDateTime.now())) {
                return LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli();
            } else {
                return birthDateTime.minusYears(minAge).toInstant(ZoneOffset.UTC).toEpochMilli();
            }
        }
    }

    /*
     *  We only want to set the min date for children, youth and infants.
     *  The adults can have any date as previous.
     */
    private Long getMinDate() {
        // The lower bound is the reference minus (maxAge + 1) years for CHD and YTH, and minus
        // maxAge years for INF. ADT, or a missing or unparsable birthDate, gives none. For
        // example, CHD with maxAge 11 gives the reference minus 12 years. An unknown type keeps
        // maxAge at -1, so maxAge + 1 is 0 and the bound is the reference date itself.
        if (parseBirthDate() == null) {
            return null;
        }
        LocalDateTime birthDateTime = LocalDateTime.parse(birthDate);
        PassengerDefinitions passengerDefinitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
        int maxAge = -1;
        if ("ADT".equals(passengerType)) {
            return null;
        } else if ("CHD".equals(passengerType)) {
            maxAge = passengerDefinitions.getChildDefinition().getMaxAge();
        } else if ("INF".equals(passengerType)) {
            maxAge = passengerDefinitions.getInfantDefinition().getMaxAge();
            return birthDateTime.minusYears(maxAge).toInstant(ZoneOffset.UTC).toEpochMilli();
        } else if ("YTH".equals(passengerType)) {
            maxAge = passengerDefinitions.getYouthDefinition().getMaxAge();
        }

        return birthDateTime.minusYears(maxAge + 1).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private LocalDateTime parseBirthDate() {
        // Used as a validity check: null, or text that LocalDateTime cannot parse, gives null
        // instead of an exception.
        if (birthDate == null) {
            return null;
        }
        try {
            return LocalDateTime.parse(birthDate);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Calendar getDefaultCalendar() {
        Calendar result = Calendar.getInstance();
        Date date = new Date();
        result.setTime(date);
        //if no date is selected then set a default age of 20.
        result.set(Calendar.YEAR, result.get(Calendar.YEAR) - 20);
        return result;
    }

    /**
     * callback.onValidate always runs before any rule is checked. An empty optional value passes,
     * and with no validation model or no rules the result is true.
     */
    public boolean validate() {
        callback.onValidate();
        if (validation != null) {
            // input is dereferenced here, so a validation model needs setInput to have run. An
            // empty mandatory value falls through to the rules, which test the button text.
            if (TextUtils.isEmpty(input.get()) && !validation.isMandatory()) {
                return true;
            } else if (validation != null && validation.getValidations() != null) {
                return validateRules(validation.getValidations());
            }
        }
        return true;
    }

    @Override
    public void setValidation(D360PassengerValidationFieldModel validation) {
        this.validation = validation;
    }

    @Override
    public void setHintText(String hintText) {
    }

    @Override
    public void setInput(ObservableField<String> input) {
        this.input = input;
        // A null or empty value leaves the button text unchanged. Otherwise the stored yyyy-MM-dd
        // value is shown as d MMM yyyy, or as null text if it does not parse.
        if (input != null) {
            if (!TextUtils.isEmpty(input.get())) {
                binding.dateOfBirthButton.setText(formatDisplayDate(input.get()));
            }
        }
    }

    @Override
    public void setMandatory(int visibility) {
        binding.mandatoryText.setVisibility(visibility);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        SimpleDateFormat displaySdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        Calendar displayCalendar = Calendar.getInstance();
        // The time is set to local midnight, while milliseconds stay as Calendar.getInstance left
        // them. The local date is then stored in ISO form, so month 0 and day 5 store yyyy-01-05
        // and show "5 Jan yyyy".
        displayCalendar.set(year, month, dayOfMonth, 0, 0, 0);
        input.set(Instant.ofEpochMilli(displayCalendar.getTime().getTime()).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        binding.dateOfBirthButton.setText(displaySdf.format(displayCalendar.getTime()));

        // Validating on each pick shows rule errors at once and notifies the fragment callback.
        this.validate();
    }

    private String formatDisplayDate(String date) {
        // Converts yyyy-MM-dd to d MMM yyyy, for example the month 01, day 05 form to "5 Jan";
        // text that does not parse returns null after printing the stack trace.
        SimpleDateFormat originalSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d;
        try {
            d = originalSdf.parse(date);
            SimpleDateFormat displaySdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
            return displaySdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean validateRules(ArrayList<ValidationModel> validations) {
        String message = "";
        if(binding.dateOfBirthButton.getText() !=null) {
            for (ValidationModel rule : validations) {
                // Rules are matched against the displayed "d MMM yyyy" text, not the stored value,
                // so their patterns must fit that format. Each failing rule adds its message and a
                // newline; the joined text goes to dateErrorText, and an empty message means valid.
                if (binding.dateOfBirthButton.getText() != null && !binding.dateOfBirthButton.getText().toString().matches(rule.getRegExp())) {
                    message = message + rule.getMessage() + "\n";
                }
            }
        }
        // Setting an empty message also clears any error left from an earlier run.
        binding.dateErrorText.setText(message);
        return message.isEmpty();
    }


}
