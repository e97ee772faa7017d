/*
 * Shows one bound of a booking: a date line that includes the day name, then one inflated leg row
 * for each leg. The layout binding is created in every constructor, so setModel can be called as
 * soon as the view exists, and each call rebuilds the leg rows from scratch.
 */
package se.ralnoro.android.views.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import se.ralnoro.android.databinding2.BoundFlightLayoutBinding;
import se.ralnoro.android.databinding2.LegInfoBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.models.booking.UnLeg;

public class BoundFlightsView extends LinearLayout {

    private BoundFlightLayoutBinding binding;

    public BoundFlightsView(Context context) {
        super(context);
        initBinding();
    }

    public BoundFlightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public BoundFlightsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = BoundFlightLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Repeated calls replace rows rather than append them, because the leg container is emptied
     * before new rows are added. An empty leg list leaves only the date line.
     */
    public void setModel(BookingStateModel.FlightInfo flightInfo) {

        binding.setFlightInfo(DateUtils.formatDateWithDayName(flightInfo.getDate(), getContext()));
        binding.legInfoContainer.removeAllViews();

        for (UnLeg leg : flightInfo.getLegs()) {
            // Each row is inflated without a parent and then attached to the leg container by the
            // addView below.
            LegInfoBinding inflate = LegInfoBinding.inflate(LayoutInflater.from(getContext()));
            inflate.setLeg(leg);
            binding.legInfoContainer.addView(inflate.getRoot());
        }

    }
}
