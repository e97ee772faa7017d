/*
 * A phone-number field for the passenger form. It inflates an edit text with a title and a
 * mandatory marker, and it keeps the text starting with "+". Every edit is copied into the bound
 * ObservableField, and the field is validated again. The text watcher reads input and the focus
 * listener reads validation without null checks, so setInput and setValidation are expected before
 * the user interacts. validate first notifies the fragment listener and then checks the number
 * without its "+" against the model's rules. It passes when there are no rules, when an optional
 * field is empty, or when checking throws.
 */
package se.ralnoro.android.views.passenger;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.databinding2.BaseEditTextInputBinding;
import se.ralnoro.android.fragments.bookings.payment.PassengerFragment;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;

public class PassengerPhoneEditTextView extends PassengerView<String> {

    private D360PassengerValidationFieldModel validation;
    private ObservableField<String> input;
    private BaseEditTextInputBinding binding;
    private PassengerFragment.Listener listener;

    public PassengerPhoneEditTextView(Context context, PassengerFragment.Listener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    public PassengerPhoneEditTextView(Context context) {
        super(context);
        initView();
    }

    public PassengerPhoneEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PassengerPhoneEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_phone_input_field_view, this, true);
        binding.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The number always starts with the "+" of the international prefix
                if (!s.toString().startsWith("+")) {
                    // Replacing the whole text, for example after the user deletes the "+" or
                    // pastes "4670", leaves just "+". setText re-enters afterTextChanged, where
                    // "+" passes the check, so input and validation run in the nested call and
                    // then again here.
                    binding.editText.setText("+");
                    // The reset puts the cursor at the end, after the "+", so the next typed digit
                    // follows the prefix.
                    Selection.setSelection(binding.editText.getText(), binding.editText.getText().length());
                }

                input.set(binding.editText.getText().toString());
                // The error display is switched on exactly when validate returns false.
                binding.textInputLayout.setErrorEnabled(!validate());
            }
        });
        binding.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus validates a mandatory field always and an optional field only when
                // it holds text. Gaining focus clears any shown error.
                if (!hasFocus) {
                    if (validation.isMandatory()) {
                        validate();
                    } else if (!TextUtils.isEmpty(binding.editText.getText())) {
                        validate();
                    }
                } else {
                    binding.textInputLayout.setError(null);
                }
            }
        });
    }

    /**
     * This field has no hint, so the call is ignored.
     */
    @Override
    public void setHintText(String s) {
    }

    public boolean validate() {
        listener.onValidate();
        if (validation != null && validation.getValidations() != null) {
            // An empty optional field counts as valid before any rule is applied.
            if ((binding.editText.getText() == null || binding.editText.getText().toString().isEmpty()) && !validation.isMandatory()) {
                return true;
            }

            try {
                // Rules see the digits only: "+4670123" is checked as "4670123". An exception from
                // the check counts as valid.
                return binding.textInputLayout.validateFieldsAgainst(validation.getValidations(), binding.editText.getText().toString().replace("+", ""));
            } catch (Exception e) {
                return true;
            }
        }

        return true;
    }

    @Override
    public void setTitle(int title) {
        binding.titleText.setText(title);
    }

    @Override
    public void setValidation(D360PassengerValidationFieldModel validation) {
        this.validation = validation;
    }

    @Override
    public void setInput(ObservableField<String> input) {
        this.input = input;
        binding.editText.setText(input.get());
    }

    @Override
    public void setMandatory(int visibility) {
        binding.mandatoryText.setVisibility(visibility);
    }
}
