/*
 * Holds final references to five views of one layout: a TextView, a bold text view, two regular
 * text views and a LinearLayout. A subclass constructor passes them in. There is no bindable
 * variable, so callers read and change these views directly through the public fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class DateOfBirthBinding extends ViewDataBinding {
    @NonNull
    public final TextView dateTitle;
    @NonNull
    public final ScandinavianBoldTextView dateOfBirthButton;
    @NonNull
    public final ScandinavianRegularTextView dateErrorText;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final ScandinavianRegularTextView mandatoryText;

    /**
     * The views arrive already found in the inflated layout. _localFieldCount tells the
     * ViewDataBinding superclass how many observable slots to reserve; the subclass shown passes
     * zero.
     */
    protected DateOfBirthBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                 TextView dateTitle, ScandinavianBoldTextView dateOfBirthButton,
                                 ScandinavianRegularTextView dateErrorText, LinearLayout layout,
                                 ScandinavianRegularTextView mandatoryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateTitle = dateTitle;
        this.dateOfBirthButton = dateOfBirthButton;
        this.dateErrorText = dateErrorText;
        this.layout = layout;
        this.mandatoryText = mandatoryText;
    }
}
