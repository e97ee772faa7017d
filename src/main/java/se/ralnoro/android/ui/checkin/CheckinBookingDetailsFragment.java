/*
 * Shows the flight legs of one stored booking for check-in, cut down to the outbound or inbound
 * part of the trip. The companion's newInstance packs the booking reference, bound type and
 * airport codes into the fragment arguments. onCreate reads them back, fetches the booking from
 * BookingController and fills the legs list once. onViewCreated then turns each kept leg into a
 * LegView inside the inflated container. The bound type is used as both the toolbar title and the
 * heading text.
 */
package se.ralnoro.android.ui.checkin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.LegsContainerBinding;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.LegModel;
import se.ralnoro.android.views.bookingdetails.LegView;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public final class CheckinBookingDetailsFragment extends BaseFragment {
    private static String TAG = "CheckinBookingDetailsFragment";

    private static String ARGS_PNR_KEY = "ARGS_PNR";
    private static String ARGS_BOUND_TYPE_KEY = "ARGS_BOUND_TYPE";
    private static String ARGS_ORG_CODE_KEY = "ARGS_ORG_CODE_STRING";
    private static String ARGS_DEST_CODE_KEY = "ARGS_DEST_CODE_STRING";
    public static final Companion Companion = new Companion();
    public LegsContainerBinding binding;
    private HashMap viewCache;
    private Booking booking;
    /**
     * Filled only in onCreate and never cleared, so it outlives view recreation; addLegViews reads
     * it each time a view is built.
     */
    private final List<Leg> legs;
    /**
     * OUTBOUND and INBOUND are compared with boundType ignoring case, so "outbound" also selects
     * the trimmed list; any other value, including the empty default, shows every leg.
     */
    private final String OUTBOUND = "OUTBOUND";
    private final String INBOUND = "INBOUND";
    /**
     * Each of these stays the empty string unless its argument key is present with a non-null
     * value.
     */
    private String pnr = "";
    private String boundType = "";
    private String orgCode = "";
    private String destCode = "";

    public CheckinBookingDetailsFragment() {
        ArrayList<Leg> legList = new ArrayList<>();
        this.legs = legList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        String value;
        // Each argument is read with its own null checks, so a missing bundle or key leaves the
        // empty default in place.
        if(arguments != null) {
            value = arguments.getString(ARGS_PNR_KEY);
            if(value != null) {
                this.pnr = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_BOUND_TYPE_KEY);
            if(value != null) {
                this.boundType = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_ORG_CODE_KEY);
            if(value != null) {
                this.orgCode = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_DEST_CODE_KEY);
            if(value != null) {
                this.destCode = value;
            }
        }

        // Looked up by the booking reference; a null result leaves legs empty and the screen shows
        // only the title.
        this.booking = BookingController.getInstance().getBooking(this.pnr);
        Leg[] bookingLegs;
        if(StringsKt.equals(this.OUTBOUND, this.boundType, true)) {
            // Outbound: legs up to and including the one arriving at the destination
            Booking outboundBooking = this.booking;
            if(outboundBooking != null) {
                bookingLegs = outboundBooking.getLegs();
                if(bookingLegs != null) {
                    int count = bookingLegs.length;
                    // Once set, later legs are skipped although the loop runs to the end. Example:
                    // legs X→Y, Y→Z, Z→W with destCode "z" keeps X→Y and Y→Z and skips Z→W; if no
                    // destination matches, every leg is kept.
                    boolean destinationReached = false;

                    for(int index = 0; index < count; ++index) {
                        Leg leg = bookingLegs[index];
                        if(!destinationReached) {
                            this.legs.add(leg);
                            if(StringsKt.equals(this.destCode, leg.getDestCode(), true)) {
                                destinationReached = true;
                            }
                        }
                    }
                }
            }
        } else if(StringsKt.equals(this.INBOUND, this.boundType, true)) {
            // Inbound: legs from the one departing at the origin onwards
            Booking inboundBooking = this.booking;
            if(inboundBooking != null) {
                bookingLegs = inboundBooking.getLegs();
                if(bookingLegs != null) {
                    int count = bookingLegs.length;
                    // Becomes true at the first leg whose origin matches orgCode ignoring case and
                    // then stays true, so that leg and every later one are kept. Example: legs
                    // X→Y, Y→Z, Z→W with orgCode "y" keeps Y→Z and Z→W; with no match the list
                    // stays empty.
                    boolean originReached = false;

                    for(int index = 0; index < count; ++index) {
                        Leg leg = bookingLegs[index];
                        boolean isOrigin;
                        if(StringsKt.equals(this.orgCode, leg.getOrgCode(), true)) {
                            isOrigin = true;
                        } else {
                            isOrigin = false;
                        }

                        if(originReached || isOrigin) {
                            originReached = true;
                        }

                        if(originReached) {
                            this.legs.add(leg);
                        }
                    }
                }
            }
        } else {
            // Unknown or empty bound type: the whole booking is shown in its stored order.
            Booking fullBooking = this.booking;
            if(fullBooking != null) {
                bookingLegs = fullBooking.getLegs();
                if(bookingLegs != null) {
                    CollectionsKt.addAll(this.legs, bookingLegs);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with LayoutInflater.from(getContext()) instead of the passed inflater, and does
        // not attach to container because the fragment host adds the returned root itself.
        ViewDataBinding inflatedBinding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.fragment_checkin_booking_details, container, false);
        this.binding = (LegsContainerBinding)inflatedBinding;
        LegsContainerBinding currentBinding = this.binding;

        return currentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // Leg views need the binding, so they are built here, after onCreateView has set it.
        this.addLegViews(context);
    }

    @Override
    public String getTitle2() {
        // The raw argument value, such as "OUTBOUND", is shown untranslated.
        return this.boundType;
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    /**
     * Rebuilds the list from scratch: removeAllViews runs first, so a recreated view never shows
     * duplicated legs. Only the final leg gets the last-item flag; with three legs, indexes 0 and
     * 1 pass false and index 2 passes true.
     */
    private final void addLegViews(Context context) {
        LegsContainerBinding currentBinding = this.binding;
        ScandinavianBlackTextView titleView = currentBinding.titleText;
        titleView.setText((CharSequence)this.boundType);
        currentBinding = this.binding;

        currentBinding.legsContainer.removeAllViews();
        int index = 0;

        for(Iterator<Leg> iterator = this.legs.iterator(); iterator.hasNext(); ++index) {
            Leg leg = iterator.next();
            // Guards the int counter against wrapping negative by throwing instead of passing a
            // negative index on.
            if(index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            LegView legView = new LegView(context);
            legView.bind((LegModel)leg, index == CollectionsKt.getLastIndex(this.legs), null);
            currentBinding = this.binding;

            currentBinding.legsContainer.addView((View)legView);
        }

    }

    /**
     * Empties viewCache when it is set; a null cache is left alone.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getARGS_PNR_KEY() {
            return CheckinBookingDetailsFragment.ARGS_PNR_KEY;
        }

        public final String getARGS_BOUND_TYPE_KEY() {
            return CheckinBookingDetailsFragment.ARGS_BOUND_TYPE_KEY;
        }

        public final String getARGS_ORG_CODE_KEY() {
            return CheckinBookingDetailsFragment.ARGS_ORG_CODE_KEY;
        }

        public final String getARGS_DEST_CODE_KEY() {
            return CheckinBookingDetailsFragment.ARGS_DEST_CODE_KEY;
        }

        /**
         * The parameters come in a different order from the keys: origin and destination codes
         * precede the bound type. Null values are stored as they are, and onCreate then keeps the
         * empty default for them.
         */
        public static CheckinBookingDetailsFragment newInstance(String pnr, String orgAirportCode, String destAirportCode, String boundType) {
            Bundle arguments = new Bundle();
            CheckinBookingDetailsFragment fragment = new CheckinBookingDetailsFragment();
            arguments.putString(Companion.getARGS_PNR_KEY(), pnr);
            arguments.putString(Companion.getARGS_BOUND_TYPE_KEY(), boundType);
            arguments.putString(Companion.getARGS_ORG_CODE_KEY(), orgAirportCode);
            arguments.putString(Companion.getARGS_DEST_CODE_KEY(), destAirportCode);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
