/*
 * Edits one leg's visa answer and expiry date and writes each change back into the bound
 * AdcLegModel. Every constructor inflates the layout, builds the date dialog, wires the Yes/No
 * listeners and makes the date label open the dialog. setViewModel then fills the view from a
 * model, and onDateSet, called by the dialog, writes the picked date to both the label and the
 * model. The model and onTravelerEditedListener are shared by all handlers, and the listener must
 * be set before any checkbox change or date pick, or getOnTravelerEditedListener throws.
 */
package se.ralnoro.android.ui.checkin.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.VisaDetailsBindingBase;
import se.ralnoro.android.models.checkin.AdcLegModel;
import se.ralnoro.android.ui.checkin.CheckinCallback;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

/**
 * Editing view for one AdcLegModel: a destination, a Yes/No visa pair and a visa expiry date.
 * Every edit is written into the current model and reported through onTravelerEdited on
 * onTravelerEditedListener.
 */
public final class CheckinEditAdcView extends LinearLayout implements DatePickerDialog.OnDateSetListener {

    /**
     * Final and assigned in each constructor from the inflated layout, so the handlers read it
     * without null checks.
     */
    private final VisaDetailsBindingBase binding;

    /**
     * Built once by setupDatePicker during construction; the click handler on the date label shows
     * it and does nothing when it is null, as after setDatePickerDialog(null).
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Null until setViewModel or setModel; while it is null the handlers skip the model write but
     * still call the listener.
     */
    private AdcLegModel model;
    /**
     * Only the two-argument constructor assigns this; the other three leave it null.
     */
    public CheckinCallback onTravelerEditedListener;

    public final VisaDetailsBindingBase getBinding() {
        return this.binding;
    }

