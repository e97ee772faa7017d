/*
 * Exposes the booking-confirmation screen: a root scroll view, booking info, alert and reference
 * views, a seat row with title, text and arrow, a price row, and outbound, inbound, traveler and
 * travel-extras sections. Each of the four sections pairs a LinearLayout container with a nested
 * SimpleHeaderDescriptionBinding header, which the constructor registers as a contained binding.
 * Static inflate overloads build it from R.layout.fragment_tp_booking_confirm.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.booking.PriceRowView;

public abstract class TpBookingConfirmBinding extends ViewDataBinding {
    public final LinearLayout travelExtrasContainer;
    /**
     * This is a nested binding, not a view: reach its views through its own fields and its root
     * through getRoot().
     */
    public final SimpleHeaderDescriptionBinding travelExtrasHeader;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView bookingInfo;
    public final RelativeLayout bookingReferenceWrapper;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView confirmationAlertText;
    public final LinearLayout inboundContainer;
    public final SimpleHeaderDescriptionBinding inboundHeader;
    public final LinearLayout outboundContainer;
    public final SimpleHeaderDescriptionBinding outboundHeader;
    public final SimpleHeaderDescriptionBinding travelersHeader;
    public final TextView pnrText;
    public final PriceRowView priceRow;
    public final ScrollView rootScrollView;
    public final ImageView seatArrow;
    public final TextView seatText;
    public final se.ralnoro.android.views.generic.ScandinavianBlackTextView seatTitle;
    public final RelativeLayout seatWrapper;
    public final LinearLayout travelExtras;
    public final LinearLayout travelersContainer;
    public final LinearLayout travelerNames;

    /**
     * Arguments are assigned in declaration order, and several share a type (four header bindings,
     * six LinearLayouts, two RelativeLayouts), so a swapped pair compiles yet binds the wrong
     * view.
     */
    protected TpBookingConfirmBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final LinearLayout travelExtrasContainer, final SimpleHeaderDescriptionBinding travelExtrasHeader, final se.ralnoro.android.views.generic.ScandinavianBoldTextView bookingInfo, final RelativeLayout bookingReferenceWrapper, final se.ralnoro.android.views.generic.ScandinavianBoldTextView confirmationAlertText, final LinearLayout inboundContainer, final SimpleHeaderDescriptionBinding inboundHeader, final LinearLayout outboundContainer, final SimpleHeaderDescriptionBinding outboundHeader, final SimpleHeaderDescriptionBinding travelersHeader, final TextView pnrText, final PriceRowView priceRow, final ScrollView rootScrollView, final ImageView seatArrow, final TextView seatText, final se.ralnoro.android.views.generic.ScandinavianBlackTextView seatTitle, final RelativeLayout seatWrapper, final LinearLayout travelExtras, final LinearLayout travelersContainer, final LinearLayout travelerNames) {
        super(_bindingComponent, _root, _localFieldCount);
        this.travelExtrasContainer = travelExtrasContainer;
        this.travelExtrasHeader = travelExtrasHeader;
        // Makes this binding the container of the header's binding, so a rebind the child requests
        // is routed through this parent's rebind rather than run on its own. Each of the four
        // headers is registered right after it is assigned.
        setContainedBinding(this.travelExtrasHeader);
        this.bookingInfo = bookingInfo;
        this.bookingReferenceWrapper = bookingReferenceWrapper;
        this.confirmationAlertText = confirmationAlertText;
        this.inboundContainer = inboundContainer;
        this.inboundHeader = inboundHeader;
        setContainedBinding(this.inboundHeader);
        this.outboundContainer = outboundContainer;
        this.outboundHeader = outboundHeader;
        setContainedBinding(this.outboundHeader);
        this.travelersHeader = travelersHeader;
        setContainedBinding(this.travelersHeader);
        this.pnrText = pnrText;
        this.priceRow = priceRow;
        this.rootScrollView = rootScrollView;
        this.seatArrow = seatArrow;
        this.seatText = seatText;
        this.seatTitle = seatTitle;
        this.seatWrapper = seatWrapper;
        this.travelExtras = travelExtras;
        this.travelersContainer = travelersContainer;
        this.travelerNames = travelerNames;
    }

    public static TpBookingConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TpBookingConfirmBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // The root is inflated with no parent and left unattached, so the caller adds getRoot() to
        // a container. The one-argument overload uses the library's default component.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_tp_booking_confirm, null, false, bindingComponent);
    }

}
