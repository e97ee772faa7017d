/*
 * Shows a date as yyyy-MM-dd text and lets the user change it through a DatePickerDialog. Each
 * constructor inflates the layout, builds the dialog and makes a tap on the layout open it. A
 * picked date is written to both the text and the bound TravelerFieldModel, and then validate
 * runs. setFieldModel copies the title, the required flag, the value and the regex rules from the
 * model. validate checks the shown text against those rules and tells the CheckinCallback, when
 * one was given, that the traveler was edited.
 */
package se.ralnoro.android.ui.checkin.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import androidx.databinding.DataBindingUtil
import org.threeten.bp.LocalDate
import se.ralnoro.android.R
import se.ralnoro.android.databinding2.DateOfBirthBinding
import se.ralnoro.android.models.checkin.TravelerFieldModel
import se.ralnoro.android.models.user.ValidationModel
import se.ralnoro.android.ui.checkin.CheckinCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date field whose value is picked in a [DatePickerDialog] and saved back to the model.
 * The field is validated using the validations from the model.
 */
class TravelerDatePickerView : TravelerInfoView, DatePickerDialog.OnDateSetListener {

    private val binding: DateOfBirthBinding
    private var fieldModel: TravelerFieldModel? = null
    /**
     * Assigned by initDatePicker in every constructor before the click listener is attached, so a
     * tap always finds a dialog.
     */
    private lateinit var datePickerDialog: DatePickerDialog
    private var validations: ArrayList<ValidationModel>? = null
    private var mandatory: Boolean = false
    /**
     * Set only by the constructor that takes a callback; with the other constructors, validate
     * notifies no one.
     */
    private var onTravelerEditedListener: CheckinCallback? = null

    constructor(context: Context, onTravelerEditedListener: CheckinCallback) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_date_of_birth_view, this, true)
        initDatePicker()
        binding.layout.setOnClickListener { datePickerDialog.show() }
        this.onTravelerEditedListener = onTravelerEditedListener
    }

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_date_of_birth_view, this, true)
        initDatePicker()
        binding.layout.setOnClickListener { datePickerDialog.show() }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_date_of_birth_view, this, true)
        initDatePicker()
        binding.layout.setOnClickListener { datePickerDialog.show() }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_date_of_birth_view, this, true)
        initDatePicker()
        binding.layout.setOnClickListener { datePickerDialog.show() }
    }

    private fun initDatePicker() {

        // The dialog's starting date comes from whatever text the button holds when the view is
        // built.
        var selectedDate = binding.dateOfBirthButton.text.toString()

        var defaultCalendar: Calendar

        // With no text, the dialog opens on today's date.
        if (binding.dateOfBirthButton.text.isNullOrEmpty()) {
            defaultCalendar = getDefaultDate()
        } else {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            var dateOfBirth: Date
            try {
                dateOfBirth = simpleDateFormat.parse(selectedDate)
                defaultCalendar = Calendar.getInstance()
                defaultCalendar.time = dateOfBirth
            } catch (e: ParseException) {
                e.printStackTrace()
                defaultCalendar = getDefaultDate()
            }

        }

        // Calendar.MONTH is zero-based, which is the same form DatePickerDialog expects, so no
        // offset is applied.
        val year = defaultCalendar.get(Calendar.YEAR)
        val month = defaultCalendar.get(Calendar.MONTH)
        val dayOfMonth = defaultCalendar.get(Calendar.DAY_OF_MONTH)

        datePickerDialog = DatePickerDialog(context, R.style.SASSpinnerDatePickerStyle, this@TravelerDatePickerView, year, month, dayOfMonth)

    }

    /**
     * The month argument is zero-based, as Calendar.set expects. Picking 5 March 2020 gives month
     * 2, and the text becomes "2020-03-05".
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        // Setting the time to midnight keeps the formatted date from depending on the current
        // clock.
        calendar.set(year, month, dayOfMonth, 0, 0, 0)
        val dateString = simpleDateFormat.format(calendar.time)
        binding.dateOfBirthButton.text = dateString
        // Nothing is written to the model while fieldModel is null; only the visible text changes.
        fieldModel?.value = dateString
        validate()
    }

    override fun setTitle(title: String?) {
        binding.dateTitle.text = title
    }

    override fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
        if (mandatory) {
            binding.mandatoryText.visibility = View.VISIBLE
        } else {
            binding.mandatoryText.visibility = View.GONE
        }
    }

    /**
     * A null or empty value leaves the current text in place. The dialog's preset date is not
     * moved; setDefaultDate does that.
     */
    override fun setValue(value: String?) {
        if (!value.isNullOrEmpty()) {
            binding.dateOfBirthButton.text = value
        }
    }

    /**
     * Returns false when the text is empty and the field is mandatory. Filled text is checked
     * with checkValidations when rules are stored; otherwise the result is true.
     */
    fun validate(): Boolean {

        // The callback fires on every call, whatever the result.
        onTravelerEditedListener?.onTravelerEdited()

        // Optional and empty gives true without checking rules. Mandatory and empty gives false,
        // and the error text is left as it was.
        if (!binding.dateOfBirthButton.text.isNullOrEmpty() || mandatory) {
            if (binding.dateOfBirthButton.text.isNullOrEmpty()) {
                return false
            }
            // With no stored rules, filled text counts as valid.
            if (validations != null) {
                return checkValidations(validations!!)
            }
        }
        return true
    }

    override fun setFieldModel(fieldModel: TravelerFieldModel?) {
        this.fieldModel = fieldModel
        if (fieldModel != null) {
            setTitle(fieldModel.title)
            setMandatory(fieldModel.required)
            setValue(fieldModel.value)
            // If the model's list is not an ArrayList, the cast yields null and no rule checks
            // run.
            validations = fieldModel.validations as? ArrayList<ValidationModel>
        }
    }

    /**
     * The dialog counts months from 0, so the month passed to it must be 0 for January.
     */
    fun setDefaultDate(date: LocalDate) {
        val year = date.year
        // For example, December has monthValue 12, so the dialog receives 11.
        val month = date.monthValue - 1
        val day = date.dayOfMonth
        datePickerDialog.updateDate(year, month, day)
    }

    /**
     * Returns a Calendar holding the current date and time.
     */
    private fun getDefaultDate(): Calendar {
        val calendar = Calendar.getInstance()
        val dateString = Date()
        calendar.time = dateString
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        return calendar
    }

    /**
     * Each failing rule adds its message and a newline. Two failures give "msgA\nmsgB\n", and
     * those lines become the error text.
     */
    private fun checkValidations(validations: ArrayList<ValidationModel>): Boolean {
        var textErrorMessage = ""
        if (!binding.dateOfBirthButton.text.isNullOrEmpty()) {
            for (validation in validations) {
                val value = binding.dateOfBirthButton.text.toString()
                val regExp = validation.regExp
                // Regex.matches needs the whole text to match, so a pattern that matches only part
                // of the text fails.
                if (!Regex(regExp).matches(value)) {
                    textErrorMessage += validation.message + "\n"
                }
            }
        }
        // All rules passing writes an empty string, which clears any earlier error.
        binding.dateErrorText.text = textErrorMessage
        return textErrorMessage.isEmpty()
    }

}
