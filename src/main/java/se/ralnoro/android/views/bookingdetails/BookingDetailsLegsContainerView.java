/*
 * Shows a booking's legs with the booking reference in the title, plus share, copy and
 * manage-booking actions that report through a LegView.LegListener. setBooking must run first: it
 * stores the legs, reference and listener that the other methods read, then rebuilds one LegView
 * per leg. The same stored data feeds a screenshot of the leg list and a plain-text summary built
 * from string-resource format strings.
 */
package se.ralnoro.android.views.bookingdetails;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.MyTripBaseBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.ShareImageHelper;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.LegModel;

public class BookingDetailsLegsContainerView extends LinearLayout {

    private MyTripBaseBinding binding;
    /**
     * Set by setBooking. getBookingDetailsInPlainText throws NullPointerException if it is called
     * before then.
     */
    private Leg[] legs;
    private LegView.LegListener listener;
    /**
     * The booking reference, used in the title, the clipboard copy and the plain-text summary.
     */
    private String pnr;

    public BookingDetailsLegsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_booking_details_legs_container, this, true);
    }

    public void setBooking(Booking booking, LegView.LegListener legListener) {
        legs = booking.getLegs();
        pnr = booking.getPnr();
        listener = legListener;

        // The fields are stored before populating because the leg views and the manage-booking
        // click handlers read them.
        populateLegs(booking);

        binding.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                legListener.onShareClicked();
            }
        });

        binding.copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                legListener.onCopyClicked();
            }
        });
    }

    private void populateLegs(Booking booking) {
        // The manage-booking block starts hidden on every rebuild and is shown again only by
        // setupManageBooking.
        binding.manageBookingContainer.setVisibility(GONE);

        binding.titleText.setText(String.format("%s", getContext().getResources().getString(R.string.my_trip) + " (" + pnr + ")"));
        // Long-pressing the title copies the booking reference; returning true consumes the press.
        binding.titleText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyBookingReference();
                return true;
            }
        });

        // Clearing first keeps repeated setBooking calls from stacking leg views. Each LegView is
        // told whether it is the last leg.
        binding.legsContainer.removeAllViews();
        for (int i = 0; i < legs.length; i++) {
            LegView legView = new LegView(getContext());
            legView.bind(legs[i], i == legs.length - 1, listener);
            binding.legsContainer.addView(legView);
        }

        // Manage-booking actions are offered only to a logged-in user, on a booking not made by a
        // travel agent.
        if (UserController.getInstance().isLoggedIn() && !booking.isMadeByTravelAgent()) {
            setupManageBooking(booking);
        }
    }

    private void setupManageBooking(Booking booking) {
        // Nothing is shown once all legs are flown. A travel pass opens its own management.
        // Otherwise the user must be travelling on the booking and it must not be a group booking.
        // The description then reads "rebook" after the first leg has departed and "rebook or
        // cancel" before.
        if (!booking.hasAllLegsFlown()) {
            if (booking.isTravelPass()) {
                binding.manageBookingContainer.setVisibility(VISIBLE);
                binding.myTripTitleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onManageTravelPassClicked();
                    }
                });
            } else if (UserController.getInstance().isLoggedIn() &&
                    booking.isUserTravelling(UserController.getInstance().getProfile()) &&
                    !booking.isGroupBooking()) {
                // show description if user is travelling on the booking
                binding.manageBookingContainer.setVisibility(VISIBLE);
                binding.descriptionText.setText(booking.hasFirstLegDeparted() ? R.string.rebook : R.string.rebook_or_cancel);
                binding.myTripTitleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRebookClicked();
                    }
                });
            }

        }
    }

    private void copyBookingReference() {
        // The clip is labelled with the booking reference string and holds the raw reference; a
        // short toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getContext().getString(R.string.booking_reference), pnr);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getContext().getString(R.string.booking_reference_copied), Toast.LENGTH_SHORT).show();
    }


    /**
     * The bitmap is captured between two updateViews passes over the leg views. The returned Uri
     * comes from the share helper.
     */
    public Uri getScreenShotUri() {
        disableCompareMode();
        Bitmap bitmap = ShareImageHelper.captureViewBitmap(binding.legsContainer);
        Uri uri = ShareImageHelper.saveBitmapForSharing(getContext(), bitmap);
        enableCompareMode();
        return uri;
    }

    private void enableCompareMode() {
        // Each child is cast to LegView, which holds after populateLegs because the container then
        // holds only LegViews.
        for (int i = 0; i < binding.legsContainer.getChildCount(); i++) {
            LegView legView = (LegView) binding.legsContainer.getChildAt(i);
            legView.updateViews();
        }
    }

    private void disableCompareMode() {
        for (int i = 0; i < binding.legsContainer.getChildCount(); i++) {
            LegView legView = (LegView) binding.legsContainer.getChildAt(i);
            legView.updateViews();
        }
    }

    public String getBookingDetailsInPlainText() {
        String route = formatRoute(legs);

        // The summary opens with the route and the reference. Each leg then adds: the date with
        // its day name; departure time, city and code; an optional departure terminal; the arrival
        // description, city and code; an optional arrival terminal; the flight number; the
        // aircraft; and an optional booking class. Legs are separated by a blank line, with none
        // after the last.
        StringBuilder builder = new StringBuilder(String.format(getContext().getString(R.string.booking_plain_text_booking_ref_format_string), route, pnr));
        for (int i = 0; i < legs.length; i++) {
            LegModel legModel = legs[i];
            builder.append(String.format("\n%s", DateUtils.formatDateWithDayName(legModel.getFlightDate(), getContext())));

            builder.append(String.format(getContext().getString(R.string.booking_plain_text_time_city_airport_code_format_string), legModel.getOutTime(), legModel.getOrgName(), legModel.getOrgCode()));
            if (!TextUtils.isEmpty(legModel.getDepartureTerminal()))
                builder.append(String.format(getContext().getString(R.string.booking_plain_text_terminal_format_string), legModel.getDepartureTerminal()));

            builder.append(String.format(getContext().getString(R.string.booking_plain_text_time_city_airport_code_format_string), StringHelper.getLegDescription(legModel), legModel.getDestName(), legModel.getDestCode()));
            if (!TextUtils.isEmpty(legModel.getArrivalTerminal()))
                builder.append(String.format(getContext().getString(R.string.booking_plain_text_terminal_format_string), legModel.getArrivalTerminal()));

            builder.append(String.format(getContext().getString(R.string.booking_plain_text_flight_format_string), legModel.getFlightNum()));
            builder.append(String.format(getContext().getString(R.string.booking_plain_text_aircraft_format_string), legModel.getAircraftType()));
            if (!TextUtils.isEmpty(legModel.getBookingclass()))
                builder.append(String.format(getContext().getString(R.string.booking_plain_text_booking_class_format_string), legModel.getBookingclass()));

            if (i < legs.length - 1) {
                builder.append("\n\n");
            }
        }
        return builder.toString();
    }

    /**
     * Builds a compact route from airport codes, and one leg gives "ORG-DEST". With several legs,
     * each adds its origin and a dash, and the last also adds its destination. When a leg starts
     * where the previous one did not end and that leg has not landed, the previous destination and
     * a comma come first. E.g. A-B, B-C gives "A-B-C"; A-B, C-D gives "A-B, C-D" if unlanded, else
     * "A-C-D". An empty array gives "".
     */
    private String formatRoute(LegModel[] myLegs) {
        LegModel prev;
        LegModel curr;
        int i;
        boolean lastLeg;
        StringBuilder stringBuilder = new StringBuilder();
        if (myLegs.length == 1) {
            curr = myLegs[0];
            stringBuilder.append(String.format("%1$s-%2$s", curr.getOrgCode(), curr.getDestCode()));
        } else {
            for (i = 0; i < myLegs.length; i++) {
                curr = myLegs[i];
                lastLeg = i == myLegs.length - 1;
                prev = null;
                if (i > 0) {
                    prev = myLegs[i - 1];
                }
                if (prev != null &&
                        !prev.getDestCode().equals(curr.getOrgCode()) &&
                        !prev.hasLanded()) {
                    stringBuilder.append(prev.getDestCode());
                    stringBuilder.append(", ");
                }

                stringBuilder.append(curr.getOrgCode());
                stringBuilder.append("-");

                if (lastLeg) {
                    stringBuilder.append(curr.getDestCode());
                }
            }
        }
        return stringBuilder.toString();
    }
}
