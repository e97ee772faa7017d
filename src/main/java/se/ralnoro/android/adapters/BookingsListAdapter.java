/*
 * Shows one row per booking, with its reference, the date of the first leg not yet landed, stop
 * airport codes joined by aircraft icons and a one-line list of city names. Bookings sit in one
 * list that upsertBooking and removeBooking match by PNR, ignoring case; these data-set methods
 * and addBookings do not notify the list themselves. Tapping a row's refresh area marks the
 * booking loading, redraws so its icon spins, and asks BookingController to fetch it with this
 * adapter as callback; onLoaded then merges and re-sorts the result while onError only stops the
 * spinner. Tapping the stops strip opens BookingDetailsFragment through the host fragment.
 */
package se.ralnoro.android.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.bookings.BookingDetailsFragment;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BookingDateComparator;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Bookings list adapter
 */

public class BookingsListAdapter extends BaseAdapter implements BookingController.BookingCallback {

    private final String tag = "BookingsListAdapter";

    /**
     * Replaced by an empty list in resetBookings and appended to by addBookings and upsertBooking.
     */
    private List<Booking> bookings;
    private final BaseFragment host;
    /**
     * 25 dp in pixels, used as right padding on the city line when that line's layout is at least
     * screen width.
     */
    private int horizontalPadding;
    private int screenWidth;


    // ================================================================================
    // Initialization
    // ================================================================================


    public BookingsListAdapter(BaseFragment host) {
        resetBookings();
        this.host = host;
        // Padding and screen width are computed only here, so later size changes do not update
        // them.
        ScreenMetrics screenMetrics = new ScreenMetrics(host.getActivity());
        horizontalPadding = screenMetrics.dpToPx(25);
        screenWidth = screenMetrics.getWidthPixels();
    }


    // ================================================================================
    // Adapter extension
    // ================================================================================


    public void resetBookings() {
        bookings = new ArrayList<>();
    }


    public void addBookings(Booking[] bookings) {
        // A null or empty array changes nothing; bookings are appended with no check for a PNR
        // already in the list, unlike upsertBooking.
        if (bookings != null && bookings.length > 0) {
            this.bookings.addAll(new ArrayList<>(Arrays.asList(bookings)));
        }
    }


    // ================================================================================
    // Adapter callbacks
    // ================================================================================


    @Override
    public int getCount() {
        return bookings.size();
    }


    public Booking getBooking(int position) {
        return bookings.get(position);
    }


