/*
 * Abstract binding for a country and language settings screen. It holds the spinner container, the
 * language spinner and the save button passed in by the subclass, along with a protected
 * EurobonusConciergeModel that the subclass setter assigns. Nothing in this class reads the model.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.eurobonus.EurobonusConciergeModel;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.SasSpinner;

public abstract class CountrySettingsBase extends ViewDataBinding {
    public final LinearLayout countrySpinnerContainer;
    public final SasSpinner languageSpinner;
    public final SASBlueButton saveButton;
    /**
     * Null until setConciergeModel, or setVariable with id 4, stores a value.
     */
    protected EurobonusConciergeModel conciergeModel;

    protected CountrySettingsBase(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout countrySpinnerContainer, SasSpinner languageSpinner, SASBlueButton saveButton) {
        super(bindingComponent, root, localFieldCount);
        this.countrySpinnerContainer = countrySpinnerContainer;
        this.languageSpinner = languageSpinner;
        this.saveButton = saveButton;
    }
}
