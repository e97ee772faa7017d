/*
 * Two-button toggle between round trip and one way, inflated from calendar_fragment_header_view. A
 * click selects its own button, deselects the other, and then notifies the TripTypeListener.
 * setHasReturnTrip sets the same selection state without notifying anyone.
 */
package se.ralnoro.android.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import se.ralnoro.android.R;

public class CalendarFragmentHeaderView extends LinearLayout {
    private TripTypeListener listener;
    private Button roundTripButton;
    private Button oneWayButton;

    public CalendarFragmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run after this inflate, because it looks up the two buttons among the inflated
        // children.
        inflate(this.getContext(), R.layout.calendar_fragment_header_view, this);
        init();
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it stores the trip
     * listener and leaves the view's own click handling untouched.
     */
    public void setOnClickListener(TripTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps exactly one button selected; true selects round trip.
     */
    public void setHasReturnTrip(boolean hasReturnTrip) {
        roundTripButton.setSelected(hasReturnTrip);
        oneWayButton.setSelected(!hasReturnTrip);
    }

    private void init() {
        // RoundTrip
        roundTripButton = findViewById(R.id.round_trip_button);
        roundTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneWayButton.setSelected(false);
                roundTripButton.setSelected(true);

                // With no listener set, a click still changes the selection.
                if (listener != null) {
                    listener.onRoundTripSelected();
                }
            }
        });

        // One-way
        oneWayButton = findViewById(R.id.one_way_button);
        oneWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundTripButton.setSelected(false);
                oneWayButton.setSelected(true);

                if (listener != null) {
                    listener.onOneWaySelected();
                }
            }
        });
    }

    public interface TripTypeListener {
        void onRoundTripSelected();

        void onOneWaySelected();
    }
}
