/*
 * Renders one booking as a card. updateBooking stores the booking and title resource, and refresh
 * rebuilds the caption, one TripLegWidget per displayable leg, the check-in button and the
 * destination link. Taps become requests on the shared AdapterItemListener for booking details,
 * airport info, boarding passes or traveller selection. updateDestination runs last because it
 * reads the check-in button visibility that refresh has just set, and it also chooses the leg that
 * the destination click uses. For legs open for check-in, flight status comes from a shared cache:
 * the cached value is shown at once and then updated through a callback.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.AdapterItemListener;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.FlightStatusCache;
import se.ralnoro.android.fragments.airport.AirportFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassPagerFragment;
import se.ralnoro.android.fragments.bookings.BookingDetailsFragment;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.FlightStatusViewModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;

public class TripWidget extends LinearLayout {

    private Booking booking;
    /**
     * Set only by updateDestination, to the leg whose destination the link shows; the destination
     * click reads it.
     */
    private Leg leg;
    private int titleResId;

    private SimpleWidget caption;
    private LinearLayout legContainer;
    private CheckinWidgetButton checkInButton;

    /**
     * Must be set before any tap, because every click handler except the boarding-pass one calls
     * it directly.
     */
    private AdapterItemListener fragmentListener;

    private final View destinationContainer;
    private final TextView destinationText;

    public TripWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_trip, this);
        legContainer = findViewById(R.id.trip_widget_leg_container);
        caption = findViewById(R.id.trip_widget_caption);

        checkInButton = findViewById(R.id.checkin_widget_button);

        destinationContainer = findViewById(R.id.trip_widget_destination_container);
        destinationContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf compares with equals and gives -1 for a leg not in the array. The
                // container only becomes visible after updateDestination has picked a leg from
                // this booking.
                int legIndex = Arrays.asList(booking.getLegs()).indexOf(leg);
                fragmentListener.onFragmentRequested(
                        AirportFragment.newInstance(
                                leg.getDestCode(),
                                booking.getPnr(),
                                legIndex
                        )
                );
            }
        });
        destinationText = findViewById(R.id.trip_widget_destination_text_view);
    }

    public void setFragmentListener(AdapterItemListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * Every step of refresh reads the booking, so it must be non-null. Calling this again rebuilds
     * the whole card for the new booking.
     */
    public void updateBooking(Booking booking, int titleResId) {
        this.booking = booking;
        this.titleResId = titleResId;
        refresh();
    }

    private void refresh() {
        // For example, a title "Upcoming" and PNR ABC123 give "Upcoming (ABC123)".
        caption.setTitle(getResources().getString(titleResId) + " (" + booking.getPnr() + ")");
        caption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentListener.onFragmentRequested(BookingDetailsFragment.newInstanceFor(booking));
            }
        });
        // Clears any earlier value, because the card may be refreshed with another booking. After
        // that, either the red "changed" label in regular type is set, or the values are hidden.
        caption.resetValue();
        if (booking.isWaitingToBeIssued()) {
            caption.setValue(getResources().getString(R.string.changed));
            caption.getValueView().setTextColor(ContextCompat.getColor(getContext(), R.color.sas_red));
            Typeface regularTypeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular);
            caption.getValueView().setTypeface(regularTypeface);
        }else{
            caption.hideValues();
        }

        // Old leg rows are removed so that repeated updates do not stack rows.
        legContainer.removeAllViews();
        addLegViews();

        if(booking.isOpenForCheckIn()){
            checkInButton.setVisibility(VISIBLE);
            checkInButton.setButtonOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentListener.onTravellersSelected(booking.getPnr(), booking.getFirstTravellerLastname(), booking.getTravellersLastnames(), booking.getTravellers());
                }
            });

        }else{
            checkInButton.setVisibility(GONE);
        }

        updateDestination();

    }

    // Shows the destination link for a single leg, a simple round trip or a one-way multi-leg trip,
    // but only when check-in is not offered.
    private void updateDestination() {
        // Hidden up front so that a booking matching no case leaves no stale link from an earlier
        // booking.
        destinationContainer.setVisibility(GONE);
        if(checkInButton.getVisibility() != GONE) {
            return;
        }
        // Each case requires the airport to be known to AirportsController, because
        // cityNameForCode looks the city up there.
        if (booking.getLegs().length == 1) {
            Leg onlyLeg = booking.getLegs()[0];
            if (AirportsController.getInstance().containsAirport(onlyLeg.getDestCode())) {
                leg = onlyLeg;
                destinationText.setText(String.format(getContext().getString(R.string.trip_widget_format_string), cityNameForCode(leg.getDestCode())));
                destinationContainer.setVisibility(VISIBLE);
                return;
            }
        } else if (booking.getLegs().length == 2) {
            Leg firstLeg = booking.getLegs()[0];
            Leg lastLeg = booking.getLegs()[1];
            // Handles a simple round trip: A→B then B→A shows B. A→B then B→C fails here and falls
            // through to the check below, which shows C.
            if (firstLeg.getOrgCode().equals(lastLeg.getDestCode())
                    && firstLeg.getDestCode().equals(lastLeg.getOrgCode())
                    && AirportsController.getInstance().containsAirport(firstLeg.getDestCode())) {
                leg = firstLeg;
                destinationText.setText(String.format(getContext().getString(R.string.trip_widget_format_string), cityNameForCode(leg.getDestCode())));
                destinationContainer.setVisibility(VISIBLE);
                return;
            }
        }
        // Also covers longer one-way trips: A→B, B→C, C→D shows D. A trip that ends back at its
        // first origin shows nothing here.
        if (booking.getLegs().length >= 2) {
            Leg firstLeg = booking.getLegs()[0];
            Leg lastLeg = booking.getLegs()[booking.getLegs().length - 1];
            if (!firstLeg.getOrgCode().equals(lastLeg.getDestCode())
                    && AirportsController.getInstance().containsAirport(lastLeg.getDestCode())) {
                leg = lastLeg;
                destinationText.setText(String.format(getContext().getString(R.string.trip_widget_format_string), cityNameForCode(leg.getDestCode())));
                destinationContainer.setVisibility(VISIBLE);
            }
        }
    }

    private void addLegViews() {
        // Tracks the last row added so that its separator can be hidden after the loop.
        TripLegWidget tripLegWidget = null;
        Leg[] legs = booking.getLegs();

        for (int i = 0; i < legs.length; i++) {
            Leg leg = legs[i];
            boolean lastTrip = i == (legs.length - 1);

            // A leg is listed if it has not landed or is the last leg, and only if it is not
            // rebooked. For example, with three legs where the first has landed, only the second
            // and third show, and a landed last leg still shows.
            if ((!leg.hasLanded() || lastTrip) && !leg.isRebooked()) {
                TripLegWidget legWidget = new TripLegWidget(getContext());
                tripLegWidget = legWidget;
                legWidget.setLeg(leg);
                legContainer.addView(legWidget);

                // leg and legWidget are per-iteration locals, so each row's listener refreshes its
                // own leg with a forced reload.
                legWidget.setRefreshClickListenter(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateLegStatus(leg, legWidget, true);
                    }
                });

                // The initial status load uses the cache without forcing a reload.
                updateLegStatus(leg, legWidget, false);

                // A pass is matched by PNR, flight number and flight date.
                if (BoardingPassController.getInstance().hasPassFor(booking.getPnr(), leg.getFlightNum(), leg.getFlightDate())) {
                    legWidget.setBoardingPassAvailible(true);
                    legWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(fragmentListener != null){

                                boolean passesFound = false;

                                // Opens the pager with this leg's passes for the booking's
                                // travellers. If there are no travellers or no passes are found,
                                // it opens the general boarding-pass list instead.
                                if(booking.getTravellers() != null){
                                    ArrayList<BoardingPass> passes =
                                            BoardingPassController.getInstance().getPassesForTravellers(booking.getPnr(), leg.getFlightNum(), leg.getFlightDate(), booking.getTravellers());
                                    if(passes != null && !passes.isEmpty()){
                                        passesFound = true;
                                        fragmentListener.onFragmentRequested(BoardingPassPagerFragment.newInstance(passes));
                                    }
                                }

                                if(!passesFound){
                                    fragmentListener.onFragmentRequested(BoardingPassListFragment.newInstance());
                                }
                            }
                        }
                    });
                } else {
                    legWidget.setBoardingPassAvailible(false);
                }
            }
        }

        // Null when no leg qualified, because then the loop added no row.
        if(tripLegWidget != null)
            tripLegWidget.setSeparatorVisibility(GONE);
    }

    private String cityNameForCode(String airportCode){
        // Callers in this class check containsAirport before calling this.
        return AirportsController.getInstance().getAirport(airportCode).getCityName();
    }

    /**
     * Legs not open for check-in hide the status view instead of querying the cache.
     */
    private void updateLegStatus(Leg leg, final TripLegWidget widget, boolean forceReload) {
        if(leg.isOpenForCheckIn()){
            // The returned cached value is shown immediately, and the listener overwrites it
            // whenever the cache delivers a result.
            FlightStatusViewModel cachedValue = FlightStatusCache.getInstance().getFlightStatus(leg.getFlightNum(), leg.getOrgCode(), leg.getFlightDate(), forceReload, new FlightStatusCache.FlightStatusListener() {
                @Override
                public void onResult(FlightStatusViewModel flightStatusViewModel) {
                    widget.setFlightStatus(flightStatusViewModel);
                }
            });

            widget.setFlightStatus(cachedValue);
            widget.setStatusVisibility(VISIBLE);
        }else{
            widget.setStatusVisibility(GONE);
        }
    }

    public Booking getBooking() {
        return booking;
    }
}
