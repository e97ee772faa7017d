/*
 * Holds the state that summary-row bindings share: the constructor passes its arguments to
 * ViewDataBinding and keeps titleText as a public field, and subclasses implement setSummaryState.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.checkin.traveler.TravelerInputState;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class CheckinTravelerSummaryBindingBase extends ViewDataBinding  {

    public final ScandinavianBoldTextView titleText;
    /**
     * TravelerInputState assigned by setSummaryState and read during the binding pass; null until
     * set.
     */
    protected TravelerInputState mModel;

    protected CheckinTravelerSummaryBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ScandinavianBoldTextView titleText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
    }
    public abstract void setSummaryState(TravelerInputState SummaryState);

}
