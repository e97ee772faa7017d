/*
 * Holds one flight leg as plain fields with getters and setters, and derives timing answers from
 * them: check-in and entertainment windows, landed, flown and in-air states, hours to departure,
 * and epoch timestamps parsed from date and time strings. Each time check reads the clock when
 * called and caches nothing, so results change as time passes. Several LegModel getters read the
 * same field under two names. The leg moves between Android components as a Parcelable, and
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Clock;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;

public class Leg implements LegModel {
    private String carrier;
    private String org;
    private String org_name;
    /**
     * Destination code; writeToParcel's parameter of the same name hides this field inside that
     * method.
     */
    private String dest;
    private String dest_name;
    private String flightdate;
    private String arrival_date;
    private String flightno;
    private String checkintime;
    private String aircraft_type;
    private String bookingclass;
    private String onwaitlist;
    /**
     * Departure time of day as "HH:mm", joined to flightdate by getLocalDepartureTimestamp;
     * getDepartureTime and getOutTime both return it.
     */
    private String departure;
    private String stopoverduration;
    private int stopoverduration_seconds;
    private int stopOverSeconds;
    private String duration;
    private String arrival;
    private String boardingpassavailable;
    private String arrival_terminal;
    private String departure_terminal;
    private String gate;
    private boolean isUpdatedCloseToDeparture;
    private int checkInPossible;
    private String checkInMsg;
    /**
     * UTC departure as "yyyy-MM-dd HH:mm", the form isOpenForCheckIn and hasEntertainmentAvailable
     * parse; arrival_gmt uses the same form.
     */
    private String departure_gmt;
    private String arrival_gmt;
    /**
     * Departure instant in Unix seconds; the landed, flown, in-air and check-in checks compare it
     * against the current time.
     */
    private int departure_gmt_ts;
    private int arrival_gmt_ts;
    private int rebooked;
    private boolean isRefreshed;
    private boolean isCloseToDeparture;
    private String departureDateTimeLocal;
    private String arrivalDateTimeLocal;
    private String checkInOpenTimeUtc;
    private String checkInOpenTimeLocal;
    private long checkInOpenTimeUtcTs;
    private int daysBetween;

    @Override
    public String getCarrierCode() {
        return "";
    }

    @Override
    public String getBaggageAllowance() {
        return "";
    }

    public Leg() {
    }

    /**
     * Only the value 1 counts as rebooked; 0 and any other number give false.
     */
    @Override
    public boolean isRebooked() {
        return rebooked == 1;
    }

    public String getBoardingpassavailable() {
        return boardingpassavailable;
    }

    public void setBoardingpassavailable(String boardingpassavailable) {
        this.boardingpassavailable = boardingpassavailable;
    }

    public String getDeparture_gmt() {
        return departure_gmt;
    }

    public void setDeparture_gmt(String departure_gmt) {
        this.departure_gmt = departure_gmt;
    }

    public String getArrival_gmt() {
        return arrival_gmt;
    }

    public void setArrival_gmt(String arrival_gmt) {
        this.arrival_gmt = arrival_gmt;
    }

    public int getDeparture_gmt_ts() {
        return departure_gmt_ts;
    }

    public void setDeparture_gmt_ts(int departure_gmt_ts) {
        this.departure_gmt_ts = departure_gmt_ts;
    }

    /**
     * The 1000L literal widens the multiply to long, because seconds near 1.7e9 times 1000 would
     * overflow an int.
     */
    public long getDeparture_gmt_ts_milliseconds() {
        return departure_gmt_ts * 1000L;
    }

    public Date getDeparture_gmt_ts_date() {
        return new Date(departure_gmt_ts * 1000L);
    }

    @Override
    public void setFareLabel(String fareClass) {

    }

    /**
     * Parses the flight date (yyyy-MM-dd).
     *
     * @return the timestamp in seconds, 0 on error.
     */
    public int getFlightDateTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (flightdate != null) {
            try {
                return (int) (simpleDateFormat.parse(flightdate).getTime() / 1000);
            } catch (ParseException e) {
                AnalyticsWrapper.getInstance().trackException(e);
            }
        }
        return 0;
    }

    /**
     * Mirrors getFlightDateTimestamp for arrival_date, with the same zero result and reporting on
     * null or unparsable input.
     */
    public int getArrivalDateTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (arrival_date != null) {
            try {
                return (int) (simpleDateFormat.parse(arrival_date).getTime() / 1000);
            } catch (ParseException e) {
                AnalyticsWrapper.getInstance().trackException(e);
            }
        }
        return 0;
    }

    /**
     * Joins flightdate and the "HH:mm" departure time and reads the result as if it were UTC, so
     * the value encodes the local wall-clock time rather than a true instant. For example, a
     * departure at 08:15 gives seconds whose UTC reading shows 08:15. If either part is null, the
     * text contains "null" and parsing throws.
     */
    public long getLocalDepartureTimestamp() {
        String dateTime = flightdate + " " + getDepartureTime();
        LocalDateTime localDepartureTime = LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return localDepartureTime.toEpochSecond(ZoneOffset.UTC);
    }

    /**
     * Same wall-clock encoding as getLocalDepartureTimestamp, built from arrival_date and the
     * arrival time.
     */
    public long getLocalArrivalTimestamp() {
        String dateTime = arrival_date + " " + getArrivalTime();
        LocalDateTime localArrivalTime = LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return localArrivalTime.toEpochSecond(ZoneOffset.UTC);
    }

    public int getArrival_gmt_ts() {
        return arrival_gmt_ts;
    }

    public void setArrival_gmt_ts(int arrival_gmt_ts) {
        this.arrival_gmt_ts = arrival_gmt_ts;
    }

    public boolean isOpenForCheckIn() {
        if (checkInOpenTimeUtc == null) {
            // Without an opening time, check-in counts as open during the 24 hours before departure.
            int utcTimestamp = (int) (System.currentTimeMillis() / 1000L);
            int twentyFourHoursInSeconds = 24 * 60 * 60;
            // The window is open-ended at both sides: with departure one hour away this gives
            // true, with 25 hours away false, and a departure in the past or an unset 0 gives
            // false.
            return departure_gmt_ts > 0 && utcTimestamp + twentyFourHoursInSeconds > departure_gmt_ts && departure_gmt_ts > utcTimestamp;
        } else {
            // With an opening time present, the window runs from that UTC time, inclusive, up to
            // departure, exclusive; both strings must match "yyyy-MM-dd HH:mm" or parsing throws.
            LocalDateTime currentDateTime = LocalDateTime.now(Clock.systemUTC());
            LocalDateTime checkInOpenTime = LocalDateTime.parse(checkInOpenTimeUtc, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            LocalDateTime departureTime = LocalDateTime.parse(departure_gmt, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            return (currentDateTime.isAfter(checkInOpenTime) || currentDateTime.isEqual(checkInOpenTime)) && currentDateTime.isBefore(departureTime);
        }
    }

    /**
     * Open strictly between 22 hours before UTC departure and 4 hours after UTC arrival. For a
     * 10:00 departure the window starts at 12:00 the previous day. Both GMT strings must be set
     * and parseable.
     */
    public boolean hasEntertainmentAvailable() {
        final long EARLIEST_WIFI_DEPARTURE_HOUR = 22L;
        final long LATEST_WIFI_DEPARTURE_HOUR_OFFSET = 4L;
        LocalDateTime currentDateTime = LocalDateTime.now(Clock.systemUTC());
        LocalDateTime departureTime = LocalDateTime.parse(departure_gmt, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        LocalDateTime arrivalTime = LocalDateTime.parse(arrival_gmt, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return currentDateTime.isAfter(departureTime.minusHours(EARLIEST_WIFI_DEPARTURE_HOUR)) && currentDateTime.isBefore(arrivalTime.plusHours(LATEST_WIFI_DEPARTURE_HOUR_OFFSET));
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getDepartureTime() {
        return departure;
    }

    @Override
    public String getOrgCode() {
        return org;
    }

    public void setOrgCode(String org) {
        this.org = org;
    }

    @Override
    public String getDepartureTerminal() {
        return departure_terminal;
    }

    @Override
    public String getDestCode() {
        return dest;
    }

    public void setDestCode(String dest) {
        this.dest = dest;
    }

    @Override
    public String getArrivalTerminal() {
        return arrival_terminal;
    }

    @Override
    public String getAircraftType() {
        return aircraft_type;
    }

    @Override
    public String getFlightDate() {
        return flightdate;
    }

    public void setFlightDate(String flightdate) {
        this.flightdate = flightdate;
    }

    public String getArrivalDate() {
        return arrival_date;
    }

    @Override
    public String getFlightNum() {
        return flightno;
    }

    public void setFlightNum(String flightno) {
        this.flightno = flightno;
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    @Override
    public String getFlightNumber() {
        return flightno;
    }

    @Override
    public String getAirplane() {
        return carrier;
    }

    public String getCheckintime() {
        return checkintime;
    }

    public void setCheckintime(String checkintime) {
        this.checkintime = checkintime;
    }

    public String getAircraft_type() {
        return aircraft_type;
    }

    public void setAircraft_type(String aircraft_type) {
        this.aircraft_type = aircraft_type;
    }

    @Override
    public String getBookingclass() {
        return bookingclass;
    }

    public void setBookingclass(String bookingclass) {
        this.bookingclass = bookingclass;
    }

    public String getOnwaitlist() {
        return onwaitlist;
    }

    public void setOnwaitlist(String onwaitlist) {
        this.onwaitlist = onwaitlist;
    }

    /**
     * Returns the same field as getDepartureTime, under the LegModel name.
     */
    @Override
    public String getOutTime() {
        return departure;
    }

    @Override
    public String getOrgName() {
        return org_name;
    }

    public void setOrgName(String org_name) {
        this.org_name = org_name;
    }

    /**
     * Returns the same field as getArrivalTime, under the LegModel name.
     */
    @Override
    public String getInTime() {
        return arrival;
    }

    @Override
    public String getDestName() {
        return dest_name;
    }

    public void setDestName(String dest_name) {
        this.dest_name = dest_name;
    }

    @Override
    public String getStopOverDuration() {
        return stopoverduration;
    }

    public void setStopOverDuration(String stopoverduration) {
        this.stopoverduration = stopoverduration;
    }

    /**
     * Text in "H:mm" form wins when present: "1:30" gives 3600 + 1800 = 5400 seconds. Otherwise
     * the stored stopoverduration_seconds is used. Text without a colon or with non-digits throws.
     */
    @Override
    public int getStopOverDurationSeconds() {
        if (stopoverduration != null && stopoverduration.length() > 0) {
            String[] time = stopoverduration.split(":");
            return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60;
        } else {
            return stopoverduration_seconds;
        }
    }

    public void setStopoverduration_seconds(int stopoverduration_seconds) {
        this.stopoverduration_seconds = stopoverduration_seconds;
    }

    public int getStopOverSeconds() {
        return stopOverSeconds;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns 2 instead of the stored value whenever checkInMsg is null or empty. That is the same
     * condition under which getCheckInMsg substitutes the localized open_for_checkin text.
     */
    public int getCheckInPossible() {
        if (TextUtils.isEmpty(checkInMsg)) return 2;
        return checkInPossible;
    }

    /**
     * Falls back to a string resource through the application context, so it needs SASApplication
     * to have a context available.
     */
    public String getCheckInMsg() {
        return TextUtils.isEmpty(checkInMsg)
                ? SASApplication.getAppContext().getString(R.string.open_for_checkin)
                : checkInMsg;

    }

    public String getArrivalTime() {
        return arrival;
    }

    public String getArrival_terminal() {
        return arrival_terminal;
    }

    public void setArrival_terminal(String arrival_terminal) {
        this.arrival_terminal = arrival_terminal;
    }

    public String getDeparture_terminal() {
        return departure_terminal;
    }

    public void setDeparture_terminal(String departure_terminal) {
        this.departure_terminal = departure_terminal;
    }

    /**
     * Compares stored arrival seconds with now, so an unset 0 timestamp counts as already landed.
     */
    @Override
    public boolean hasLanded() {
        long utcSeconds = System.currentTimeMillis() / 1000L;
        return getArrival_gmt_ts() < utcSeconds;
    }

    /**
     * Like hasLanded but for departure; an unset 0 departure counts as flown.
     */
    public boolean hasFlown() {
        long utcSeconds = System.currentTimeMillis() / 1000L;
        return getDeparture_gmt_ts() < utcSeconds;
    }

    public boolean isUpdatedCloseToDeparture() {
        return isUpdatedCloseToDeparture;
    }

    public void setUpdatedCloseToDeparture(boolean updatedCloseToDeparture) {
        isUpdatedCloseToDeparture = updatedCloseToDeparture;
    }

    /**
     * A half-open interval in milliseconds: true from the departure instant up to, but not
     * including, the arrival instant.
     */
    public boolean isInAir() {
        long now = System.currentTimeMillis();
        long departureTimestamp = getDeparture_gmt_ts() * 1000L;
        long arrivalTimestamp = getArrival_gmt_ts() * 1000L;
        return now >= departureTimestamp && now < arrivalTimestamp;
    }

    public boolean hasRefreshed() {
        return isRefreshed;
    }

    /**
     * TimeUnit conversion truncates toward zero: 90 minutes ahead gives 1, 30 minutes ahead gives
     * 0, and 90 minutes past gives -1.
     */
    public long hoursUntilDeparture() {
        long departureTimestamp = getDeparture_gmt_ts_milliseconds();
        long now = System.currentTimeMillis();
        long differenceInMillis = departureTimestamp - now;
        return TimeUnit.MILLISECONDS.toHours(differenceInMillis);
    }

    public void setIsCloseToDeparture(boolean isCloseToDeparture) {
        this.isCloseToDeparture = isCloseToDeparture;
    }

    public boolean isCloseToDeparture() {
        return isCloseToDeparture;
    }

    public void setRefreshed(boolean refreshed) {
        isRefreshed = refreshed;
    }

    public int getDaysBetween() {
        return daysBetween;
    }

    public void setDaysBetween(int daysBetween) {
        this.daysBetween = daysBetween;
    }

    @Override
    public String getArrivalDateTimeLocal() {
        return arrivalDateTimeLocal;
    }

    public void setArrivalDateTimeLocal(String arrivalDateTimeLocal) {
        this.arrivalDateTimeLocal = arrivalDateTimeLocal;
    }

    @Override
    public String getDepartureDateTimeLocal() {
        return departureDateTimeLocal;
    }

    public void setDepartureDateTimeLocal(String departureDateTimeLocal) {
        this.departureDateTimeLocal = departureDateTimeLocal;
    }

    /**
     * Boxes the primitive long field, so the getter never returns null.
     */
    public Long getCheckInOpenTimeUtcTs() {
        return checkInOpenTimeUtcTs;
    }

    /**
     * The Long is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setCheckInOpenTimeUtcTs(Long checkInOpenTimeUtcTs) {
        this.checkInOpenTimeUtcTs = checkInOpenTimeUtcTs;
    }

    public String getCheckInOpenTimeUtc() {
        return checkInOpenTimeUtc;
    }

    public void setCheckInOpenTimeUtc(String checkInOpenTimeUtc) {
        this.checkInOpenTimeUtc = checkInOpenTimeUtc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format; it must match the read order in the Parcel
     * constructor field for field. For example, departure precedes onwaitlist in both methods, and
     * the booleans travel as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carrier);
        dest.writeString(this.org);
        dest.writeString(this.org_name);
        dest.writeString(this.dest);
        dest.writeString(this.dest_name);
        dest.writeString(this.flightdate);
        dest.writeString(this.arrival_date);
        dest.writeString(this.flightno);
        dest.writeString(this.checkintime);
        dest.writeString(this.aircraft_type);
        dest.writeString(this.bookingclass);
        dest.writeString(this.departure);
        dest.writeString(this.onwaitlist);
        dest.writeString(this.stopoverduration);
        dest.writeInt(this.stopoverduration_seconds);
        dest.writeInt(this.stopOverSeconds);
        dest.writeString(this.duration);
        dest.writeString(this.arrival);
        dest.writeString(this.arrival_terminal);
        dest.writeString(this.departure_terminal);
        dest.writeString(this.boardingpassavailable);
        dest.writeString(this.gate);
        // Booleans are written as bytes 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.isUpdatedCloseToDeparture ? (byte) 1 : (byte) 0);
        dest.writeInt(this.checkInPossible);
        dest.writeString(this.checkInMsg);
        dest.writeString(this.departure_gmt);
        dest.writeString(this.arrival_gmt);
        dest.writeInt(this.departure_gmt_ts);
        dest.writeInt(this.arrival_gmt_ts);
        dest.writeInt(this.rebooked);
        dest.writeByte(this.isRefreshed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCloseToDeparture ? (byte) 1 : (byte) 0);
        dest.writeString(this.departureDateTimeLocal);
        dest.writeString(this.arrivalDateTimeLocal);
        dest.writeString(this.checkInOpenTimeUtc);
        dest.writeString(this.checkInOpenTimeLocal);
        dest.writeLong(this.checkInOpenTimeUtcTs);
        dest.writeInt(this.daysBetween);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side only shifts every later value into the wrong field.
     */
    protected Leg(Parcel in) {
        this.carrier = in.readString();
        this.org = in.readString();
        this.org_name = in.readString();
        this.dest = in.readString();
        this.dest_name = in.readString();
        this.flightdate = in.readString();
        this.arrival_date = in.readString();
        this.flightno = in.readString();
        this.checkintime = in.readString();
        this.aircraft_type = in.readString();
        this.bookingclass = in.readString();
        this.departure = in.readString();
        this.onwaitlist = in.readString();
        this.stopoverduration = in.readString();
        this.stopoverduration_seconds = in.readInt();
        this.stopOverSeconds = in.readInt();
        this.duration = in.readString();
        this.arrival = in.readString();
        this.arrival_terminal = in.readString();
        this.departure_terminal = in.readString();
        this.boardingpassavailable = in.readString();
        this.gate = in.readString();
        this.isUpdatedCloseToDeparture = in.readByte() != 0;
        this.checkInPossible = in.readInt();
        this.checkInMsg = in.readString();
        this.departure_gmt = in.readString();
        this.arrival_gmt = in.readString();
        this.departure_gmt_ts = in.readInt();
        this.arrival_gmt_ts = in.readInt();
        this.rebooked = in.readInt();
        this.isRefreshed = in.readByte() != 0;
        this.isCloseToDeparture = in.readByte() != 0;
        this.departureDateTimeLocal = in.readString();
        this.arrivalDateTimeLocal = in.readString();
        this.checkInOpenTimeUtc = in.readString();
        this.checkInOpenTimeLocal = in.readString();
        this.checkInOpenTimeUtcTs = in.readLong();
        this.daysBetween = in.readInt();
    }

    /**
     * Rebuilds legs through the protected Parcel constructor, so a Leg read from a Parcel has
     * every parceled field restored.
     */
    public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
        @Override
        public Leg createFromParcel(Parcel source) {
            return new Leg(source);
        }

        @Override
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };
}
