/*
 * Gender selector: a spinner filled from the genders string array, whose chosen label is copied
 * into a shared ObservableField<String>. Picking an item stores the selected text and validates.
 * validate passes when something is selected or the field is optional; otherwise it puts the
 * spinner into its error state, using the mandatory message set at inflation. setValidation must
 * run before validate meets an empty selection, since that path reads isMandatory.
 */
package se.ralnoro.android.views.passenger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseSpinnerBinding;
import se.ralnoro.android.fragments.bookings.payment.PassengerFragment;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;
import se.ralnoro.android.views.generic.SasSpinner;

public class PassengerGenderView extends PassengerView<String> implements SasSpinner.ItemClickedListener {

    private BaseSpinnerBinding binding;
    private D360PassengerValidationFieldModel validation;
    /**
     * Starts as the view's own field, so picks made before setInput still have a place to go;
     * setInput swaps in the caller's field.
     */
    private ObservableField<String> input = new ObservableField<>();
    private PassengerFragment.Listener callback;

    public PassengerGenderView(Context context) {
        super(context);
        bindLayout();
    }

    public PassengerGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLayout();
    }

    public PassengerGenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    private void bindLayout() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_spinner_view, this, true);
        binding.spinner.setItems(getResources().getStringArray(R.array.genders));
        binding.spinner.setErrorText(getContext().getString(R.string.mandatory_no_asterisk));
        binding.spinner.setOnItemClickedListener(this);
        binding.spinner.setSpinnerText("-");

    }

    public boolean validate() {
        // No constructor of this view sets the callback
        if (callback != null) {
            callback.onValidate();
        }
        // The second clause reduces to nothing being selected on a field that is not mandatory.
        if (binding.spinner.getSelectedItem() != null || (binding.spinner.getSelectedItem() == null && !validation.isMandatory())) {
            binding.spinner.setErrorState(false);
            return true;
        } else {
            binding.spinner.setErrorState(true);
        }
        return false;
    }

    @Override
    public void setTitle(int id) {
        binding.titleText.setText(id);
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
        // A stored label is passed to selectItem to restore the selection; an empty value leaves
        // the "-" placeholder.
        if(!TextUtils.isEmpty(input.get())){
            binding.spinner.selectItem(input.get());
        }

    }

    @Override
    public void setMandatory(int visibility) {
        binding.mandatoryText.setVisibility(visibility);
    }

    @Override
    public void onItemClicked(int position) {
        // A negative position carries no selection and is ignored.
        if (position >= 0) {
            input.set(binding.spinner.getSelectedItem());
            validate();
        }
    }


}
