/*
 * Abstract binding for the credit card edit screen. It holds the card image, number and title, the
 * default-card switch, the accept and delete buttons, and three TextInputBinding instances for
 * included input fields. The constructor registers each included binding as contained, so this
 * parent drives its rebinds. The static inflate methods build the binding from
 * R.layout.fragment_edit_credit_card with no parent, and use the default component when none is
 * given.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class EditCreditCardBase extends ViewDataBinding {
    public final SASBlueButton acceptButton;
    public final ImageView cardImage;
    public final ScandinavianRegularTextView cardNumber;
    public final Switch defaultCardCheckBox;
    public final Button deleteCardButton;
    public final TextInputBinding secondInputField;
    public final TextInputBinding firstInputField;
    public final TextInputBinding thirdInputField;
    public final ScandinavianRegularTextView title;

    protected EditCreditCardBase(DataBindingComponent bindingComponent, View root, int localFieldCount, SASBlueButton acceptButton, ImageView cardImage, ScandinavianRegularTextView cardNumber, Switch defaultCardCheckBox, Button deleteCardButton, TextInputBinding secondInputField, TextInputBinding firstInputField, TextInputBinding thirdInputField, ScandinavianRegularTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.cardImage = cardImage;
        this.cardNumber = cardNumber;
        this.defaultCardCheckBox = defaultCardCheckBox;
        this.deleteCardButton = deleteCardButton;
        this.secondInputField = secondInputField;
        // Each included binding is registered right after it is stored. This links it to this
        // parent, and the subclass then invalidates and executes the included bindings from its
        // own methods.
        setContainedBinding(this.secondInputField);
        this.firstInputField = firstInputField;
        setContainedBinding(this.firstInputField);
        this.thirdInputField = thirdInputField;
        setContainedBinding(this.thirdInputField);
        this.title = title;
    }

    public static EditCreditCardBase inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static EditCreditCardBase inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent and false for attach mean the caller must add the returned root to a view
        // tree itself. The cast holds only if that layout is bound to a subclass of this type.
        return (EditCreditCardBase) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_credit_card, null, false, bindingComponent);
    }
}
