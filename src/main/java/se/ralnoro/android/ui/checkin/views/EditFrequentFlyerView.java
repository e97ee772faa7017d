/*
 * Edits one traveler's frequent flyer program and number, using a spinner of program names and a
 * text field for the number. Every constructor inflates the layout, puts "-" on the spinner and
 * wires two helpers, FrequentFlyerProgramClickListener and FfNumberTextWatcher. Those helpers read
 * the traveler, the binding and the listener back through this view's getters on each event and
 * write changes into the traveler. Call setSpinnerItems before setFqtvTravelerInfoModel, because
 * the traveler's program is selected only by searching the stored program list.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SpinnerEditTextBinding;
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel;
import se.ralnoro.android.ui.checkin.CheckinCallback;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public final class EditFrequentFlyerView extends LinearLayout {
    /**
     * Two %s slots filled with first name then last name; a null name prints as "null".
     */
    @NotNull
    private final String NAME_FORMAT;
    @NotNull
    private SpinnerEditTextBinding binding;
    /**
     * May stay null; both helpers skip the callback in that case.
     */
    private CheckinCallback onTravelerEditedListener;
    /**
     * Shared with both helpers, which update it on every pick or keystroke; null until
     * setFqtvTravelerInfoModel or setTraveler runs.
     */
    private FqtvTravelerInfoModel traveler;
    /**
     * Kept so setFqtvTravelerInfoModel can find the index of the traveler's program.
     */
    private List<String> programs;

    @NotNull
    public final SpinnerEditTextBinding getBinding() {
        return this.binding;
    }

    /**
     * Replacing the binding does not move the helpers to the new spinner and text field; only the
     * constructors register them.
     */
    public final void setBinding(@NotNull SpinnerEditTextBinding spinnerEditTextBinding) {
        Intrinsics.checkParameterIsNotNull(spinnerEditTextBinding, "<set-?>");
        this.binding = spinnerEditTextBinding;
    }

    public final CheckinCallback getOnTravelerEditedListener() {
        return this.onTravelerEditedListener;
    }

    public final void setOnTravelerEditedListener(CheckinCallback checkinCallback) {
        this.onTravelerEditedListener = checkinCallback;
    }

    public final FqtvTravelerInfoModel getTraveler() {
        return this.traveler;
    }

    /**
     * Stores the traveler without updating the name, selection or number on screen.
     */
    public final void setTraveler(FqtvTravelerInfoModel traveler) {
        this.traveler = traveler;
    }

    public final List<String> getPrograms() {
        return this.programs;
    }

    /**
     * Stores the list without giving it to the spinner; setSpinnerItems does both.
     */
    public final void setPrograms(List<String> programs) {
        this.programs = programs;
    }

    public EditFrequentFlyerView(@NotNull Context context) {
        super(context);
        this.NAME_FORMAT = "%s %s";
        Intrinsics.checkParameterIsNotNull(context, "context");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.edit_frequent_flyer_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…t_flyer_view, this, true)");
        this.binding = (SpinnerEditTextBinding) inflated;
        // Placeholder text set on the spinner before any items are given to it.
        this.binding.spinner.setSpinnerText("-");
        // Both helpers keep this view and look up its current traveler on each event, so changing
        // the traveler later needs no re-registration.
        this.binding.spinner.setOnItemClickedListener(new FrequentFlyerProgramClickListener(this));
        this.binding.editText.addTextChangedListener(new FfNumberTextWatcher(this));
    }

    public EditFrequentFlyerView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        this.NAME_FORMAT = "%s %s";
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.edit_frequent_flyer_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…t_flyer_view, this, true)");
        this.binding = (SpinnerEditTextBinding) inflated;
        this.binding.spinner.setSpinnerText("-");
        this.binding.spinner.setOnItemClickedListener(new FrequentFlyerProgramClickListener(this));
        this.binding.editText.addTextChangedListener(new FfNumberTextWatcher(this));
    }

    public EditFrequentFlyerView(@NotNull Context context, @NotNull AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.NAME_FORMAT = "%s %s";
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.edit_frequent_flyer_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…t_flyer_view, this, true)");
        this.binding = (SpinnerEditTextBinding) inflated;
        this.binding.spinner.setSpinnerText("-");
        this.binding.spinner.setOnItemClickedListener(new FrequentFlyerProgramClickListener(this));
        this.binding.editText.addTextChangedListener(new FfNumberTextWatcher(this));
    }

    /**
     * Code constructor that also stores the callback; it is assigned after the helpers are
     * registered, but they read it only when an event arrives.
     */
    public EditFrequentFlyerView(@NotNull Context context, @NotNull CheckinCallback checkinCallback) {
        super(context);
        this.NAME_FORMAT = "%s %s";
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(checkinCallback, "onTravelerEditedListener");
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.edit_frequent_flyer_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…t_flyer_view, this, true)");
        this.binding = (SpinnerEditTextBinding) inflated;
        this.binding.spinner.setSpinnerText("-");
        this.binding.spinner.setOnItemClickedListener(new FrequentFlyerProgramClickListener(this));
        this.binding.editText.addTextChangedListener(new FfNumberTextWatcher(this));
        this.onTravelerEditedListener = checkinCallback;
    }

    @NotNull
    public final String getNAME_FORMAT() {
        return this.NAME_FORMAT;
    }

    /**
     * The same list is both stored for the program lookup and passed to the spinner.
     */
    public final void setSpinnerItems(@NotNull List<String> programs) {
        Intrinsics.checkParameterIsNotNull(programs, "programs");
        this.programs = programs;
        this.binding.spinner.setItems(programs);
    }

    /**
     * Shows the name, selects the matching program, then fills in the number, in that order.
     */
    public final void setFqtvTravelerInfoModel(@NotNull FqtvTravelerInfoModel traveler) {
        Intrinsics.checkParameterIsNotNull(traveler, "traveler");
        this.traveler = traveler;
        ScandinavianBlackTextView scandinavianBlackTextView = this.binding.nameText;
        Intrinsics.checkExpressionValueIsNotNull(scandinavianBlackTextView, "binding.name");
        String nameFormat = this.NAME_FORMAT;
        Object[] nameParts = new Object[]{traveler.getFirstName(), traveler.getLastName()};
        // For first name A and last name B the label reads "A B"; copyOf only duplicates the
        // two-element argument array.
        String format = String.format(nameFormat, Arrays.copyOf(nameParts, nameParts.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        scandinavianBlackTextView.setText(format);
        // With no stored list no selection is made, and the spinner keeps its current choice.
        List<String> list = this.programs;
        if (list != null) {
            int i = 0;
            for (Object next : list) {
                int nextIndex = i + 1;
                // Throws if the int counter has wrapped negative, which needs more than
                // Integer.MAX_VALUE items.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String program = (String) next;
                // Case-insensitive match; the loop does not stop at a hit, so with duplicate names
                // the last matching index stays selected.
                if (StringsKt.equals(program, traveler.getFfProgramName(), true)) {
                    this.binding.spinner.setSelection(i);
                }
                i = nextIndex;
            }
        }
        // Runs after this.traveler is assigned, so a text-change notification from here reaches
        // FfNumberTextWatcher with the new traveler already in place.
        this.binding.editText.setText(traveler.getFfNumber());
    }
}
