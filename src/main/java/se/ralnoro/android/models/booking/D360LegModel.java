/*
 * Describes one flight leg (carrier, airports, terminals, times, durations, booking class, and
 * meal, lounge and seat lists) and exposes it through the LegModel interface and through Android
 * parcels. Times and durations are kept as raw strings, and the getters parse them on demand with
 * ThreeTen OffsetDateTime and Duration into display text such as "14:30" or "2h15m". The parcel
 * constructor and writeToParcel must keep their fields in the same order. Several interface
 * methods return fixed null or false values instead of fields.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.threeten.bp.Duration;
import org.threeten.bp.OffsetDateTime;

/**
 * Implementing LegModel maps the interface getter names onto these fields, often beside a second
 * getter for the same field; for example, getOrgCode and getOriginCode both return originCode, and
 * getDestCode and getDestinationCode both return destinationCode.
 */
@SuppressWarnings("unused")
public class D360LegModel implements Parcelable, LegModel {
    private int legId;
    private String airplane;
    private String carrierName;
    private String carrierCode;
    private String destinationName;
    private String destinationCode;
    private String originName;
    private String originCode;
    private String arrivalDateTimeLocal;
    private String arrivalDateTimeUtc;
    private String departureDateTimeLocal;
    private String departureDateTimeUtc;
    private String flightNumber;
    private String departureTerminal;
    private String arrivalTerminal;
    private String duration;
    private String departureCityName;
    private String arrivalCityName;
    private String stopOverDuration;
    private String bookingClass;
    private List<AncillaryProductDetailsModel> mealDetails;
    private List<AncillaryProductDetailsModel> loungeDetails;
    private List<AncillarySeatDetailsModel> seatDetails;

