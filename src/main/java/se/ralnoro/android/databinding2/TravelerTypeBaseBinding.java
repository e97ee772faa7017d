/*
 * Base binding for the traveler-type row that holds two styled text views, the count and the type
 * label. A subclass locates them and passes them in, and the constructor stores them after calling
 * the ViewDataBinding constructor; the class carries no variables.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class TravelerTypeBaseBinding extends ViewDataBinding {

    public final ScandinavianRegularTextView travelerCount;
    public final ScandinavianBlackTextView travelerTypeText;

    /**
     * localFieldCount is the local field count passed to ViewDataBinding. Both views are located by the
     * subclass.
     */
    protected TravelerTypeBaseBinding(DataBindingComponent component, View view, int localFieldCount, ScandinavianRegularTextView travelerCount, ScandinavianBlackTextView travelerTypeText) {
        super(component, view, localFieldCount);
        this.travelerCount = travelerCount;
        this.travelerTypeText = travelerTypeText;
    }
}
