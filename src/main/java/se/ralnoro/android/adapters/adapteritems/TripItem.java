/*
 * Row showing one booking through a TripWidget. initView finds the widget and hands it the item's
 * listener. bindView pushes the booking and trip index on each bind.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.views.widgets.TripWidget;

public class TripItem extends TypedAdapterItem {

    private class TripHolder {
        TripWidget widget;
    }

    private final Booking booking;
    private final int tripIndex;

    public TripItem(Booking trip, int index, ListAdapterType type) {
        super(R.layout.trip_widget_item, type);
        this.booking = trip;
        this.tripIndex = index;
    }

    @Override
    public void bindView(View row) {
        TripHolder tripHolder = (TripHolder) row.getTag();
        tripHolder.widget.updateBooking(booking, tripIndex);
    }

    @Override
    public void initView(View row) {
        TripHolder tripHolder = new TripHolder();
        tripHolder.widget = row.findViewById(R.id.trip_widget);
        // Captures the listener value at init time. A listener set later is not seen by this
        // widget, and a recycled row keeps the widget's first listener.
        tripHolder.widget.setFragmentListener(listener);
        row.setTag(tripHolder);
    }
}