    @Override
    public Object getItem(int position) {
        return getBooking(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports -1 as its id.
        return -1;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Booking booking = getBooking(i);
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_booking_row, viewGroup, false);
        }
        if (view != null) {
            // Binding clears and refills the stop layouts, so a recycled row shows no stops left
            // from its previous booking.
            bindBookingRow(view, booking);
            bindTripStopsClick(view, booking);
        }
        return view;
    }


    // ================================================================================
    // Data set manipulation
    // ================================================================================


    public void upsertBooking(Booking newBooking, boolean sortingEnabled) {
        // The first booking whose PNR matches, ignoring case, is replaced in place; with no match
        // the new booking is appended, and with sortingEnabled the whole list is then sorted by
        // BookingDateComparator.
        boolean isInserted = false;
        if (bookings.size() > 0) {
            for (int i = 0; i < bookings.size(); i++) {
                if (newBooking.getPnr().equalsIgnoreCase(bookings.get(i).getPnr())) {
                    bookings.set(i, newBooking);
                    isInserted = true;
                    break;
                }
            }
        }
        if (!isInserted) {
            bookings.add(newBooking);
        }
        if (sortingEnabled) {
            Collections.sort(bookings, new BookingDateComparator());
        }
    }

    public void removeBooking(String pnr) {
        // A null PNR or an empty list changes nothing.
        if (bookings.size() > 0 && pnr != null) {
            for (int i = 0; i < bookings.size(); i++) {
                if (pnr.equalsIgnoreCase(bookings.get(i).getPnr())) {
                    bookings.remove(i);
                    // Stepping back re-checks the slot the next booking shifted into, so adjacent
                    // duplicates all go: removing "ABC" from [ABC, abc, XYZ] removes index 0,
                    // retries 0, removes abc, then keeps XYZ.
                    i--;
                }
            }
        }
    }


    // ================================================================================
    // Reading row from booking
    // ================================================================================


    private void bindTripStopsClick(View view, final Booking booking) {
        LinearLayout layTripStops = (LinearLayout) view.findViewById(R.id.lay_trip_stops);
        RelativeLayout layTripStopsArrow = (RelativeLayout) view.findViewById(R.id.lay_trip_stops_arrow);
        // Both the stops strip and its arrow open details for the booking this row was last bound
        // to.
        layTripStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onFragmentRequested(BookingDetailsFragment.newInstanceFor(booking));
            }
        });
        layTripStopsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onFragmentRequested(BookingDetailsFragment.newInstanceFor(booking));
            }
        });
    }


    private void bindBookingRow(View view, final Booking booking) {
        ScandinavianBlackTextView txtDate = (ScandinavianBlackTextView) view.findViewById(R.id.txt_date);
        LinearLayout layTripStopsAirports = (LinearLayout) view.findViewById(R.id.lay_trip_stops_airports);
        LinearLayout layTripStopsCities = (LinearLayout) view.findViewById(R.id.lay_trip_stops_cities);
        RelativeLayout layRefresh = (RelativeLayout) view.findViewById(R.id.lay_refresh);
        // Clears views added by an earlier bind of this recycled row before new stops are
        // appended.
        layTripStopsAirports.removeAllViewsInLayout();
        layTripStopsCities.removeAllViewsInLayout();
        TextView pnr = (TextView) view.findViewById(R.id.txt_reference_num);
        pnr.setText(booking.getPnr());
        TextView txtChanged = (TextView) view.findViewById(R.id.txt_changed);
        String allCities = "";
        boolean hasDate = false;
        try {
            // Example with legs A-B landed, B-C and D-E last: A-B is skipped, B-C adds "B ✈", then
            // the gap from C to D adds "C", "D ✈" and "E", and the city line reads "B - C, D - E"
            // using each leg's names.
            for (int i = 0; i < booking.getLegsWithoutRebooked().length; i++) {
                Leg currentLeg = booking.getLegsWithoutRebooked()[i];
                boolean isLast = i == (booking.getLegsWithoutRebooked().length - 1);
                Leg prevLeg = null;
                if (i > 0) {
                    prevLeg = booking.getLegsWithoutRebooked()[i - 1];
                }
                // Legs that have already landed are skipped, except the last one
                if (!currentLeg.hasLanded() || isLast) {
                    // When the previous, unlanded leg ends somewhere other than where this one
                    // starts, its destination is shown first and the city line uses a comma for
                    // that break instead of a dash.
                    if (prevLeg != null && !prevLeg.getDestCode().equals(currentLeg.getOrgCode()) && !prevLeg.hasLanded()) {
                        addCityText(layTripStopsAirports, prevLeg.getDestCode());
                        allCities += prevLeg.getDestName().trim();
                        allCities += ", ";
                    }
                    addCityText(layTripStopsAirports, currentLeg.getOrgCode());
                    addAircraftIcon(layTripStopsAirports);
                    allCities += currentLeg.getOrgName().trim() + " - ";
                    if (isLast) {
                        addCityText(layTripStopsAirports, currentLeg.getDestCode());
                        allCities += currentLeg.getDestName().trim();
                    }
                    if (!hasDate) {
                        // The date comes from the first leg that passes the landed filter.
                        txtDate.setText(DateUtils.formatDateWithDayName(currentLeg.getFlightDate(), view.getContext()));
                        hasDate = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop but keeps stops already added; the date is blanked only
            // if none was set yet, so a recycled row does not show the old booking's date.
            e.printStackTrace();
            if (!hasDate) {
                txtDate.setText("");
            }
        }

        // Both calls post work that runs after layout, when the widths they compare are known.
        centerStops(view, layTripStopsAirports);
        addStopText(allCities, layTripStopsCities);

        if (booking.isLoading()) {
            // The refresh icon spins while the booking is loading; otherwise any animation left on
            // a recycled row is cleared.
            Animation rotateAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_refresh_icon);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            view.findViewById(R.id.img_refresh_icon).startAnimation(rotateAnimation);
        } else {
            view.findViewById(R.id.img_refresh_icon).clearAnimation();
        }
        TextView txtRefreshTimestamp = (TextView) view.findViewById(R.id.txt_refresh_timestamp);
        txtRefreshTimestamp.setText(
            view.getContext().getResources()
                .getString(R.string.booking_fetched_on, DateUtils.formatDayMonthTime(booking.getLastUpdate(), view.getContext()))
        );
        layRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting loading and redrawing before the fetch starts the spinner at once; the
                // callbacks below clear it.
                booking.setLoading(true);
                notifyDataSetChanged();
                BookingController.getInstance().fetchBooking(booking.getPnr(), BookingsListAdapter.this);
            }
        });

        if (booking.isWaitingToBeIssued()) {
            txtChanged.setVisibility(View.VISIBLE);
        } else {
            txtChanged.setVisibility(View.GONE);
        }
    }


    // ================================================================================
    // Observers
    // ================================================================================


    @Override
    public void onLoaded(Booking booking) {
        // Loading is cleared before the upsert so the stored booking no longer spins; the re-sort
        // may move the row.
        booking.setLoading(false);
        upsertBooking(booking, true);
        notifyDataSetChanged();
    }


    @Override
    public void onError(ApiStatusModel error, String pnr) {
        // Only the first booking with this PNR, ignoring case, has its spinner stopped; its data
        // is left as it was.
        for (int i = 0; i < bookings.size(); i++) {
            if (pnr.equalsIgnoreCase(bookings.get(i).getPnr())) {
                bookings.get(i).setLoading(false);
                notifyDataSetChanged();
                break;
            }
        }
    }


    // ================================================================================
    // View creation
    // ================================================================================


    private void addCityText(LinearLayout laySegments, String city) {
        ScandinavianBlackTextView text = new ScandinavianBlackTextView(laySegments.getContext());
        text.setTextColor(ContextCompat.getColor(laySegments.getContext(), R.color.blue_medium_sas));
        // Sizes set this way are in sp, while the padding below is in raw pixels.
        text.setTextSize(15);
        text.setText(city);
        text.setPadding(16, 0, 16, 0);
        laySegments.addView(text);
    }


    private void addAircraftIcon(LinearLayout laySegments) {
        ImageView aircraftIcon = new ImageView(laySegments.getContext());
        aircraftIcon.setBackgroundResource(R.drawable.aircraft_icon);
        laySegments.addView(aircraftIcon);
    }


    private void addStopText(String allCities, LinearLayout laySegments) {
        final ScandinavianRegularTextView text = new ScandinavianRegularTextView(laySegments.getContext());
        text.setText(allCities);
        text.setTextSize(12);
        text.setMaxLines(1);
        laySegments.addView(text);
        applyStopPadding(laySegments, text);
    }


    private void applyStopPadding(final LinearLayout laySegments, final ScandinavianRegularTextView text) {
        laySegments.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout; a line as wide as the screen or wider gets horizontalPadding
                // on its right.
                if (laySegments.getWidth() >= screenWidth) {
                    text.setPadding(0, 0, horizontalPadding, 0);
                }
            }
        });
    }


    private void centerStops(View view, final LinearLayout laySegments) {
        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hor_scroll);
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Content at least screen-wide starts at the left edge so the scroll begins at the
                // first stop; narrower content is centered.
                if (horizontalScrollView.getChildAt(0).getWidth() >= screenWidth) {
                    laySegments.setGravity(Gravity.START);
                } else {
                    laySegments.setGravity(Gravity.CENTER);
                }
            }
        });
    }


}
