/*
 * Holds the views of a consent form: a checkbox, containers for fields and info, a mandatory
 * marker, a message text and a title. It has no bound variables. A subclass finds the six views
 * and fills these final fields once through the constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ConsentFormBaseBinding extends ViewDataBinding {
    public final CheckBox checkbox;
    public final LinearLayout fieldsContainer;
    public final LinearLayout infoContainer;
    public final ScandinavianRegularTextView mandatory;
    public final ScandinavianRegularTextView message;
    public final ScandinavianBlackTextView title;
    /**
     * mandatory and message are both ScandinavianRegularTextView, and fieldsContainer and
     * infoContainer are both LinearLayout; a swap still compiles but binds the wrong view, so
     * subclasses must keep this order.
     */
    protected ConsentFormBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CheckBox checkbox, LinearLayout fieldsContainer, LinearLayout infoContainer, ScandinavianRegularTextView mandatory, ScandinavianRegularTextView message, ScandinavianBlackTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.checkbox = checkbox;
        this.fieldsContainer = fieldsContainer;
        this.infoContainer = infoContainer;
        this.mandatory = mandatory;
        this.message = message;
        this.title = title;
    }

}