    public final CheckinCallback getOnTravelerEditedListener() {
        // Reading the field while it is unset throws UninitializedPropertyAccessException instead
        // of returning null.
        CheckinCallback listener = this.onTravelerEditedListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onTravelerEditedListener");
        }
        return listener;
    }

    public final void setOnTravelerEditedListener(CheckinCallback listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.onTravelerEditedListener = listener;
    }

    public final DatePickerDialog getDatePickerDialog() {
        return this.datePickerDialog;
    }

    public final void setDatePickerDialog(DatePickerDialog datePickerDialog) {
        this.datePickerDialog = datePickerDialog;
    }

    public final AdcLegModel getModel() {
        return this.model;
    }

    public final void setModel(AdcLegModel model) {
        this.model = model;
    }

    public CheckinEditAdcView(Context context, CheckinCallback listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "onTravelerEditedListener");
        this.setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_edit_adc_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…dit_adc_view, this, true)");
        this.binding = (VisaDetailsBindingBase) inflated;
        // Reads the label text right after inflation, so the dialog's start date comes from
        // whatever the layout puts there and otherwise falls back to today.
        this.setupDatePicker();
        // The checkbox listeners read onTravelerEditedListener only when they fire, so assigning
        // it at the end of this constructor is enough as long as no box changes in between.
        this.setupVisaListeners();
        // Tapping the date label opens the dialog built above; a picked date arrives in onDateSet.
        this.binding.datePicker.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                DatePickerDialog dialog = getDatePickerDialog();
                if (dialog != null) {
                    dialog.show();
                }

            }
        });
        onTravelerEditedListener = listener;
    }

    /**
     * Leaves onTravelerEditedListener unset, so callers must supply it with
     * setOnTravelerEditedListener before setViewModel or any user edit.
     */
    public CheckinEditAdcView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_edit_adc_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…dit_adc_view, this, true)");
        this.binding = (VisaDetailsBindingBase) inflated;
        this.setupDatePicker();
        this.setupVisaListeners();
        this.binding.datePicker.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                DatePickerDialog dialog = getDatePickerDialog();
                if (dialog != null) {
                    dialog.show();
                }

            }
        });
    }

    /**
     * Used when the view is inflated from XML; like the one-argument form, it leaves the listener
     * unset.
     */
    public CheckinEditAdcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_edit_adc_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…dit_adc_view, this, true)");
        this.binding = (VisaDetailsBindingBase) inflated;
        this.setupDatePicker();
        this.setupVisaListeners();
        this.binding.datePicker.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                DatePickerDialog dialog = getDatePickerDialog();
                if (dialog != null) {
                    dialog.show();
                }

            }
        });
    }

    public CheckinEditAdcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.checkin_edit_adc_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…dit_adc_view, this, true)");
        this.binding = (VisaDetailsBindingBase) inflated;
        this.setupDatePicker();
        this.setupVisaListeners();
        this.binding.datePicker.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                DatePickerDialog dialog = getDatePickerDialog();
                if (dialog != null) {
                    dialog.show();
                }

            }
        });
    }

    private void setupVisaListeners() {
        // Yes and No act as an exclusive pair. Tapping Yes first unchecks No, whose listener runs
        // with false and writes hasVisa = true. This listener then writes true again, so one tap
        // reaches onTravelerEdited twice. Tapping No mirrors this with false.
        this.binding.visaYesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                LinearLayout expiryDatePicker;
                // Checking Yes shows the expiry date row; unchecking it, including when No's
                // listener clears it, hides the row.
                if (isChecked) {
                    CheckinEditAdcView.this.getBinding().visaNoCheckBox.setChecked(false);
                    expiryDatePicker = CheckinEditAdcView.this.getBinding().expiryDatePicker;
                    Intrinsics.checkExpressionValueIsNotNull(expiryDatePicker, "binding.expiryDatePicker");
                    expiryDatePicker.setVisibility(View.VISIBLE);
                } else {
                    expiryDatePicker = CheckinEditAdcView.this.getBinding().expiryDatePicker;
                    Intrinsics.checkExpressionValueIsNotNull(expiryDatePicker, "binding.expiryDatePicker");
                    expiryDatePicker.setVisibility(View.GONE);
                }

                // The model's hasVisa follows this box: true when Yes is checked, false when it is
                // cleared.
                AdcLegModel model = CheckinEditAdcView.this.getModel();
                if (model != null) {
                    model.setHasVisa(isChecked);
                }

                CheckinEditAdcView.this.getOnTravelerEditedListener().onTravelerEdited();
            }
        });
        this.binding.visaNoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // No clears Yes and hides the row only when it becomes checked; when No is
                // cleared, the row's visibility is left to Yes's listener.
                if (isChecked) {
                    CheckinEditAdcView.this.getBinding().visaYesCheckBox.setChecked(false);
                    LinearLayout expiryDatePicker = CheckinEditAdcView.this.getBinding().expiryDatePicker;
                    Intrinsics.checkExpressionValueIsNotNull(expiryDatePicker, "binding.expiryDatePicker");
                    expiryDatePicker.setVisibility(View.GONE);
                }

                AdcLegModel model = CheckinEditAdcView.this.getModel();
                if (model != null) {
                    // Inverted: checking No means no visa, so hasVisa is written as false, and
                    // clearing No writes true.
                    model.setHasVisa(!isChecked);
                }

                CheckinEditAdcView.this.getOnTravelerEditedListener().onTravelerEdited();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // Locale.US keeps the digits ASCII whatever the device locale is, matching the pattern
        // that setupDatePicker parses.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based like Calendar's, so it is passed through unchanged and
        // month 0 is formatted as "01". The time fields are set to midnight, and the leftover
        // milliseconds never reach the yyyy-MM-dd text.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        String dateString = dateFormatter.format(calendar.getTime());
        ScandinavianBoldTextView datePickerTxt = this.binding.datePicker;
        Intrinsics.checkExpressionValueIsNotNull(datePickerTxt, "binding.datePicker");
        datePickerTxt.setText(dateString);
        AdcLegModel currentModel = this.model;
        if (currentModel != null) {
            // Written only when a model is bound; the listener below is called either way.
            currentModel.setExpiryDate(dateString);
        }

        // Unlike the checkbox handlers, this reads the field directly, but it throws the same way
        // when the field is unset.
        CheckinCallback listener = this.onTravelerEditedListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onTravelerEditedListener");
        }

        listener.onTravelerEdited();
    }

    private void setupDatePicker() {
        ScandinavianBoldTextView datePickerText = this.binding.datePicker;
        Intrinsics.checkExpressionValueIsNotNull(datePickerText, "binding.datePicker");
        // The empty check below uses the raw CharSequence, and parsing uses this String form.
        String dateText = datePickerText.getText().toString();
        datePickerText = this.binding.datePicker;
        Intrinsics.checkExpressionValueIsNotNull(datePickerText, "binding.datePicker");
        CharSequence text = datePickerText.getText();
        Calendar initialDate;
        // A non-empty label that is not in yyyy-MM-dd form throws ParseException, which is logged
        // before falling back to today; an empty label goes straight to today.
        if (text != null && text.length() != 0) {
            Date date;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = formatter.parse(dateText);
                initialDate = Calendar.getInstance();
                initialDate.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                initialDate = this.getDefaultDate();
            }
        } else {
            initialDate = this.getDefaultDate();
        }

        // The start date is fixed here; setViewModel later changes only the label text and does
        // not update this dialog's start date.
        this.datePickerDialog = new DatePickerDialog(this.getContext(), R.style.SASSpinnerDatePickerStyle, this, initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the current date and time in the default time zone; the caller uses only year, month
     * and day.
     */
    private Calendar getDefaultDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        calendar.setTime(date);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        return calendar;
    }

    public final void setViewModel(AdcLegModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        // Stored before the checkboxes change. setChecked fires their listeners only when the
        // state actually changes, and those listeners write into this.model and call onTravelerEdited,
        // so onTravelerEditedListener must already be set.
        this.model = viewModel;
        ScandinavianBoldTextView destinationText = this.binding.destinationText;
        Intrinsics.checkExpressionValueIsNotNull(destinationText, "binding.destinationText");
        destinationText.setText(viewModel.getDestination());
        CheckBox checkBox = this.binding.visaYesCheckBox;
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "binding.visaYesCheckBox");
        // Traced for a model with hasVisa true when both boxes start unchecked: Yes turns on, its
        // listener clears No (already off, so no event), shows the row, writes true and calls the
        // listener once. The next setChecked(false) on No changes nothing. With hasVisa false,
        // only No fires, which writes false and hides the row.
        checkBox.setChecked(viewModel.getHasVisa());
        checkBox = this.binding.visaNoCheckBox;
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "binding.visaNoCheckBox");
        checkBox.setChecked(viewModel.getHasVisa() ^ true);
        LinearLayout expiryDatePicker = this.binding.expiryDatePicker;
        Intrinsics.checkExpressionValueIsNotNull(expiryDatePicker, "binding.expiryDatePicker");
        // Set explicitly after the boxes, because the listeners leave the row untouched when no
        // box changes state.
        expiryDatePicker.setVisibility(viewModel.getHasVisa() ? View.VISIBLE : View.GONE);
        ScandinavianBoldTextView datePickerText = this.binding.datePicker;
        Intrinsics.checkExpressionValueIsNotNull(datePickerText, "binding.datePicker");
        // Shows the stored expiry text as given; it does not reach the dialog.
        datePickerText.setText(viewModel.getExpiryDate());
    }
}
