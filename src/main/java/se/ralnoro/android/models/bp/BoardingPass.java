/*
 * Models one passenger's boarding pass: barcode, passenger, route, flight, seat, gate, terminals
 * and flags. It travels as a Parcelable, serializes, and appears in lists through
 * RecyclerViewModel. Static helpers build the string keys used to identify a pass. These are a
 * full unique key, a name key, a flight key and a security key, and the instance methods feed the
 * pass's own fields into them. Departure time is held as epoch seconds. hasDeparted, isOld and the
 * date key all derive from it. The gate can be filled from several sources, and a ranking decides
 * which source may overwrite another.
 */
package se.ralnoro.android.models.bp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.FlightNumberHelper;
import se.ralnoro.android.helpers.NameMatcher;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class BoardingPass implements Parcelable, Serializable, RecyclerViewModel {
    private String barcode_base64;
    private String barcode_warning;
    private String barcode_create_date;
    private String title;
    private String firstname;
    private String lastname;
    private String eb;
    private String pnr;
    private String boarding_no;
    private String org;
    private String org_name;
    private String dest;
    private String dest_name;
    private String flight_no;
    private String carrier;
    private String seat;
    private String service_class;
    private String booking_class;
    private String fast_track;
    private String flight_date;
    private String departure_time;
    /**
     * Departure in epoch seconds, boxed so that "unknown" can be null. Only the Parcel constructor
     * and the fallback in getDepartureTimestamp assign it.
     */
    private Integer departureTs;
    private boolean rateCrewEnabled;
    private String boardingZone;
    private String arrival_time;
    private String gate;
    private String type;
    private String ticket_no;
    private String freq_program;
    private SecurityQuestion security_questions;
    private String error;
    private String boarding_time;
    private String barcodeRawData;
    private boolean hidden;
    /**
     * Starts at BOARDINGPASS, the lowest-ranked source, so a gate from any other source can later
     * replace it in setGate.
     */
    private BoardingPassGateSource gateSource = BoardingPassGateSource.BOARDINGPASS;
    private String parentFirstName;
    private String parentLastName;
    private String departureTime;
    private String boardingTime;
    private String dest_terminal;
    private String org_terminal;
    /**
     * Nullable ordering value. It is parcelled with writeValue and readValue so that null survives
     * the round trip.
     */
    private Integer order;
    private boolean tsaPreChecked;
    private String subsidiaryCarrierName;

    /**
     * Reads fields in the exact order writeToParcel writes them, which is not the order the fields
     * are declared. For example, boarding_time follows arrival_time here, and type comes near the
     * end. Any new field must go into both methods at the same position.
     */
    protected BoardingPass(Parcel in) {
        barcode_base64 = in.readString();
        barcode_warning = in.readString();
        barcode_create_date = in.readString();
        title = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        eb = in.readString();
        pnr = in.readString();
        boarding_no = in.readString();
        org = in.readString();
        org_name = in.readString();
        dest = in.readString();
        dest_name = in.readString();
        flight_no = in.readString();
        carrier = in.readString();
        seat = in.readString();
        service_class = in.readString();
        booking_class = in.readString();
        fast_track = in.readString();
        flight_date = in.readString();
        departure_time = in.readString();
        // readValue returns null if null was written, so a missing departure time stays unknown
        // rather than becoming 0.
        departureTs = (Integer) in.readValue(Integer.class.getClassLoader());
        // Booleans travel as one byte. Any non-zero value reads back as true.
        rateCrewEnabled = in.readByte() != 0;
        boardingZone = in.readString();
        arrival_time = in.readString();
        boarding_time = in.readString();
        dest_terminal = in.readString();
        org_terminal = in.readString();
        gate = in.readString();
        ticket_no = in.readString();
        freq_program = in.readString();
        security_questions = in.readParcelable(SecurityQuestion.class.getClassLoader());
        error = in.readString();
        parentFirstName = in.readString();
        parentLastName = in.readString();
        departureTime = in.readString();
        boardingTime = in.readString();
        barcodeRawData = in.readString();
        hidden = in.readByte() != 0;
        tsaPreChecked = in.readByte() != 0;
        int tmpGateSource = in.readInt();
        // -1 stands for a null source. Any other value indexes values(), so 1 gives FLIGHTSTATUS.
        // Reordering the enum would change what a written number means.
        gateSource = tmpGateSource == -1 ? null : BoardingPassGateSource.values()[tmpGateSource];
        type = in.readString();
        // readValue keeps a null order as null.
        order = (Integer) in.readValue(Integer.class.getClassLoader());
        subsidiaryCarrierName = in.readString();
    }

    public BoardingPass() {
    }

    /**
     * Builds PNR, a dot, the name key and then the normalized flight number, with no separator
     * before the flight part, all upper-cased. With pnr "ab12c" and names "Anna" and "Berg", the
     * key starts "AB12C.ANNA.BERG". Null parts are concatenated as the text "null".
     */
    public static String getUniqueKey(String pnr, String firstName, String lastName, final String flightNum) {
        return (pnr + "." + getNameKey(firstName, lastName) + FlightNumberHelper.normalizeFlightNumber(flightNum)).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Joins first name and surname with a dot and upper-cases the result in the English locale, so
     * "Anna" and "Berg" give "ANNA.BERG".
     */
    public static String getNameKey(String firstName, String surname) {
        return (firstName + "." + surname).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Joins the departure day and flight number with a hyphen, upper-cased. The day is used as
     * given, with no parsing.
     */
    public static String getFlightKey(String departureDay, String flightNum) {
        return (departureDay + "-" + flightNum).toUpperCase(Locale.ENGLISH);
    }

    /**
     * The PNR is followed directly by the name key, with no separator. "ab1", "Anna", "Berg" gives
     * "AB1ANNA.BERG".
     */
    public static String getSecurityKey(String pnr, String firstName, String lastName) {
        return (pnr + getNameKey(firstName, lastName)).toUpperCase(Locale.ENGLISH);
    }

    public static final Creator<BoardingPass> CREATOR = new Creator<BoardingPass>() {
        @Override
        public BoardingPass createFromParcel(Parcel in) {
            return new BoardingPass(in);
        }

        @Override
        public BoardingPass[] newArray(int size) {
            return new BoardingPass[size];
        }
    };

    public String getSubsidiaryCarrierName() {
        return subsidiaryCarrierName;
    }

    public boolean isTsaPreChecked() {
        return tsaPreChecked;
    }

    public void setTsaPreChecked(boolean tsaPreChecked) {
        this.tsaPreChecked = tsaPreChecked;
    }

    /**
     * Passes the raw name and flight fields rather than the capitalizing getters. Upper-casing
     * makes the key independent of how the names were cased.
     */
    public String getUniqueKey() {
        return getUniqueKey(pnr, firstname, lastname, flight_no).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Unlike getUniqueKey, this one inserts boarding_no and uses flight_no without normalization.
     * The two keys therefore differ for the same pass.
     */
    public String getOldUniqueKey() {
        return (pnr + "." + getNameKey(firstname, lastname) + boarding_no + flight_no).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Reads the names through the capitalizing getters. getSecurityKey and getUniqueKey read the
     * raw fields instead.
     */
    public String getNameKey() {
        return BoardingPass.getNameKey(this.getFirstname(), this.getLastname());
    }

    public String getFlightKey() {
        return BoardingPass.getFlightKey(flight_date, flight_no);
    }

    /**
     * Goes through getDepartureTimestamp. A pass with no known departure gets its fallback time on
     * first use, so two such passes for the same flight can produce different keys.
     */
    public String getFlightAndDateKey() {
        return flight_no + "_" + getDepartureTimestampMS();
    }

    public String getSecurityKey() {
        return BoardingPass.getSecurityKey(pnr, firstname, lastname);
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getBarcode_base64() {
        return barcode_base64;
    }

    public void setBarcode_base64(String barcode_base64) {
        this.barcode_base64 = barcode_base64;
    }

    public String getBarcode_warning() {
        return barcode_warning;
    }

    public void setBarcode_warning(String barcode_warning) {
        this.barcode_warning = barcode_warning;
    }

    public String getBarcode_create_date() {
        return barcode_create_date;
    }

    public void setBarcode_create_date(String barcode_create_date) {
        this.barcode_create_date = barcode_create_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns a word-capitalized copy. The stored value set by setFirstname is left as it was.
     */
    public String getFirstname() {
        return StringHelper.capitalizeWords(firstname);
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return StringHelper.capitalizeWords(lastname);
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEb() {
        return eb;
    }

    public void setEb(String eb) {
        this.eb = eb;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getBoarding_no() {
        return boarding_no;
    }

    public void setBoarding_no(String boarding_no) {
        this.boarding_no = boarding_no;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getDest_name() {
        return dest_name;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    /**
     * Maps to the flight_no field.
     */
    public String getFlightNum() {
        return flight_no;
    }

    public void setFlightNum(String flight_no) {
        this.flight_no = flight_no;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getService_class() {
        return service_class;
    }

    public void setService_class(String service_class) {
        this.service_class = service_class;
    }

    public String getBooking_class() {
        return booking_class;
    }

    public void setBooking_class(String booking_class) {
        this.booking_class = booking_class;
    }

    public String getFast_track() {
        return fast_track;
    }

    public void setFast_track(String fast_track) {
        this.fast_track = fast_track;
    }

    /**
     * Maps to the type field. getType below is a separate value for RecyclerViewModel.
     */
    public String getPassengerType() {
        return type;
    }

    public void setPassengerType(String type) {
        this.type = type;
    }

    public String getFlightDate() {
        return flight_date;
    }

    /**
     * Parses flight_date as yyyy-MM-dd in the device's default time zone and returns epoch seconds
     * for local midnight of that day, cast to int. It returns 0 when the date is null or cannot be
     * parsed. Parse failures are reported to analytics.
     */
    public int getFlightDateTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (flight_date != null) {
            try {
                return (int) (sdf.parse(flight_date).getTime() / 1000);
            } catch (ParseException err) {
                AnalyticsWrapper.getInstance().trackException(err);
            }
        }
        return 0;
    }

    /**
     * Adds the title and a space in front only when the title is non-empty. "Mr", "Anna", "Berg"
     * gives "Mr Anna Berg".
     */
    public String getTitledFullName() {
        if (!TextUtils.isEmpty(getTitle())) {
            return getTitle() + " " + getFirstname() + " " + getLastname();
        } else {
            return getFirstname() + " " + getLastname();
        }
    }

    public String getFullName() {
        return getFirstname() + " " + getLastname();
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    /**
     * When the departure is unknown, stores now plus 36 hours (129600 s) on the first call and
     * reuses it afterwards. Called first at time T, the pass counts as departed after T+129600 and
     * as old after T+259200.
     */
    public int getDepartureTimestamp() {
        if (departureTs == null) {
            departureTs = (int) ((System.currentTimeMillis() / 1000) + 36 * 60 * 60);
        }
        return departureTs;
    }

    /**
     * True only once the current second is strictly past the departure second.
     */
    public boolean hasDeparted() {
        return getDepartureTimestamp() < (System.currentTimeMillis() / 1000);
    }

    /**
     * The cast to long comes before multiplying. Epoch seconds times 1000 would overflow an int.
     */
    public long getDepartureTimestampMS() {
        return (long) getDepartureTimestamp() * 1000;
    }

    /**
     * Old means more than 36 hours (129600 s) after departure, so a pass stays current for a day
     * and a half after take-off.
     */
    public boolean isOld() {
        return (System.currentTimeMillis() / 1000) > getDepartureTimestamp() + 36 * 60 * 60;
    }

    public String getGate() {
        return gate;
    }

    /**
     * Ignores a null or empty gate and a null source. An existing non-empty gate is kept when its
     * source ranks higher than the new one; an equal or higher rank replaces it. With "A1" from
     * SEIP, a later FLIGHTSTATUS "B2" is dropped. A FLIGHTSTATUS gate does replace one from
     * BOARDINGPASS. If the current gate is empty, any source wins.
     */
    public void setGate(final String gate, final BoardingPassGateSource gateSource) {
        if (gate == null || TextUtils.isEmpty(gate) || gateSource == null) return;
        if (!TextUtils.isEmpty(this.gate) && this.gateSource != null && this.gateSource.ordinal() > gateSource.ordinal())
            return;
        this.gate = gate;
        this.gateSource = gateSource;
    }

    public BoardingPassGateSource getGateSource() {
        return gateSource;
    }

    /**
     * True when there is no gate or no source, or when the gate came only from the pass itself. A
     * gate from FLIGHTSTATUS or SEIP is kept.
     */
    public boolean needGateReplacement() {
        return TextUtils.isEmpty(gate) || gateSource == null || gateSource == BoardingPassGateSource.BOARDINGPASS;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getFreq_program() {
        return freq_program;
    }

    public void setFreq_program(String freq_program) {
        this.freq_program = freq_program;
    }

    public SecurityQuestion getSecurity_questions() {
        return security_questions;
    }

    public void setSecurity_questions(SecurityQuestion security_questions) {
        this.security_questions = security_questions;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getBoarding_time() {
        return boarding_time;
    }

    public void setBoarding_time(String boarding_time) {
        this.boarding_time = boarding_time;
    }

    /**
     * Compares the raw stored names, not the capitalized ones the getters return.
     */
    public boolean matchesFirstAndLastName(String firstName, String lastName) {
        return NameMatcher.matchesNamePair(this.firstname, this.lastname, firstName, lastName);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getDest_terminal() {
        return dest_terminal;
    }

    public void setDest_terminal(String dest_terminal) {
        this.dest_terminal = dest_terminal;
    }

    public String getOrg_terminal() {
        return org_terminal;
    }

    public void setOrg_terminal(String org_terminal) {
        this.org_terminal = org_terminal;
    }

    public String getParentFirstName() {
        return parentFirstName;
    }

    public String getParentLastName() {
        return parentLastName;
    }

    public boolean isRateCrewEnabled() {
        return rateCrewEnabled;
    }

    public void setRateCrewEnabled(final boolean rateCrewEnabled) {
        this.rateCrewEnabled = rateCrewEnabled;
    }

    public String getBoardingZone() {
        // Shows "-" for a missing zone. isBoardingZoneAvailable tells a real zone apart from this
        // placeholder.
        return TextUtils.isEmpty(boardingZone) ? "-" : boardingZone;
    }

    public boolean isBoardingZoneAvailable() {
        return !TextUtils.isEmpty(boardingZone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format, and the Parcel constructor must read it back in the
        // same sequence.
        dest.writeString(barcode_base64);
        dest.writeString(barcode_warning);
        dest.writeString(barcode_create_date);
        dest.writeString(title);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(eb);
        dest.writeString(pnr);
        dest.writeString(boarding_no);
        dest.writeString(org);
        dest.writeString(org_name);
        // The parameter dest hides the field of the same name, so the destination code needs
        // this.dest.
        dest.writeString(this.dest);
        dest.writeString(dest_name);
        dest.writeString(flight_no);
        dest.writeString(carrier);
        dest.writeString(seat);
        dest.writeString(service_class);
        dest.writeString(booking_class);
        dest.writeString(fast_track);
        dest.writeString(flight_date);
        dest.writeString(departure_time);
        dest.writeValue(departureTs);
        dest.writeByte((byte) (rateCrewEnabled ? 1 : 0));
        dest.writeString(boardingZone);
        dest.writeString(arrival_time);
        dest.writeString(boarding_time);
        dest.writeString(dest_terminal);
        dest.writeString(org_terminal);
        dest.writeString(gate);
        dest.writeString(ticket_no);
        dest.writeString(freq_program);
        dest.writeParcelable(security_questions, flags);
        dest.writeString(error);
        dest.writeString(parentFirstName);
        dest.writeString(parentLastName);
        dest.writeString(departureTime);
        dest.writeString(boardingTime);
        dest.writeString(barcodeRawData);
        dest.writeByte((byte) (hidden ? 1 : 0));
        // Same order as the Parcel constructor reads them
        dest.writeByte((byte) (tsaPreChecked ? 1 : 0));
        // Written as its ordinal, or -1 for null, and decoded through values() on read.
        dest.writeInt(gateSource == null ? -1 : gateSource.ordinal());
        dest.writeString(type);
        dest.writeValue(order);
        dest.writeString(subsidiaryCarrierName);
    }

    /**
     * Declaration order is the ranking setGate uses, with BOARDINGPASS lowest and SEIP highest. It
     * is also the number written to the parcel.
     */
    public enum BoardingPassGateSource {
        BOARDINGPASS,
        FLIGHTSTATUS,
        SEIP
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    /**
     * Orders by boarding number as a string, so "10" sorts before "9". A null boarding number
     * throws NullPointerException.
     */
    public static Comparator<BoardingPass> sortByBoardingpassNo = (BoardingPass b1, BoardingPass b2) ->
            b1.getBoarding_no().compareTo(b2.getBoarding_no());

    @Override
    public int getType() {
        // Returns the same fixed value for every boarding pass, for list display through
        // RecyclerViewModel.
        return 15;
    }
}
