/*
 * Combines a spinner of frequent flyer programs with a number field, editing a
 * FrequentFlyerProgramViewModel held in a shared ObservableField. setSpinnerItems supplies the
 * display names and a parallel list of program models, whose codes are copied into the view model
 * by spinner position. setInput attaches or creates the view model and restores the spinner. Each
 * spinner pick or number edit runs validate, which flags a number without a program and reuses an
 * error stored on savedFqtv when the entry matches it. validate then writes the model to
 * travelerDetails and notifies the callback. It needs the constructor that takes travelerDetails
 * and callback, and setInput before any user input.
 */
package se.ralnoro.android.views.passenger;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.databinding2.FrequentFlyerBinding;
import se.ralnoro.android.fragments.bookings.payment.PassengerFragment;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;
import se.ralnoro.android.models.booking.FrequentFlyerProgramModel;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;

public class PassengerFrequentFlyerProgramView extends PassengerView<FrequentFlyerProgramViewModel> implements SasSpinner.ItemClickedListener {


    private FrequentFlyerProgramViewModel currentModel;
    /**
     * Parallel to the spinner items: index i holds the program for spinner position i. It starts
     * empty, and setSpinnerItems may set it to null, which skips the code lookups.
     */
    private List<FrequentFlyerProgramModel> programs = new ArrayList<>();
    /**
     * A previously stored program position and number, with any error text from that time. An
     * identical entry reuses that error instead of being checked again.
     */
    private FrequentFlyerProgramViewModel savedFqtv;
    private PassengerFragment.Listener callback;
    private TravelerDetailsViewModel travelerDetails;

    private FrequentFlyerBinding binding;


    public PassengerFrequentFlyerProgramView(Context context) {
        super(context);
        bindLayout();
    }

    public PassengerFrequentFlyerProgramView(Context context, TravelerDetailsViewModel travelerDetails, PassengerFragment.Listener callback) {
        super(context);
        this.callback = callback;
        this.travelerDetails = travelerDetails;
        bindLayout();
    }

    public static void setSpinnerPosition(SasSpinner spinner, int position) {
        // A negative position means no selection and leaves the spinner as it is.
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    public static void setFqtvErrorMessage(EditTextInputLayout view, String error) {
        view.setErrorText(error);

    }

    public PassengerFrequentFlyerProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLayout();
    }

    public PassengerFrequentFlyerProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    @Override
    public void setTitle(int id) {
        binding.spinnerTitle.setText(id);
    }

    private void bindLayout() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_frequent_flyer_program_view, this, true);

        binding.spinner.setOnItemClickedListener(this);
        // "-" stays shown until a program is picked or setInput restores one.
        binding.spinner.setSpinnerText("-");

        binding.numberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // currentModel is null until setInput runs, so edits before that call reach a null
                // model.
                currentModel.setNumber(s.toString());
                validate();
            }
        });
    }

    public void setSavedFqtv(FrequentFlyerProgramViewModel savedFqtv) {
        this.savedFqtv = savedFqtv;
    }

    public void setSpinnerItems(List<String> items, List<FrequentFlyerProgramModel> programs) {
        // items and programs must line up by index, because positions from the spinner index into
        // programs.
        this.programs = programs;
        binding.spinner.setItems(items);
    }


    @Override
    public void onItemClicked(int position) {
       // Position and code are updated together, so whenever programs is set the code matches the
       // selected program.
       currentModel.setSpinnerPosition(position);
        if (programs != null) {
            currentModel.setCode(programs.get(position).getCode());
        }
        validate();
    }

    @Override
    public void setValidation(D360PassengerValidationFieldModel validation) {
       // not to be used in this view
    }

    @Override
    public void setHintText(String hintText) {
        // not to be used in this view
    }

    @Override
    public void setMandatory(int visibility) {
        // not to be used in this view
    }

    @Override
    public void setInput(ObservableField<FrequentFlyerProgramViewModel> input) {

        // A missing value is replaced with a new model and written back, so the caller's field and
        // this view share one instance.
        if (input.get() == null) {
            currentModel = new FrequentFlyerProgramViewModel(); //To make sure to get a default object if there is none.
            input.set(currentModel);
        }

        currentModel = input.get();
        binding.setViewModel(currentModel);

        // A stored position of 0 or more restores the selection and refreshes the code from
        // programs; otherwise the spinner shows "-". programs must already cover that position, so
        // setSpinnerItems should come first.
        if(currentModel != null && currentModel.getSpinnerPosition() >= 0) {
            binding.spinner.setSelection(currentModel.getSpinnerPosition());

            if (programs != null) {
                currentModel.setCode(programs.get(currentModel.getSpinnerPosition()).getCode());
            }

        } else {
            binding.spinner.setSpinnerText("-");
        }
    }

    public boolean validate() {
        /*
           check two things
           - If the model has a number but no selected position for spinner
           - If the number is the same as previously saved but not the spinner value.
         */
        boolean isValid;
        // Errors from the previous run are cleared first, so only this run's result remains.
        currentModel.setErrorText(null);
        binding.spinner.setErrorState(false);
        if (currentModel == null || TextUtils.isEmpty(currentModel.getNumber())) {
            //Do nothing as the number is null and no validation is needed
            isValid = true;
        } else {
            // For example, if savedFqtv holds position 2, number 123 and error E, re-entering
            // program 2 with 123 shows E and is invalid. Changing either value moves on to the
            // checks below.
            if (savedFqtv != null
                    && currentModel.getSpinnerPosition() == savedFqtv.getSpinnerPosition()
                    && currentModel.getNumber().equals(savedFqtv.getNumber())) {
                currentModel.setErrorText(savedFqtv.getErrorText());
                isValid = TextUtils.isEmpty(savedFqtv.getErrorText());
            } else if (currentModel.getSpinnerPosition() < 0) {
                //The num exists but no spinner selection
                binding.spinner.setErrorState(true);
                // The spinner and the number field each get their own message.
                binding.spinner.setErrorText(getResources().getString(R.string.invalid_frequent_flyer_program));
                currentModel.setErrorText(getResources().getString(R.string.invalid_frequent_flyer_program_number));
                isValid = false;
            } else {
                //Spinner position exists & number exists
                //Valid
                isValid = true;
            }
        }

        // The model is pushed to travelerDetails on every run, valid or not, before the callback
        // is told.
        travelerDetails.setFqtv(currentModel);
        callback.onValidate();
        return isValid;
    }

}
