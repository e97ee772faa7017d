/*
 * A RelativeLayout that shows one passenger through data binding and turns taps on two of its
 * children into callbacks. setModel binds the passenger, then wires the status icon to
 * onPassengerAction and the first row to onPassengerClick. Both handlers read the passenger back
 * from the binding at click time and forward it to the stored PassengerClickListener. A listener
 * must therefore be set through setClickListener or setOnClickListener before the first tap.
 * Constructors only inflate, so no handlers exist until setModel runs.
 */
package se.ralnoro.android.views.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SeatPassengerBinding;
import se.ralnoro.android.models.seat.SeatLayout;

public final class PassengerLegendView extends RelativeLayout {
    /**
     * Set by each constructor; the getter throws if it is null.
     */
    public SeatPassengerBinding binding;
    /**
     * Stays null until one of the two setters runs; the click handlers reach it through
     * getClickListener, which throws on null.
     */
    public PassengerClickListener clickListener;

    /**
     * Callback for the two tappable parts of the legend: the status icon yields onPassengerAction
     * and the first row yields onPassengerClick.
     */
    public interface PassengerClickListener {
        void onPassengerAction(SeatLayout.Passenger passenger);

        void onPassengerClick(SeatLayout.Passenger passenger);
    }

    public final SeatPassengerBinding getBinding() {
        SeatPassengerBinding seatPassengerBinding = this.binding;
        if (seatPassengerBinding != null) {
            return seatPassengerBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(SeatPassengerBinding seatPassengerBinding) {
        Intrinsics.checkParameterIsNotNull(seatPassengerBinding, "<set-?>");
        this.binding = seatPassengerBinding;
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null, so a tap before any
     * listener is set ends in that exception.
     */
    public final PassengerClickListener getClickListener() {
        PassengerClickListener listener = this.clickListener;
        if (listener != null) {
            return listener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clickListener");
        throw null;
    }

    public final void setClickListener(PassengerClickListener passengerClickListener) {
        Intrinsics.checkParameterIsNotNull(passengerClickListener, "<set-?>");
        this.clickListener = passengerClickListener;
    }

    public PassengerLegendView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateBinding();
    }

    /**
     * A null attribute set is rejected after RelativeLayout has read it, so only the one-argument
     * constructor suits code without XML.
     */
    public PassengerLegendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public PassengerLegendView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public final void inflateBinding() {
        // The inflated root becomes a child of this view, and the cast requires the passenger
        // legend layout to produce the passenger binding class.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.passenger_legend_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…_legend_view, this, true)");
        this.binding = (SeatPassengerBinding) inflated;
    }

    public final void setModel(SeatLayout.Passenger passenger) {
        Intrinsics.checkParameterIsNotNull(passenger, "passenger");
        SeatPassengerBinding seatPassengerBinding = this.binding;
        if (seatPassengerBinding != null) {
            // Binding comes first because the handlers below read the passenger from the binding,
            // not from this parameter.
            seatPassengerBinding.setPassenger(passenger);
            SeatPassengerBinding seatPassengerBinding2 = this.binding;
            if (seatPassengerBinding2 != null) {
                // Setting a new View listener replaces any left by an earlier setModel, so
                // repeated calls never stack handlers.
                seatPassengerBinding2.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Reading the passenger at click time means a later setModel changes what
                        // is delivered without rewiring; a null bound passenger turns the tap into
                        // a no-op.
                        SeatLayout.Passenger boundPassenger = PassengerLegendView.this.getBinding().getPassenger();
                        if (boundPassenger != null) {
                            PassengerClickListener listener = PassengerLegendView.this.getClickListener();
                            Intrinsics.checkExpressionValueIsNotNull(boundPassenger, "passenger");
                            listener.onPassengerAction(boundPassenger);
                        }
                    }
                });
                SeatPassengerBinding seatPassengerBinding3 = this.binding;
                if (seatPassengerBinding3 != null) {
                    seatPassengerBinding3.firstRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Same lookup as the icon handler, but this one reports the tap as a
                            // plain click on the passenger.
                            SeatLayout.Passenger boundPassenger = PassengerLegendView.this.getBinding().getPassenger();
                            if (boundPassenger != null) {
                                PassengerClickListener listener = PassengerLegendView.this.getClickListener();
                                Intrinsics.checkExpressionValueIsNotNull(boundPassenger, "passenger");
                                listener.onPassengerClick(boundPassenger);
                            }
                        }
                    });
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * An overload of View.setOnClickListener that takes this view's own listener type; it fills
     * the same field as setClickListener and leaves the children's View listeners untouched.
     */
    public final void setOnClickListener(PassengerClickListener passengerClickListener) {
        Intrinsics.checkParameterIsNotNull(passengerClickListener, "onClick");
        this.clickListener = passengerClickListener;
    }
}
