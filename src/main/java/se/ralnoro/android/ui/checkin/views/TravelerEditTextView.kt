/*
 * An editable text field bound to a TravelerFieldModel. Typing and losing focus both copy the text
 * into the model and rerun validate, whose result sets the layout's error state. setFieldModel
 * loads the title, the required flag, the value and the rules from the model. Because setValue
 * triggers the text watcher, loading a model also writes its value straight back and validates it.
 * Only the constructor that takes a CheckinCallback gets told about edits.
 */
package se.ralnoro.android.ui.checkin.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import se.ralnoro.android.R
import se.ralnoro.android.adapters.SimpleTextWatcher
import se.ralnoro.android.databinding2.TextInputBinding
import se.ralnoro.android.models.checkin.TravelerFieldModel
import se.ralnoro.android.models.user.ValidationModel
import se.ralnoro.android.ui.checkin.CheckinCallback

/**
 * Edit field where an arbitrary entry value can be entered which is saved back to the model.
 * The field is validated using the validations from the model.
 */
class TravelerEditTextView : TravelerInfoView {

    /**
     * Public so that callers can reach the inflated views directly.
     */
    val binding: TextInputBinding
    private var fieldModel: TravelerFieldModel? = null
    private var validations: ArrayList<ValidationModel>? = null
    private var mandatory: Boolean = false

    /**
     * Stays null unless the first constructor is used, so validate then notifies no one.
     */
    private var listener: CheckinCallback? = null

    constructor(context: Context, onTravelerEditedListener: CheckinCallback) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_input_field_view, this, true)
        // Losing focus saves and validates. Gaining focus clears the error message, so no old
        // error shows while the user types.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            } else {
                binding.textInputLayout.error = null
            }
        }
        binding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            // Runs on every change, including setText from setValue, so the model is updated and
            // validate, with its onTravelerEdited call, fires on each keystroke.
            override fun afterTextChanged(s: Editable) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            }
        })
        // Set after both listeners are attached. Text changes during construction would run
        // validate while the listener is still null.
        listener = onTravelerEditedListener
    }

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_input_field_view, this, true)
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            } else {
                binding.textInputLayout.error = null
            }
        }
        binding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_input_field_view, this, true)
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            } else {
                binding.textInputLayout.error = null
            }
        }
        binding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.passenger_input_field_view, this, true)
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            } else {
                binding.textInputLayout.error = null
            }
        }
        binding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                fieldModel?.value = binding.editText.text.toString()
                binding.textInputLayout.isErrorEnabled = !validate()
            }
        })
    }

    /**
     * Puts the model's title into the binding's mandatoryText view.
     */
    override fun setTitle(title: String?) {
        binding.mandatoryText.text = title
    }

    /**
     * setText runs the watcher, which writes the value back to fieldModel and calls validate.
     */
    override fun setValue(value: String?) {
        binding.editText.setText(value)
    }

    /**
     * Only shows or hides titleText; the mandatory flag itself is never checked in validate.
     */
    override fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
        if (mandatory) {
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }
    }

    /**
     * The result is the layout's validateFields over the stored rules, or true when no rules are
     * stored.
     */
    fun validate(): Boolean {
        listener?.onTravelerEdited()
        validations?.let {
            return binding.textInputLayout.validateFields(it)
        }
        return true
    }

    override fun setFieldModel(fieldModel: TravelerFieldModel?) {
        this.fieldModel = fieldModel
        // fieldModel is assigned before setValue, so the watcher writes into the new model and not
        // the old one.
        if (fieldModel != null) {
            setTitle(fieldModel.title)
            setMandatory(fieldModel.required)
            // The validate that setValue triggers here still sees the rules from before this call,
            // null the first time, so it returns true.
            setValue(fieldModel.value)
            // A model with null rules keeps any rules stored from an earlier model.
            fieldModel.validations?.let {
                validations = it as ArrayList<ValidationModel>
            }
        }
    }

}
