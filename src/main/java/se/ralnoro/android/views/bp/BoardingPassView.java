/*
 * Shows one boarding pass as a card. bindBoardingPass copies the pass's fields into the inflated
 * layout and hides rows whose data is missing. It then looks up the booking by the pass's pnr to
 * fill in terminals and gate. Flight status comes from FlightStatusCache when loadFlightStatus is
 * called or the status view is tapped; a departure gate from that status replaces the shown gate
 * and is written back onto the pass. The last bound pass and the looked-up child views are kept in
 * fields, so loadFlightStatus and both listener setters rely on bindBoardingPass having run first.
 */
package se.ralnoro.android.views.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.FlightStatusCache;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.ShareImageHelper;
import se.ralnoro.android.models.FlightStatusViewModel;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.views.FlightStatusView;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class BoardingPassView extends LinearLayout {
    /**
     * Pass from the latest bindBoardingPass, read later by the terminal, gate and flight status
     * code; it stays null until the first bind.
     */
    private BoardingPass boardingPass;
    private FlightStatusView flightStatusView;
    private ImageView shareButton;
    private LinearLayout shareView;
    private ImageView boardingPassImage;

    /**
     * Inflates boarding_pass_view into this layout, so each findViewById below searches the
     * inflated children.
     */
    public BoardingPassView(Context context, AttributeSet set) {
        super(context, set);
        inflate(getContext(), R.layout.boarding_pass_view, this);
    }

    /**
     * Fills an image view with the pass's barcode drawable from BoardingPassController; a null
     * drawable leaves the view's current image in place.
     */
    public static void loadBoardingPassImage(ImageView boardingPassImage, BoardingPass boardingPass) {
        Drawable image = BoardingPassController.getInstance().loadBarcodeDrawable(boardingPass);

        if (image != null) {
            boardingPassImage.setImageDrawable(image);
        }
    }

    /**
     * Any exception thrown while binding is reported to analytics and stops the binding at that
     * point, so later views keep their layout or earlier values.
     */
    public void bindBoardingPass(BoardingPass boardingPass) {
        try {
            this.boardingPass = boardingPass;

            ImageView txt_tsa_precheck = (ImageView) findViewById(R.id.tsa_precheck);

            if (boardingPass.isTsaPreChecked()) {
                txt_tsa_precheck.setVisibility(VISIBLE);
            } else {
                txt_tsa_precheck.setVisibility(GONE);
            }

            boardingPassImage = findViewById(R.id.iamge_boarding_pass);
            flightStatusView = findViewById(R.id.flight_status_view);
            shareButton = findViewById(R.id.share_button);
            shareView = findViewById(R.id.share_view);

            loadBoardingPassImage(boardingPassImage, boardingPass);

            ScandinavianRegularTextView txt_euro_level = (ScandinavianRegularTextView) findViewById(R.id.txt_euro_level);
            txt_euro_level.setText(boardingPass.getEb());

            ScandinavianBoldTextView txt_pass_name = (ScandinavianBoldTextView) findViewById(R.id.txt_pass_name);
            txt_pass_name.setText(boardingPass.getTitledFullName());

            // The passenger type label is shown only for infant and child codes, matched
            // case-insensitively. For example, a pass type chd against a child code CHD named
            // Child shows (Child). Any other type hides the label.
            PassengerDefinitions passengerDefinitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
            String passengerTypeName = "";
            ScandinavianBoldTextView txt_pass_type = (ScandinavianBoldTextView) findViewById(R.id.txt_pass_type);

            if (passengerDefinitions.getInfantDefinition().getCode().equalsIgnoreCase(boardingPass.getPassengerType())
                    || passengerDefinitions.getChildDefinition().getCode().equalsIgnoreCase(boardingPass.getPassengerType())) {

                if (passengerDefinitions.getInfantDefinition().getCode().equalsIgnoreCase(boardingPass.getPassengerType())) {
                    passengerTypeName = passengerDefinitions.getInfantDefinition().getName();
                }
                // Checked after the infant code, so if both definitions share one code the child
                // name wins.
                if (passengerDefinitions.getChildDefinition().getCode().equalsIgnoreCase(boardingPass.getPassengerType())) {
                    passengerTypeName = passengerDefinitions.getChildDefinition().getName();
                }
                // A matched definition with an empty name hides the label rather than showing
                // empty brackets.
                if (passengerTypeName.isEmpty()) {
                    txt_pass_type.setVisibility(GONE);
                } else {
                    txt_pass_type.setText(String.format("(%s)", passengerTypeName));
                    txt_pass_type.setVisibility(VISIBLE);
                }
            } else {
                txt_pass_type.setVisibility(GONE);
            }

            // Seat, departure time, arrival time and sequence number are set only when non-empty;
            // otherwise the view keeps its current text and its visibility is not changed.
            if (!TextUtils.isEmpty(boardingPass.getSeat())) {
                ScandinavianBlackTextView txt_seat = (ScandinavianBlackTextView) findViewById(R.id.txt_seat);
                txt_seat.setText(boardingPass.getSeat());
            }

            ScandinavianBoldTextView txt_service_class = (ScandinavianBoldTextView) findViewById(R.id.txt_service_class);

            // The literal text null is treated as missing too, so the label is hidden in that
            // case.
            if (boardingPass.getService_class() != null && !boardingPass.getService_class().equals("") && !boardingPass.getService_class().equals("null")) {
                txt_service_class.setText(boardingPass.getService_class());
            } else {
                txt_service_class.setVisibility(GONE);
            }

            ScandinavianBoldTextView txt_booking_class = (ScandinavianBoldTextView) findViewById(R.id.txt_booking_class);

            if (boardingPass.getBooking_class() != null && !boardingPass.getBooking_class().equals("")) {
                // For example, booking class Y is shown as Class Y.
                txt_booking_class.setText(String.format("Class %s", boardingPass.getBooking_class()));
            } else {
                txt_booking_class.setVisibility(GONE);
            }

            ScandinavianBoldTextView txt_fast_track = (ScandinavianBoldTextView) findViewById(R.id.txt_fast_track);
            txt_fast_track.setText(boardingPass.getFast_track());

            ScandinavianBlackTextView txt_org = (ScandinavianBlackTextView) findViewById(R.id.txt_org);
            txt_org.setText(boardingPass.getOrg());

            ScandinavianBlackTextView txt_dest = (ScandinavianBlackTextView) findViewById(R.id.txt_dest);
            txt_dest.setText(boardingPass.getDest());

            ScandinavianBoldTextView origin_name = (ScandinavianBoldTextView) findViewById(R.id.org_name);
            origin_name.setText(boardingPass.getOrg_name());

            if (!TextUtils.isEmpty(boardingPass.getDeparture_time())) {
                ScandinavianBoldTextView departure_time = (ScandinavianBoldTextView) findViewById(R.id.departure_time);
                departure_time.setText(getResources().getString(R.string.departing) + " " + boardingPass.getDeparture_time());
            }

            ScandinavianBoldTextView destination_name = (ScandinavianBoldTextView) findViewById(R.id.dest_name);
            destination_name.setText(boardingPass.getDest_name());

            if (!TextUtils.isEmpty(boardingPass.getArrival_time())) {
                ScandinavianBoldTextView arrival_time = (ScandinavianBoldTextView) findViewById(R.id.arrival_time);
                arrival_time.setText(getResources().getString(R.string.arriving) + " " + boardingPass.getArrival_time());
            }

            ScandinavianBlackTextView txt_flight_nr = (ScandinavianBlackTextView) findViewById(R.id.txt_flight_no);
            txt_flight_nr.setText(boardingPass.getFlightNum());

            ScandinavianBlackTextView txt_date = (ScandinavianBlackTextView) findViewById(R.id.txt_date);
            txt_date.setText(formatFlightDate(boardingPass.getFlightDate()));

            ScandinavianBlackTextView txt_boarding_time = (ScandinavianBlackTextView) findViewById(R.id.txt_boarding_time);
            txt_boarding_time.setText(boardingPass.getBoarding_time());

            ScandinavianBoldTextView txt_booking_ref = (ScandinavianBoldTextView) findViewById(R.id.txt_booking_ref);
            txt_booking_ref.setText(getResources().getString(R.string.booking_ref) + ": " + boardingPass.getPnr());

            if (!TextUtils.isEmpty(boardingPass.getBoarding_no())) {
                ScandinavianBoldTextView txt_boarding_num = (ScandinavianBoldTextView) findViewById(R.id.txt_boarding_num);
                // The number gets an SEQ prefix, so 12 is shown as SEQ: 12.
                txt_boarding_num.setText("SEQ: " + boardingPass.getBoarding_no());
            }

            ScandinavianBlackTextView boardingZone = (ScandinavianBlackTextView) findViewById(R.id.txt_zone);
            boardingZone.setText(boardingPass.getBoardingZone());

            // The zone text is blue when the pass reports a zone as available and gray otherwise;
            // it is set in both cases, so a reused view doesn't keep an old color.
            @ColorRes int color = boardingPass.isBoardingZoneAvailable() ? R.color.blue_medium_sas : R.color.gray_deep_sas;
            boardingZone.setTextColor(ContextCompat.getColor(getContext(), color));

            // Without a subsidiary carrier name the whole container is hidden, not just the text
            // view.
            if (!TextUtils.isEmpty(boardingPass.getSubsidiaryCarrierName())) {
                TextView subsidiaryCarrierName = (TextView) findViewById(R.id.subsidiary_carrier_text);
                subsidiaryCarrierName.setText(boardingPass.getSubsidiaryCarrierName());
            } else {
                View subsidiaryCarrierContainer = findViewById(R.id.subsidiary_carrier_container);
                subsidiaryCarrierContainer.setVisibility(GONE);
            }

            // Tapping the status view forces a fresh fetch instead of accepting a cached status.
            flightStatusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFlightStatus(true);
                }
            });

            // showTerminalAndGate accepts a null booking and then uses only the pass's own
            // terminal and gate values.
            Booking booking = BookingController.getInstance().getBooking(boardingPass.getPnr());

            showTerminalAndGate(booking);
        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
        }
    }

    /**
     * Resolves terminals and gate from two sources: first the earliest booking leg whose flight
     * date and departure time equal the pass's, then the pass itself, whose non-empty values take
     * precedence. A terminal label is hidden when neither source has a value.
     */
    private void showTerminalAndGate(Booking booking) {
        String departureTerminal = null;
        String arrivalTerminal = null;
        String departureGate = null;

        if (booking != null && booking.getLegs() != null) {
            for (Leg leg : booking.getLegs()) {
                // Throws if the pass has no flight date; the catch in bindBoardingPass then skips
                // the rest. A pass without departure time matches no leg.
                if (boardingPass.getFlightDate().equals(leg.getFlightDate())
                        && boardingPass.getDeparture_time() != null
                        && boardingPass.getDeparture_time().equals(leg.getDepartureTime())) {
                    departureTerminal = leg.getDeparture_terminal();
                    arrivalTerminal = leg.getArrival_terminal();
                    departureGate = leg.getGate();
                    break;
                }
            }
        }

        // Pass values replace leg values. For example, leg departure terminal 2 with pass org
        // terminal 5 shows Terminal 5.
        if (!TextUtils.isEmpty(boardingPass.getOrg_terminal())) {
            departureTerminal = boardingPass.getOrg_terminal();
        }

        if (!TextUtils.isEmpty(boardingPass.getDest_terminal())) {
            arrivalTerminal = boardingPass.getDest_terminal();
        }

        TextView departure = (TextView) findViewById(R.id.departure_terminal);

        if (!TextUtils.isEmpty(departureTerminal)) {
            departure.setText(getContext().getString(R.string.terminal) + " " + departureTerminal);
            departure.setVisibility(View.VISIBLE);
        } else {
            departure.setVisibility(View.GONE);
        }

        TextView arrival = (TextView) findViewById(R.id.arrival_terminal);

        if (!TextUtils.isEmpty(arrivalTerminal)) {
            arrival.setText(getContext().getString(R.string.terminal) + " " + arrivalTerminal);
            arrival.setVisibility(View.VISIBLE);
        } else {
            arrival.setVisibility(View.GONE);
        }

        // The gate falls back to the leg's gate; when both are empty the gate text is cleared
        // rather than hidden.
        String gateString = !TextUtils.isEmpty(boardingPass.getGate()) ? boardingPass.getGate() : departureGate;

        ScandinavianBlackTextView gate = (ScandinavianBlackTextView) findViewById(R.id.txt_gate);
        gate.setText(gateString);
    }

    /**
     * Needs a bound pass with both a flight number and a flight date. Otherwise, if a pass is
     * bound, an error carrying its pnr is sent to analytics and no status is shown.
     */
    public void loadFlightStatus(boolean forceReload) {
        if (boardingPass != null && boardingPass.getFlightNum() != null && boardingPass.getFlightDate() != null) {
            FlightStatusCache.FlightStatusListener flightListener = new FlightStatusCache.FlightStatusListener() {

                @Override
                public void onResult(FlightStatusViewModel model) {
                    showFlightStatus(model);
                }
            };

            // The model returned here is shown at once, and the listener shows any result the
            // cache delivers later, so the status view can update twice for one call.
            FlightStatusViewModel model = FlightStatusCache.getInstance().getFlightStatus(boardingPass.getFlightNum(), boardingPass.getOrg(), boardingPass.getFlightDate(), forceReload, flightListener);
            showFlightStatus(model);
        } else {
            if (boardingPass != null) {
                AnalyticsWrapper.getInstance().sendError("BP without flightnumber", boardingPass.getPnr());
            }
        }
    }

    /**
     * A non-empty departure gate from the flight status is stored on the pass with the
     * FLIGHTSTATUS source. The gate text is then read back through getGate, so the text shown is
     * whatever the pass reports after that update.
     */
    private void showFlightStatus(FlightStatusViewModel model) {
        flightStatusView.setModel(model);

        if (model.getFlightStatus() != null
                && !TextUtils.isEmpty(model.getFlightStatus().getDepartureGate())) {
            this.boardingPass.setGate(model.getFlightStatus().getDepartureGate(), BoardingPass.BoardingPassGateSource.FLIGHTSTATUS);

            ScandinavianBlackTextView gate = (ScandinavianBlackTextView) findViewById(R.id.txt_gate);
            gate.setText(boardingPass.getGate());
        }
    }

    /**
     * Turns a year-month-day string into the day plus the upper-cased short month name. In a value
     * like YYYY-03-07 10:00, the third part is cut at the space, which gives day 7 and month 3;
     * month 3 selects months[2]. Returns empty text for null input or any part count other than
     * three, and returns null when parsing or the month lookup fails.
     */
    private String formatFlightDate(String inputDate) {
        String formatedDate = "";

        if (inputDate != null) {
            try {
                String[] dateComponents = inputDate.split("-");
                String[] months = getResources().getStringArray(R.array.months_short_name);

                if (dateComponents.length == 3) {
                    String dayStr = dateComponents[2];

                    if (dayStr.contains(" ")) {
                        dayStr = dayStr.substring(0, dayStr.indexOf(" "));
                    }
                    int day = Integer.parseInt(dayStr);
                    int month = Integer.parseInt(dateComponents[1]);
                    formatedDate = day + " " + months[month - 1].toUpperCase(Locale.ENGLISH);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return formatedDate;
    }

    /**
     * Each tap captures shareView as a bitmap, saves it through ShareImageHelper and passes the
     * resulting Uri to the listener. shareButton is looked up only in bindBoardingPass, so call
     * this after binding.
     */
    public void setShareOnClickListener(OnShareListener listener) {
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap image = ShareImageHelper.captureViewBitmap(shareView);
                Uri photoURI = ShareImageHelper.saveBitmapForSharing(getContext(), image);

                listener.onShare(photoURI);
            }
        });
    }

    /**
     * boardingPassImage is assigned in bindBoardingPass, so this must follow a bind.
     */
    public void setOnImageClickListener(OnClickListener listener){
        boardingPassImage.setOnClickListener(listener);
    }

    /**
     * Receives the Uri of the saved card image after a share tap.
     */
    public interface OnShareListener {
        void onShare(Uri uri);
    }
}
