/*
 * Builds seat-map views, with one createView overload per SeatLayout element kind, all sharing the
 * Context and seat click listener held by the factory. Seats receive the shared listener,
 * passenger legends receive a listener passed in each call, and the other element kinds get only
 * their model or a few values copied from it. Each overload reads the fields at call time.
 * Changing the context or listener therefore affects only views created afterwards.
 */
package se.ralnoro.android.models.seat;

import android.content.Context;

import se.ralnoro.android.views.seat.AisleLinearView;
import se.ralnoro.android.views.seat.AisleView;
import se.ralnoro.android.views.seat.ColumnIndicatorView;
import se.ralnoro.android.views.seat.ExitView;
import se.ralnoro.android.views.seat.PassengerLegendView;
import se.ralnoro.android.views.seat.SeatView;
import se.ralnoro.android.views.seat.WallView;

public final class SeatMapFactory {
    private Context context;
    private SeatView.SeatClickListener onSeatMapClickListener;

    public SeatMapFactory(Context context, SeatView.SeatClickListener onSeatMapClickListener) {
        this.context = context;
        this.onSeatMapClickListener = onSeatMapClickListener;
    }

    public final Context getContext() {
        return this.context;
    }

    public final SeatView.SeatClickListener getOnSeatMapClickListener() {
        return this.onSeatMapClickListener;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setOnSeatMapClickListener(SeatView.SeatClickListener onSeatMapClickListener) {
        this.onSeatMapClickListener = onSeatMapClickListener;
    }

    /**
     * Seats are the only element kind wired to the shared onSeatMapClickListener. If that listener
     * is null, the view is given null.
     */
    public final SeatView createView(SeatLayout.Seat seat) {
        SeatView view = new SeatView(this.context);
        view.setModel(seat);
        view.setSeatClickListener(this.onSeatMapClickListener);
        return view;
    }

    public final AisleLinearView createView(SeatLayout.WC wc) {
        // Every WC becomes the same AisleLinearView, built with the fixed arguments null, 0, 6 and
        // null.
        return new AisleLinearView(this.context, null, 0, 6, null);
    }

    public final ColumnIndicatorView createView(SeatLayout.ColumnIndicator columnIndicator) {
        ColumnIndicatorView view = new ColumnIndicatorView(this.context);
        view.setModel(columnIndicator);
        return view;
    }

    /**
     * Only the aisle's number is copied into the view.
     */
    public final AisleView createView(SeatLayout.Aisle aisle) {
        AisleView view = new AisleView(this.context);
        view.setNumber(aisle.getNumber());
        return view;
    }

    /**
     * Copies the wall's exit and business values into the view; nothing else from the wall is
     * used.
     */
    public final WallView createView(SeatLayout.Wall wall) {
        WallView view = new WallView(this.context);
        view.setExit(wall.getExit());
        view.setBusiness(wall.getBusiness());
        return view;
    }

    public final ExitView createView(SeatLayout.Exit exit) {
        return new ExitView(this.context);
    }

    /**
     * Passenger legends take the listener passed with each call rather than the factory's seat
     * listener.
     */
    public final PassengerLegendView createView(SeatLayout.Passenger traveller, PassengerLegendView.PassengerClickListener clickListener) {
        PassengerLegendView view = new PassengerLegendView(this.context);
        view.setModel(traveller);
        view.setOnClickListener(clickListener);
        return view;
    }
}
