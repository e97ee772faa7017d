/*
 * Holds four views of a frequent-flyer entry row: an input layout, a text input, a spinner and the
 * spinner's title. It also holds the bound FrequentFlyerProgramViewModel. The subclass supplies
 * the views through the constructor and implements setViewModel, which is where the observable
 * view model gets attached and the rebind is triggered.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class FrequentFlyerBinding extends ViewDataBinding {
    @NonNull
    public final EditTextInputLayout fqtvLayout;
    @NonNull
    public final ScandinavianRegularTextInputEditText numberInput;
    @NonNull
    public final SasSpinner spinner;
    @NonNull
    public final ScandinavianRegularTextView spinnerTitle;
    /**
     * Set only through setViewModel in the subclass. It may be null, in which case the views get
     * default values.
     */
    @Bindable
    protected FrequentFlyerProgramViewModel mViewModel;

    protected FrequentFlyerBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                   EditTextInputLayout fqtvLayout,
                                   ScandinavianRegularTextInputEditText numberInput, SasSpinner spinner,
                                   ScandinavianRegularTextView spinnerTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fqtvLayout = fqtvLayout;
        this.numberInput = numberInput;
        this.spinner = spinner;
        this.spinnerTitle = spinnerTitle;
    }

    /**
     * Implementations must store the model, mark it dirty and schedule a rebind. A null argument
     * is allowed.
     */
    public abstract void setViewModel(@Nullable FrequentFlyerProgramViewModel viewModel);
}
