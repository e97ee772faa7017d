/*
 * Spinner-backed traveler field that inflates its layout through data binding and listens to its
 * own spinner. Binding a TravelerFieldModel fills the title, the mandatory marker and the initial
 * selection. Each later selection is written back into that model, reported to the
 * CheckinCallback, and checked so that the spinner's error state matches the current choice.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseSpinnerBinding;
import se.ralnoro.android.models.checkin.TravelerFieldModel;
import se.ralnoro.android.ui.checkin.CheckinCallback;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public final class TravelerSpinnerView extends TravelerInfoView implements SasSpinner.ItemClickedListener {
    /**
     * Read by validate to decide whether an empty selection counts as an error.
     */
    private boolean mandatory;
    /**
     * Only the two-argument constructor sets this, so views built any other way skip the edit
     * notification.
     */
    private CheckinCallback travelerEditedListener;
    /**
     * Receives the spinner's selection as a string on every valid click; it stays null until
     * setFieldModel is called.
     */
    private TravelerFieldModel fieldModel;
    private final BaseSpinnerBinding binding;

    public TravelerSpinnerView(Context context, CheckinCallback onTravelerEditedListener) {
        super(context);
        // Attaching to this view makes the inflated layout its child, and registering this as the
        // spinner's listener routes clicks to onItemClicked.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_spinner_view, this, true);
        binding.spinner.setOnItemClickedListener(this);
        binding.spinner.setErrorText(getContext().getString(R.string.mandatory_no_asterisk));
        this.travelerEditedListener = onTravelerEditedListener;
    }

    public TravelerSpinnerView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_spinner_view, this, true);
        binding.spinner.setOnItemClickedListener(this);
        binding.spinner.setErrorText(getContext().getString(R.string.mandatory_no_asterisk));
    }

    public TravelerSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_spinner_view, this, true);
        binding.spinner.setOnItemClickedListener(this);
        binding.spinner.setErrorText(getContext().getString(R.string.mandatory_no_asterisk));
    }

    public TravelerSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_spinner_view, this, true);
        binding.spinner.setOnItemClickedListener(this);
        binding.spinner.setErrorText(getContext().getString(R.string.mandatory_no_asterisk));
    }

    /**
     * Negative positions are ignored; otherwise the model is updated before the listener is
     * notified, and validate runs last so the error state reflects the new selection.
     */
    @Override
    public void onItemClicked(int position) {
        if (position >= 0) {
            TravelerFieldModel fieldModel = this.fieldModel;
            if (fieldModel != null) {
                fieldModel.setValue(binding.spinner.getSelectedItem() != null ? binding.spinner.getSelectedItem().toString() : null);
            }
            if (travelerEditedListener != null) {
                travelerEditedListener.onTravelerEdited();
            }
            validate();
        }
    }

    @Override
    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    /**
     * Passing another listener replaces this view as the spinner's listener, so clicks would no
     * longer update the model or run validate.
     */
    public final void setOnItemClickedListener(SasSpinner.ItemClickedListener listener) {
        binding.spinner.setOnItemClickedListener(listener);
    }

    public final void setItems(List<String> items) {
        binding.spinner.setItems(items);
    }

    @Override
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        if (mandatory) {
            ScandinavianRegularTextView mandatoryText = binding.mandatoryText;
            mandatoryText.setVisibility(View.VISIBLE);
        } else {
            ScandinavianRegularTextView mandatoryText = binding.mandatoryText;
            mandatoryText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setValue(String value) {
        // A null value leaves the spinner's current selection untouched.
        if (value != null) {
            binding.spinner.selectItem(value);
        }
    }

    /**
     * Returns false and sets the spinner's error state only when nothing is selected and the field
     * is mandatory; for example, an empty selection with mandatory false clears the error and
     * returns true. The selected item is cast to CharSequence, so the spinner's items must be
     * text.
     */
    public boolean validate() {
        SasSpinner spinner = binding.spinner;
        CharSequence selectedItem = (CharSequence) spinner.getSelectedItem();
        if (selectedItem == null || selectedItem.length() == 0) {
            // An empty selection is only an error when the field is mandatory
            CharSequence currentItem = (CharSequence) binding.spinner.getSelectedItem();
            if ((currentItem != null && currentItem.length() != 0) || mandatory) {
                binding.spinner.setErrorState(true);
                return false;
            }
        }

        binding.spinner.setErrorState(false);
        return true;
    }

    @Override
    public void setFieldModel(TravelerFieldModel model) {
        // The model is stored even when null; a null model changes nothing on screen, and later
        // selections are then not written anywhere.
        this.fieldModel = model;
        if (model != null) {
            setTitle(model.getTitle());
            setMandatory(model.getRequired());
            // setValue runs after setMandatory, and a null model value keeps whatever the spinner
            // already shows.
            setValue(model.getValue());
        }
    }

    public final BaseSpinnerBinding getBinding() {
        return binding;
    }
}