    /**
     * Sets only destinationCode, leaving every other string and list null and legId at 0. Until
     * setters fill them, the time getters and the duration formatters all return "".
     */
    public D360LegModel(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    /**
     * Reads legId, nineteen strings and three typed lists in the order writeToParcel writes them,
     * so a new field must be added at the same position on both sides.
     */
    protected D360LegModel(Parcel in) {
        legId = in.readInt();
        airplane = in.readString();
        carrierName = in.readString();
        carrierCode = in.readString();
        destinationName = in.readString();
        destinationCode = in.readString();
        originName = in.readString();
        originCode = in.readString();
        arrivalDateTimeLocal = in.readString();
        arrivalDateTimeUtc = in.readString();
        departureDateTimeLocal = in.readString();
        departureDateTimeUtc = in.readString();
        flightNumber = in.readString();
        departureTerminal = in.readString();
        arrivalTerminal = in.readString();
        duration = in.readString();
        departureCityName = in.readString();
        arrivalCityName = in.readString();
        stopOverDuration = in.readString();
        bookingClass = in.readString();
        // The meal and lounge lists share the AncillaryProductDetailsModel CREATOR, and only their
        // position in the parcel tells them apart.
        mealDetails = in.createTypedArrayList(AncillaryProductDetailsModel.CREATOR);
        loungeDetails = in.createTypedArrayList(AncillaryProductDetailsModel.CREATOR);
        seatDetails = in.createTypedArrayList(AncillarySeatDetailsModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // legId goes first as an int; it has no null form, so an unset leg writes 0.
        dest.writeInt(legId);
        dest.writeString(airplane);
        dest.writeString(carrierName);
        dest.writeString(carrierCode);
        dest.writeString(destinationName);
        dest.writeString(destinationCode);
        dest.writeString(originName);
        dest.writeString(originCode);
        dest.writeString(arrivalDateTimeLocal);
        dest.writeString(arrivalDateTimeUtc);
        dest.writeString(departureDateTimeLocal);
        dest.writeString(departureDateTimeUtc);
        dest.writeString(flightNumber);
        dest.writeString(departureTerminal);
        dest.writeString(arrivalTerminal);
        dest.writeString(duration);
        dest.writeString(departureCityName);
        dest.writeString(arrivalCityName);
        dest.writeString(stopOverDuration);
        dest.writeString(bookingClass);
        dest.writeTypedList(mealDetails);
        dest.writeTypedList(loungeDetails);
        dest.writeTypedList(seatDetails);
    }

    /**
     * Parses the stored offset date-time and keeps only its local clock time, dropping the date
     * and the offset. LocalTime.toString gives "14:30", or "14:30:15" when the seconds are
     * non-zero. A null value and any parse failure both give "".
     */
    public String getArrivalTimeLocal() {
        if (arrivalDateTimeLocal == null) {
            return "";
        }
        try {
            return OffsetDateTime.parse(arrivalDateTimeLocal).toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works the same way as getArrivalTimeLocal, applied to departureDateTimeLocal.
     */
    public String getDepartureTimeLocal() {
        if (departureDateTimeLocal == null) {
            return "";
        }
        try {
            return OffsetDateTime.parse(departureDateTimeLocal).toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the same text as getDepartureTimeLocal. There is no null check first, but the
     * exception a null value raises is caught, so the result is still "".
     */
    @Override
    public String getOutTime() {
        try {
            return OffsetDateTime.parse(departureDateTimeLocal).toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Counterpart of getOutTime for arrivalDateTimeLocal, giving the same result as
     * getArrivalTimeLocal.
     */
    @Override
    public String getInTime() {
        try {
            return OffsetDateTime.parse(arrivalDateTimeLocal).toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getOrgName() {
        return originName;
    }

    @Override
    public String getDestName() {
        return destinationName;
    }

    @Override
    public String getCarrier() {
        return carrierName;
    }

    @Override
    public String getAirplane() {
        return airplane;
    }

    public void setAirplane(String airplane) {
        this.airplane = airplane;
    }

    @Override
    public String getOrgCode() {
        return originCode;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public String getArrivalDateTimeUtc() {
        return arrivalDateTimeUtc;
    }

    public void setArrivalDateTimeUtc(String arrivalDateTimeUtc) {
        this.arrivalDateTimeUtc = arrivalDateTimeUtc;
    }

    @Override
    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    @Override
    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getDepartureDateTimeUtc() {
        return departureDateTimeUtc;
    }

    public void setDepartureDateTimeUtc(String departureDateTimeUtc) {
        this.departureDateTimeUtc = departureDateTimeUtc;
    }

    @Override
    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    /**
     * Joins the carrier code and the number with no separator, so "AB" and "123" give "AB123".
     * Java string concatenation turns a null part into the text "null".
     */
    @Override
    public String getFlightNum() {
        return carrierCode + flightNumber;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Splits the total from toMinutes() into whole hours and remaining minutes: 135 gives 2 and 15,
     * formatted as "2h15m". Returns "" when duration is null.
     */
    public String getFormattedDuration() {
        if (duration != null) {
            // Duration.parse expects ISO-8601 text such as "PT2H15M" and throws
            // DateTimeParseException otherwise, which this method does not catch.
            Duration dur = Duration.parse(duration);
            long hours = dur.toMinutes() / 60;
            long min = dur.toMinutes() - (hours * 60);
            return hours + "h" + min + "m";
        }
        return "";
    }

    @Override
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String getDestCode() {
        return destinationCode;
    }

    @Override
    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public int getLegId() {
        return legId;
    }

    public void setLegId(int legId) {
        this.legId = legId;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    @Override
    public String getStopOverDuration() {
        return stopOverDuration;
    }

    public void setStopOverDuration(String stopOverDuration) {
        this.stopOverDuration = stopOverDuration;
    }

    /**
     * Uses the same arithmetic as getFormattedDuration: "PT1H5M" is 65 minutes, which gives 1 hour
     * with 5 left and is shown as "1h5m" without zero padding. toMinutes drops any seconds short
     * of a full minute, so "PT90S" gives "0h1m". A null stopOverDuration gives "".
     */
    public String getFormattedStopOverDuration() {
        if (stopOverDuration != null) {
            Duration dur = Duration.parse(stopOverDuration);
            long hours = dur.toMinutes() / 60;
            long min = dur.toMinutes() - (hours * 60);
            return hours + "h" + min + "m";
        }
        return "";
    }

    /**
     * There is no null check on stopOverDuration here. The cast narrows a long to int, so values above
     * Integer.MAX_VALUE would wrap.
     */
    @Override
    public int getStopOverDurationSeconds() {
        // getSeconds returns the whole duration in seconds, so "PT1H30M" gives 5400.
        return (int) Duration.parse(stopOverDuration).getSeconds();
    }

    @Override
    public String getDepartureDateTimeLocal() {
        return departureDateTimeLocal;
    }

    public void setDepartureDateTimeLocal(String departureDateTimeLocal) {
        this.departureDateTimeLocal = departureDateTimeLocal;
    }

    @Override
    public String getArrivalDateTimeLocal() {
        return arrivalDateTimeLocal;
    }

    public void setArrivalDateTimeLocal(String arrivalDateTimeLocal) {
        this.arrivalDateTimeLocal = arrivalDateTimeLocal;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    /**
     * The lists come straight from the parcel and are null when they were written as null. Callers
     * receive the field itself, so changing the returned list changes this leg.
     */
    public List<AncillaryProductDetailsModel> getMealDetails() {
        return mealDetails;
    }

    public List<AncillaryProductDetailsModel> getLoungeDetails() {
        return loungeDetails;
    }

    public List<AncillarySeatDetailsModel> getSeatDetails() {
        return seatDetails;
    }

    /**
     * Android looks up this static CREATOR to rebuild a leg from a parcel, including inside typed
     * lists.
     */
    public static final Creator<D360LegModel> CREATOR = new Creator<D360LegModel>() {
        @Override
        public D360LegModel createFromParcel(Parcel in) {
            return new D360LegModel(in);
        }

        @Override
        public D360LegModel[] newArray(int size) {
            return new D360LegModel[size];
        }
    };

    @Override
    public void setFareLabel(String fareName) {
        //for compatibility with interface - not used
    }

    /**
     * From here down, the interface methods return null or false regardless of the stored fields.
     * getBookingclass returns null, while getBookingClass returns the bookingClass field.
     */
    @Override
    public String getAircraftType() {
        return null;
    }

    @Override
    public String getBaggageAllowance() {
        return null;
    }

    @Override
    public String getBookingclass() {
        return null;
    }

    @Override
    public String getFlightDate() {
        return null;
    }

    @Override
    public boolean hasLanded() {
        return false;
    }

    @Override
    public boolean isRebooked() {
        return false;
    }
}
