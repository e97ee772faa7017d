/*
 * Holds the views and model that checkbox-row bindings share: the constructor passes the binding
 * component, root and local-field count to ViewDataBinding and keeps three views as public fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.checkin.traveler.TravelerFormState;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class CheckinCheckboxRowBindingBase extends ViewDataBinding  {

    public final CheckBox checkBox;
    public final LinearLayout container;
    public final ScandinavianBlackTextView titleText;
    /**
     * Current TravelerFormState, assigned by the subclass's setCheckboxState and read during its
     * binding pass; null until set.
     */
    protected TravelerFormState mModel;

    protected CheckinCheckboxRowBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , CheckBox checkBox
        , LinearLayout container
        , ScandinavianBlackTextView titleText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.checkBox = checkBox;
        this.container = container;
        this.titleText = titleText;
    }
    public abstract void setCheckboxState(TravelerFormState CheckboxState);

}
