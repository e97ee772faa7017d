/*
 * Holds the views of a booking-details screen: a loading card, a scroll view, a status text, an
 * action button, the legs and passengers views, a special-travel-info view and a card view. It
 * also holds the binding of an included header layout. It declares no bound variables or setters.
 * A subclass finds each view and passes it in through the constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.bookingdetails.BookingDetailsLegsContainerView;
import se.ralnoro.android.views.bookingdetails.BookingDetailsPassengersView;
import se.ralnoro.android.views.bookingdetails.SpecialTravelInfoView;
import se.ralnoro.android.views.generic.SimpleLoadingCardView;
import se.ralnoro.android.views.ui.SimpleCardView;
import se.ralnoro.android.views.widgets.TextWidget;

public abstract class BookingDetailsBaseBinding extends ViewDataBinding {
    public final Button actionButton;
    public final SimpleCardView cardView;
    public final BaseLoadingPassengerBinding header;
    public final BookingDetailsLegsContainerView legsContainer;
    public final SimpleLoadingCardView loadingCard;
    public final BookingDetailsPassengersView passengersView;
    public final ScrollView scrollView;
    public final TextWidget statusText;
    public final SpecialTravelInfoView specialTravelInfoView;
    /**
     * The parameter order differs from the field order, so subclasses must pass the views exactly
     * as listed here. setContainedBinding links the header's own binding to this one as its
     * container, and it runs right after header is assigned.
     */
    protected BookingDetailsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, SimpleLoadingCardView loadingCard, ScrollView scrollView, BaseLoadingPassengerBinding header, TextWidget statusText, Button actionButton, BookingDetailsLegsContainerView legsContainer, BookingDetailsPassengersView passengersView, SpecialTravelInfoView specialTravelInfoView, SimpleCardView cardView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingCard = loadingCard;
        this.scrollView = scrollView;
        this.header = header;
        setContainedBinding(this.header);
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.legsContainer = legsContainer;
        this.passengersView = passengersView;
        this.specialTravelInfoView = specialTravelInfoView;
        this.cardView = cardView;
    }

}
