/*
 * Holds an accept button and an information text view as final fields for a dialog layout,
 * assigned once in the constructor from views a subclass resolves.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class InformationDialogBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.generic.SASBlueButton buttonAccept;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView information;

    /**
     * The button comes before the text view here, the reverse of their slot order in the
     * implementation.
     */
    protected InformationDialogBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final se.ralnoro.android.views.generic.SASBlueButton buttonAccept, final se.ralnoro.android.views.generic.ScandinavianRegularTextView information) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonAccept = buttonAccept;
        this.information = information;
    }

}
