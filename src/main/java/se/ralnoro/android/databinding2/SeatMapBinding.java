/*
 * Exposes the seat map screen's view pager, the outbound and inbound segment buttons and the
 * linear layout holding them. Static inflate overloads build it from R.layout.fragment_seat_map.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public abstract class SeatMapBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.calendar.CalendarSegmentButton inboundButton;
    public final se.ralnoro.android.views.ViewPagerNonSwipapable mainPager;
    public final se.ralnoro.android.views.calendar.CalendarSegmentButton outboundButton;
    public final LinearLayout segmentedControl;

    /**
     * The inbound and outbound buttons share a type, so swapping them in a call compiles but wires
     * each field to the other button.
     */
    protected SeatMapBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final se.ralnoro.android.views.calendar.CalendarSegmentButton inboundButton, final se.ralnoro.android.views.ViewPagerNonSwipapable mainPager, final se.ralnoro.android.views.calendar.CalendarSegmentButton outboundButton, final LinearLayout segmentedControl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inboundButton = inboundButton;
        this.mainPager = mainPager;
        this.outboundButton = outboundButton;
        this.segmentedControl = segmentedControl;
    }

    public static SeatMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SeatMapBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // The root is inflated without a parent and left unattached, so the caller adds getRoot()
        // to its container. The one-argument overload uses the default binding component.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_seat_map, null, false, bindingComponent);
    }

}
