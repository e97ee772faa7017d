/*
 * A dropdown field for the passenger form. The spinner starts with a "-" placeholder and a
 * mandatory error text. Clicking an item copies the selected string into input and validates
 * again. setInput preselects a stored non-empty value, and validate notifies the fragment listener
 * before it decides.
 */
package se.ralnoro.android.views.passenger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseSpinnerBinding;
import se.ralnoro.android.fragments.bookings.payment.PassengerFragment;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;
import se.ralnoro.android.views.generic.SasSpinner;

public class PassengerSpinnerView extends PassengerView<String> implements SasSpinner.ItemClickedListener {

    private D360PassengerValidationFieldModel validation;
    /**
     * Starts as its own instance so that item clicks before setInput have somewhere to write.
     * setInput replaces it with the shared field.
     */
    private ObservableField<String> input = new ObservableField<>();
    private PassengerFragment.Listener listener;
    private BaseSpinnerBinding binding;

    public PassengerSpinnerView(Context context, PassengerFragment.Listener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    public PassengerSpinnerView(Context context) {
        super(context);
        initView();
    }

    public PassengerSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PassengerSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_spinner_view, this, true);
        binding.spinner.setErrorText(getContext().getString(R.string.mandatory_no_asterisk));
        binding.spinner.setOnItemClickedListener(this);
        binding.spinner.setSpinnerText("-");
    }

    @Override
    public void setHintText(String s) {
    }

    public boolean validate() {
        listener.onValidate();
        // The middle clause is false whenever the first is true, so this fails only when nothing
        // is selected and the model is mandatory. For example, mandatory with no choice gives the
        // error state and false, while optional with no choice passes. Reaching
        // validation.isMandatory() needs setValidation to have been called.
        if (binding.spinner.getSelectedItem() == null && (binding.spinner.getSelectedItem() != null || validation.isMandatory())) {
            binding.spinner.setErrorState(true);
            return false;
        }

        binding.spinner.setErrorState(false);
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
        // A null or empty stored value leaves the "-" placeholder in place.
        if (!TextUtils.isEmpty(input.get())) {
            binding.spinner.selectItem(input.get());
        }
    }

    @Override
    public void setMandatory(int visibility) {
        binding.mandatoryText.setVisibility(visibility);
    }

    @Override
    public void onItemClicked(int position) {
        // Negative positions are ignored and do not touch input or the error state.
        if (position >= 0) {
            input.set(binding.spinner.getSelectedItem());
            validate();
        }
    }

    public void setSpinnerItems(List<String> items) {
        binding.spinner.setItems(items);
    }
}
