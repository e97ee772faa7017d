/*
 * Holds the views of a booking-segment screen: a segmented control with outbound and inbound
 * calendar buttons, a bound-info view and an ancillaries container. It has no bound variables. A
 * subclass finds the views and fills these final fields once through the constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.ancillaries.views.AncillaryBoundInfoView;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;

public abstract class BookingSegmentBaseBinding extends ViewDataBinding {
    public final ConstraintLayout ancillariesContainer;
    public final AncillaryBoundInfoView boundInfo;
    public final CalendarSegmentButton inboundButton;
    public final CalendarSegmentButton outboundButton;
    public final LinearLayout segmentedControl;
    /**
     * inboundButton and outboundButton share a type, so passing them in swapped order still
     * compiles but wires each field to the other button.
     */
    protected BookingSegmentBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ConstraintLayout ancillariesContainer, AncillaryBoundInfoView boundInfo, CalendarSegmentButton inboundButton, CalendarSegmentButton outboundButton, LinearLayout segmentedControl) {
        super(bindingComponent, root, localFieldCount);
        this.ancillariesContainer = ancillariesContainer;
        this.boundInfo = boundInfo;
        this.inboundButton = inboundButton;
        this.outboundButton = outboundButton;
        this.segmentedControl = segmentedControl;
    }

}
