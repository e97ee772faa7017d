/*
 * Exposes the visa-details views as public final fields: the constructor forwards the binding
 * component, root and field count to ViewDataBinding, then stores the root, two checkboxes, two
 * text views and a LinearLayout.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class VisaDetailsBindingBase extends ViewDataBinding  {

    public final LinearLayout rootLayout;
    public final CheckBox visaNoCheckBox;
    public final CheckBox visaYesCheckBox;
    public final ScandinavianBoldTextView datePicker;
    public final ScandinavianBoldTextView destinationText;
    public final LinearLayout expiryDatePicker;

    protected VisaDetailsBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout rootLayout
        , CheckBox visaNoCheckBox
        , CheckBox visaYesCheckBox
        , ScandinavianBoldTextView datePicker
        , ScandinavianBoldTextView destinationText
        , LinearLayout expiryDatePicker
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.visaNoCheckBox = visaNoCheckBox;
        this.visaYesCheckBox = visaYesCheckBox;
        this.datePicker = datePicker;
        this.destinationText = destinationText;
        this.expiryDatePicker = expiryDatePicker;
    }

}
