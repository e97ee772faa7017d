/*
 * Exposes the four text views of one flight event row: actual and scheduled time, event
 * description and location description. FlightEventEntryBinding casts them from its bindings array
 * and passes them to the protected constructor, which stores each as a public final field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFlightEventEntryBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView actualTimeText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView eventDescriptionText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView locationDescriptionText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView scheduledTimeText;

    /**
     * Parameter order is alphabetical by field name; the subclass passes slots 1, 3, 4 and 2 in
     * that order, so changing the order here means changing those casts too.
     */
    protected BaseFlightEventEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView actualTimeText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView eventDescriptionText
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView locationDescriptionText
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView scheduledTimeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actualTimeText = actualTimeText;
        this.eventDescriptionText = eventDescriptionText;
        this.locationDescriptionText = locationDescriptionText;
        this.scheduledTimeText = scheduledTimeText;
    }
}
