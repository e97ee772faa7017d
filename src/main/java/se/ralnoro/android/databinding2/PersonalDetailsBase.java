/*
 * Abstract binding for a personal details form. It holds a title, a mandatory text, a full name
 * text, a container LinearLayout and a continue button, all passed in by the subclass constructor.
 * The observable field count is passed through to ViewDataBinding. The class has no variables and
 * no model field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class PersonalDetailsBase extends ViewDataBinding {
    public final LinearLayout container;
    public final SASBlueButton continueButton;
    public final ScandinavianBoldTextView fullName;
    public final ScandinavianRegularTextView mandatory;
    public final ScandinavianBlackTextView title;

    protected PersonalDetailsBase(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout container, SASBlueButton continueButton, ScandinavianBoldTextView fullName, ScandinavianRegularTextView mandatory, ScandinavianBlackTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.continueButton = continueButton;
        this.fullName = fullName;
        this.mandatory = mandatory;
        this.title = title;
    }
}
