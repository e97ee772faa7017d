/*
 * Declares the binding for a two-button segment layout. It exposes the two CalendarSegmentButton
 * views and their LinearLayout container as final fields, and holds the two label strings that a
 * subclass writes into the buttons. The constructor only stores the views passed to it; setting a
 * label and redrawing are left to the subclass's setFirstLabel and setSecondLabel.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.calendar.CalendarSegmentButton;

public abstract class CalendarSegmentBinding extends ViewDataBinding {
    @NonNull
    public final CalendarSegmentButton firstSegmentButton;
    @NonNull
    public final CalendarSegmentButton secondSegmentButton;
    @NonNull
    public final LinearLayout segmentContainer;
    /**
     * Label for the first button; setFirstLabel stores it and the subclass reads it back when
     * bindings run.
     */
    protected String firstLabel;
    protected String secondLabel;

    protected CalendarSegmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CalendarSegmentButton firstSegmentButton, CalendarSegmentButton secondSegmentButton, LinearLayout segmentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.firstSegmentButton = firstSegmentButton;
        this.secondSegmentButton = secondSegmentButton;
        this.segmentContainer = segmentContainer;
    }

    public abstract void setFirstLabel(@Nullable String firstLabel);

    public abstract void setSecondLabel(@Nullable String secondLabel);
}
