/*
 * Single-line text field for a passenger detail, backed by a shared ObservableField<String>. Each
 * edit copies the text into input and revalidates, toggling the input layout's error state. Losing
 * focus validates mandatory fields always and optional ones only when they are non-empty; gaining
 * focus clears the error. validate notifies the fragment callback, then hands the regex rules to
 * the EditTextInputLayout. setInput and setValidation must both run before the user types or
 * leaves the field, because the listeners read them without null checks.
 */
package se.ralnoro.android.views.passenger;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.databinding2.TextInputBinding;
import se.ralnoro.android.fragments.bookings.payment.PassengerFragment;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;

public class PassengerEditTextView extends PassengerView<String> {

    private TextInputBinding binding;
    private D360PassengerValidationFieldModel validation;
    private ObservableField<String> input;
    private PassengerFragment.Listener callback;

    public PassengerEditTextView(Context context, PassengerFragment.Listener callback) {
        super(context);
        this.callback = callback;
        bindLayout();
    }

    public PassengerEditTextView(Context context) {
        super(context);
        bindLayout();
    }

    public PassengerEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLayout();
    }

    public PassengerEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    @Override
    public void setTitle(int id) {
        // The title resource goes into mandatoryText, while setMandatory toggles titleText.
        binding.mandatoryText.setText(id);
    }

    private void bindLayout() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_input_field_view, this, true);

        binding.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if(validation.isMandatory()) {
                        validate();
                    } else {
                        if(!TextUtils.isEmpty(binding.editText.getText())){
                            validate();
                        }
                    }
                } else {
                    // Regaining focus hides any shown error until the next validation.
                    binding.textInputLayout.setError(null);
                }
            }
        });

        binding.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                input.set(s.toString());

                binding.textInputLayout.setErrorEnabled(!validate());
            }
        });
    }

    public boolean validate() {
        callback.onValidate();

        // No model, or a model without rules, is always valid.
        if (validation == null || validation.getValidations() == null){
            return true;
        }

        // An empty optional value passes; an empty mandatory value goes on to the layout's rules.
        if(input.get() == null || input.get().isEmpty()){
            if(!validation.isMandatory()){
                return true;
            }
        }

        try {
            return binding.textInputLayout.validateFields(validation.getValidations());
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void setValidation(D360PassengerValidationFieldModel validation) {
        this.validation = validation;
    }

    @Override
    public void setHintText(String hintText) {
        binding.editText.setHint(hintText);
    }

    @Override
    public void setInput(ObservableField<String> input) {
        this.input = input;
        // setText fires the text watcher, which writes the same value back into input and runs
        // validate once.
        binding.editText.setText(input.get());
    }

    public void setInputFilter(InputFilter filter){
        // Replaces all current filters with this one, including any declared on the EditText in
        // XML.
        binding.editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void setMandatory(int visibility) {
        binding.titleText.setVisibility(visibility);
    }


}
