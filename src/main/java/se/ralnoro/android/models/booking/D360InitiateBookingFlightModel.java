/*
 * Describes one direction of a booking: route, local and UTC time strings, duration, stops, legs,
 * price and product details, points details and baggage details. The confirmation response uses it
 * for both its outbound and inbound flights. Parceling follows a fixed field order, and the
 * nullable stops count is preceded by a presence byte. The date and time helpers parse the local
 * strings with threeten and return "" on failure; getFormattedDuration has no such guard.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.Duration;
import org.threeten.bp.OffsetDateTime;

public class D360InitiateBookingFlightModel implements Parcelable {

    private String originName;
    private String originCode;
    private String destinationName;
    private String destinationCode;
    private String departureDateTimeLocal;
    private String departureDateTimeUtc;
    private String arrivalDateTimeLocal;
    private String arrivalDateTimeUtc;
    private String duration;
    private Integer stops;
    /**
     * Starts as an empty list so a default-constructed instance returns no legs rather than null.
     * The Parcel constructor replaces it with whatever was written, which is null if null was
     * written.
     */
    private List<D360LegModel> legs = new ArrayList<>();
    private D360PriceDetailsModel priceDetails;
    private D360ProductDetailsModel productDetails;
    private List<D360InitiateBookingPointsDetailsModel> pointsDetails;
    private List<AncillaryBagDetailsModel> baggageDetails;

    public D360InitiateBookingFlightModel() {

    }

    /**
     * Private, so instances can only be rebuilt through CREATOR. Every read must mirror the write
     * order in writeToParcel.
     */
    private D360InitiateBookingFlightModel(Parcel in) {
        originName = in.readString();
        originCode = in.readString();
        destinationName = in.readString();
        destinationCode = in.readString();
        departureDateTimeLocal = in.readString();
        departureDateTimeUtc = in.readString();
        arrivalDateTimeLocal = in.readString();
        arrivalDateTimeUtc = in.readString();
        duration = in.readString();
        // stops is a boxed Integer: a 0 marker byte means null with no int following. For example,
        // stops = 1 is read as byte 1 followed by int 1, and null as a single 0 byte.
        if (in.readByte() == 0) {
            stops = null;
        } else {
            stops = in.readInt();
        }
        legs = in.createTypedArrayList(D360LegModel.CREATOR);
        priceDetails = in.readParcelable(D360PriceDetailsModel.class.getClassLoader());
        productDetails = in.readParcelable(D360ProductDetailsModel.class.getClassLoader());
        pointsDetails = in.createTypedArrayList(D360InitiateBookingPointsDetailsModel.CREATOR);
        baggageDetails = in.createTypedArrayList(AncillaryBagDetailsModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originName);
        dest.writeString(originCode);
        dest.writeString(destinationName);
        dest.writeString(destinationCode);
        dest.writeString(departureDateTimeLocal);
        dest.writeString(departureDateTimeUtc);
        dest.writeString(arrivalDateTimeLocal);
        dest.writeString(arrivalDateTimeUtc);
        dest.writeString(duration);
        if (stops == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stops);
        }
        dest.writeTypedList(legs);
        // Nested objects are written with their class name, which is why the constructor passes a
        // class loader to readParcelable for them.
        dest.writeParcelable(this.priceDetails, flags);
        dest.writeParcelable(this.productDetails, flags);
        dest.writeTypedList(this.pointsDetails);
        dest.writeTypedList(baggageDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public even though the constructor is private, because Android finds and calls this field to
     * create instances.
     */
    public static final Creator<D360InitiateBookingFlightModel> CREATOR = new Creator<D360InitiateBookingFlightModel>() {
        @Override
        public D360InitiateBookingFlightModel createFromParcel(Parcel in) {
            return new D360InitiateBookingFlightModel(in);
        }

        @Override
        public D360InitiateBookingFlightModel[] newArray(int size) {
            return new D360InitiateBookingFlightModel[size];
        }
    };

    public String getArrivalDateTimeLocal() {
        return arrivalDateTimeLocal;
    }

    public void setArrivalDateTimeLocal(String arrivalDateTimeLocal) {
        this.arrivalDateTimeLocal = arrivalDateTimeLocal;
    }

    /**
     * Returns the wall-clock time of the local arrival string, for example "09:30" for a time part
     * of 09:30+01:00, or "" if the string is null or unparsable.
     */
    public String getArrivalTime() {
        if (arrivalDateTimeLocal == null) {
            return "";
        }
        try {
            OffsetDateTime dateTime = OffsetDateTime.parse(arrivalDateTimeLocal);
            return dateTime.toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getArrivalDateTimeUtc() {
        return arrivalDateTimeUtc;
    }

    public void setArrivalDateTimeUtc(String arrivalDateTimeUtc) {
        this.arrivalDateTimeUtc = arrivalDateTimeUtc;
    }

    public String getDepartureDateTimeLocal() {
        return departureDateTimeLocal;
    }

    public void setDepartureDateTimeLocal(String departureDateTimeLocal) {
        this.departureDateTimeLocal = departureDateTimeLocal;
    }

    public String getDepartureTime() {
        if (departureDateTimeLocal == null) {
            return "";
        }
        try {
            OffsetDateTime dateTime = OffsetDateTime.parse(departureDateTimeLocal);
            return dateTime.toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getDepartureDateTimeUtc() {
        return departureDateTimeUtc;
    }

    public void setDepartureDateTimeUtc(String departureDateTimeUtc) {
        this.departureDateTimeUtc = departureDateTimeUtc;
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
     * Splits the ISO-8601 duration into whole hours and leftover minutes, so "PT45M" gives "0h45m"
     * and "PT10H2M" gives "10h2m". There is no null check or try/catch, so a null or malformed
     * duration makes Duration.parse throw.
     */
    public String getFormattedDuration() {
        Duration flightTime = Duration.parse(duration);
        long totalMinutes = flightTime.toMinutes();
        long hours = totalMinutes / 60;
        long minutes = totalMinutes - (hours * 60);

        String formattedDuration = hours + "h" + minutes + "m";

        return formattedDuration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public Integer getStops() {
        return stops;
    }

    public void setStops(Integer stops) {
        this.stops = stops;
    }

    public List<D360LegModel> getLegs() {
        return legs;
    }

    public void setLegs(List<D360LegModel> legs) {
        this.legs = legs;
    }

    public D360PriceDetailsModel getPriceDetails() {
        return priceDetails;
    }

    public void setPriceDetails(D360PriceDetailsModel priceDetails) {
        this.priceDetails = priceDetails;
    }

    public List<D360InitiateBookingPointsDetailsModel> getPointsDetails() {
        return pointsDetails;
    }

    public void setPointsDetails(List<D360InitiateBookingPointsDetailsModel> pointsDetails) {
        this.pointsDetails = pointsDetails;
    }

    /**
     * Formats the local departure date with an English abbreviated weekday, an unpadded day, an
     * abbreviated month name and a four-digit year. toLocalDateTime keeps the string's own
     * wall-clock date without converting the offset. A null string makes parse throw, which the
     * catch turns into "".
     */
    public String getDepartureDate() {
        // Locale.US fixes the weekday and month names to English whatever the device locale is.
        // The formatter is rebuilt on every call.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.US);
        try {
            OffsetDateTime dateTime = OffsetDateTime.parse(departureDateTimeLocal);
            return dateTime.toLocalDateTime().format(formatter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getArrivalDate() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.US);
        try {
            OffsetDateTime dateTime = OffsetDateTime.parse(arrivalDateTimeLocal);
            return dateTime.toLocalDateTime().format(formatter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the local departure date-time in ISO form with the offset dropped;
     * LocalDateTime.toString omits zero seconds. Null or unparsable input returns "" through the
     * catch.
     */
    public String getDepartureDateLocalTimeDate() {
        try {
            OffsetDateTime dateTime = OffsetDateTime.parse(departureDateTimeLocal);
            return dateTime.toLocalDateTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public D360ProductDetailsModel getProductDetails() {
        return productDetails;
    }

    public List<AncillaryBagDetailsModel> getBaggageDetails() {
        return baggageDetails;
    }
}
