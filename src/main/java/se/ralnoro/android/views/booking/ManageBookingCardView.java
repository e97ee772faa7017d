/*
 * Summarises a booking on a card. It hands the whole state model to the data-bound layout, then
 * stacks one BoundFlightsView for each bound that is present in its flight container. The cancel
 * and rebook actions are exposed only as click-listener setters, so the caller decides what they
 * do.
 */
package se.ralnoro.android.views.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import se.ralnoro.android.databinding2.BaseManageBookingCardBinding;
import se.ralnoro.android.models.booking.BookingStateModel;

public class ManageBookingCardView extends RelativeLayout {
    private BaseManageBookingCardBinding binding;

    public ManageBookingCardView(Context context) {
        super(context);
        initBinding();
    }

    public ManageBookingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public ManageBookingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = BaseManageBookingCardBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setModel(BookingStateModel model) {
        binding.setBookingState(model);
        setFlightInfo(model);
    }

    /**
     * Outbound is added before inbound, so it always appears first. A null bound is skipped, and
     * if both are null the container stays empty. Clearing the container first keeps repeated
     * setModel calls from stacking duplicate bounds.
     */
    private void setFlightInfo(BookingStateModel model) {
        binding.container.removeAllViews();

        BookingStateModel.FlightInfo inboundInfo = model.getInboundInfo();
        BookingStateModel.FlightInfo outboundInfo = model.getOutboundInfo();

        if (outboundInfo != null) {
            BoundFlightsView boundFlightsView = new BoundFlightsView(getContext());
            boundFlightsView.setModel(outboundInfo);
            binding.container.addView(boundFlightsView);
        }

        if (inboundInfo != null) {
            BoundFlightsView boundFlightsView = new BoundFlightsView(getContext());
            boundFlightsView.setModel(inboundInfo);
            binding.container.addView(boundFlightsView);
        }

    }

    /**
     * Cancel is wired to the layout's plain button view, while rebook goes to actionButton. Both
     * setters work at any time after construction, because the binding exists by then.
     */
    public void setCancelButtonClickListener(View.OnClickListener onClickListener) {
        binding.button.setOnClickListener(onClickListener);
    }

    public void setRebookButtonClickListener(View.OnClickListener onClickListener) {
        binding.actionButton.setOnClickListener(onClickListener);
    }
}
