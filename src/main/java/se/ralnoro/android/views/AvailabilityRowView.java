/*
 * Abstract row for one flight in an availability list: it inflates a shared layout, shows
 * departure and arrival times plus a styled duration with the stop count, and lets subclasses fill
 * the flight info and fare areas. Subclasses build fare buttons through createFareButton, which
 * dims them when a fare is already selected. findCheapestFare picks a default fare among bookable,
 * combinable fares. setFlight clears and redraws the row, so one instance can be rebound.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;

public abstract class AvailabilityRowView extends LinearLayout {

    /**
     * Callback for a fare chosen on a flight; only the constructor that takes a listener stores
     * one.
     */
    public interface FareSelectionListener {
        void onFareSelected(FlightModel flight, FareModel fare);
    }

    /**
     * This and the following view fields are looked up once in initViews; subclasses fill
     * flightInfo and fareButtons.
     */
    protected LinearLayout fareButtons;
    protected TextView timeView;
    protected FareSelectionListener listener;
    protected LinearLayout flightInfo;
    protected ImageView expandArrow;
    protected TextView durationText;

    public AvailabilityRowView(Context context) {
        super(context);
        initViews();
    }

    public AvailabilityRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AvailabilityRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public AvailabilityRowView(Context context, FareSelectionListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * Every constructor calls this, so the child views exist before setFlight or any subclass
     * method uses them.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.availability_row_view_layout, this);

        this.expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        this.flightInfo = (LinearLayout) findViewById(R.id.flight_info);
        this.fareButtons = (LinearLayout) findViewById(R.id.fare_buttons);
        this.timeView = (TextView) findViewById(R.id.time_view);
        this.durationText = (TextView) findViewById(R.id.duration_text);
    }

    public void setFlight(FlightModel flight, boolean selectedFlight,
                                     FlightSelectModel oldFlightSelect, FlightSelectModel selectedFlightSelect, boolean hasSelectedFare) {
        // Both containers are emptied before redrawing, so rebinding a reused row does not stack
        // old stops or fare buttons.
        flightInfo.removeAllViews();
        fareButtons.removeAllViews();

        timeView.setText(flight.getOutTime() + " - " + flight.getInTime());

        String flightLengthText = getResources().getString(R.string.duration) + ":";

        String flightTime = flight.getFlightTime();
        // A flight with three legs gives two stops and appends the plural stops text to the
        // duration; one leg gives zero and no suffix.
        int stops = flight.getLegs().size() - 1;
        if (stops>0)
            flightTime += " " + getResources().getQuantityString(R.plurals.stops,stops,stops);
        // The duration label and the flight time are combined into one span, with the value drawn
        // in a bold Scandinavian font in the medium blue color.
        Spannable styledText = TypefaceHelper.buildStyledText(getContext(), flightLengthText, flightTime,
                TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, ContextCompat.getColor(getContext(), R.color.blue_medium_sas));
        durationText.setText(styledText);

        addSelection(flight, selectedFlight, oldFlightSelect, selectedFlightSelect);

        // Only the selected flight shows stop details; other rows get the expand-arrow background
        // instead.
        if (selectedFlight) {
            addStopDetails(flight, stops);
        } else {
                expandArrow.setBackgroundResource(R.drawable.expand_arrow);
        }
    }

    protected abstract void addStopDetails(FlightModel flight, int stops);

    protected abstract void addSelection(FlightModel flight, boolean selectedFlight,
                                         FlightSelectModel oldFlightSelect, FlightSelectModel selectedFlightSelect);

    protected abstract void addFares(FlightModel flight, FareModel selectedFare,
                                    FlightSelectModel oldFlightSelect, FlightSelectModel selectedFlightSelect);

    /**
     * The button is inflated into a fresh wrapper that is appended to fareButtons, while the inner
     * button is returned so the caller can attach its own listener. A null or empty description
     * hides the price label.
     */
    protected View createFareButton(String fareText, String description, boolean hasSelectedFare) {
        LinearLayout layout = new LinearLayout(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_availability_select_button, layout);
        View button = layout.findViewById(R.id.product_button);

        TextView priceText = (TextView) button.findViewById(R.id.price_text);
        priceText.setText(fareText);

        TextView priceLabel = (TextView) button.findViewById(R.id.price_label);
        if(TextUtils.isEmpty(description)) {
            priceLabel.setVisibility(GONE);
        } else {
            priceLabel.setText(description);
        }

        // When a fare is already chosen, the other buttons get smaller price text and are dimmed
        // and disabled.
        if (hasSelectedFare) {
            priceText.setTextSize(12);
            dimView(button);
        }
        fareButtons.addView(layout);
        return button;
    }

    /**
     * A zero-length AlphaAnimation with fillAfter keeps the button at half opacity indefinitely,
     * and the empty click listener replaces whatever listener the button had.
     */
    private void dimView(final View button) {
        button.setEnabled(false);
        AlphaAnimation anim = new AlphaAnimation(0.5f, 0.5f);
        anim.setDuration(0);
        anim.setFillAfter(true);
        button.startAnimation(anim);

        /* Overwriting the onclick from the select button */
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Returns null for a null or empty list. Otherwise it skips fully booked fares and, when a
     * fare is selected, fares not combinable with it, then keeps the lowest by compareTo; for
     * example, fares A (booked), B and C, with C comparing lower, give C. If every fare is
     * skipped, the first fare is returned even if it is booked.
     */
    protected FareModel findCheapestFare(List<FareModel> fares, FareModel selectedFare) {
        if (fares == null || fares.size() == 0)
            return null;

        FareModel cheapestFare = null;
        for (FareModel fare : fares) {
            if (fare.isFullyBooked())
                continue;
            if (selectedFare != null && !fare.isCombinableWith(selectedFare))
                continue;
            if (cheapestFare == null || fare.compareTo(cheapestFare) < 0) {
                cheapestFare = fare;
            }
        }

        if (cheapestFare == null)
            cheapestFare = fares.get(0);

        return cheapestFare;
    }
}
