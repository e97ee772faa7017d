/*
 * Represents one flight from a search: its times as strings, its legs and its bookable products.
 * It adapts to the FlightModel interface by mapping getOrg, getDest, getOutTime, getInTime and
 * getFlightTime onto the origin code, destination code, formatted local times and formatted
 * duration. Times are parsed with threeten only when formatted, and a missing or unparsable time
 * string yields an empty string. The lowest-price helpers and the price sort all work directly on
 * the products list, and the sort reorders it in place.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.threeten.bp.Duration;
import org.threeten.bp.OffsetDateTime;

public class D360FlightModel implements FlightModel {

    private String arrivalDateTimeUtc;
    private String arrivalDateTimeLocal;
    private String departureDateTimeUtc;
    private String departureDateTimeLocal;
    private String destinationCode;
    private String destinationName;
    private String duration;
    private List<D360LegModel> legs;
    private List<D360ProductModel> products;
    private String originCode;
    private String originName;
    private int stops;
    private boolean isFullyBooked;
    private String id;


    /**
     * Copies each product through D360ProductModel's copy constructor, so product changes on the
     * copy do not reach the source. The legs list reference is shared, so changes to the legs of
     * one are visible in the other. A source whose getProducts() is null makes the for-each throw
     * NullPointerException.
     */
    public D360FlightModel(D360FlightModel flight) {
        this.id = flight.getFlightId();
        this.originName = flight.getOriginName();
        this.originCode = flight.getOriginCode();
        this.destinationName = flight.getDestinationName();
        this.destinationCode = flight.getDestinationCode();
        this.departureDateTimeLocal = flight.getDepartureDateTimeLocal();
        this.departureDateTimeUtc = flight.getDepartureDateTimeUtc();
        this.arrivalDateTimeLocal = flight.getArrivalDateTimeLocal();
        this.arrivalDateTimeUtc = flight.getArrivalDateTimeUtc();
        this.duration = flight.getDuration();
        this.stops = flight.getStops();
        this.isFullyBooked = flight.isFullyBooked();
        this.legs = flight.getLegs();
        products = new ArrayList<>();
        for (D360ProductModel product : flight.getProducts()) {
            products.add(new D360ProductModel(product));
        }
    }

    /**
     * Leaves all references null, stops 0 and isFullyBooked false; products stays null until set,
     * so the lowest-price helpers cannot be used yet.
     */
    public D360FlightModel() {

    }

    protected D360FlightModel(Parcel in) {
        id = in.readString();
        arrivalDateTimeUtc = in.readString();
        arrivalDateTimeLocal = in.readString();
        departureDateTimeUtc = in.readString();
        departureDateTimeLocal = in.readString();
        destinationCode = in.readString();
        destinationName = in.readString();
        duration = in.readString();
        legs = in.createTypedArrayList(D360LegModel.CREATOR);
        products = in.createTypedArrayList(D360ProductModel.CREATOR);
        originCode = in.readString();
        originName = in.readString();
        stops = in.readInt();
        // The boolean travels as a byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        isFullyBooked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first to match the read order of the Parcel constructor
        dest.writeString(id);
        dest.writeString(arrivalDateTimeUtc);
        dest.writeString(arrivalDateTimeLocal);
        dest.writeString(departureDateTimeUtc);
        dest.writeString(departureDateTimeLocal);
        dest.writeString(destinationCode);
        dest.writeString(destinationName);
        dest.writeString(duration);
        dest.writeTypedList(legs);
        dest.writeTypedList(products);
        dest.writeString(originCode);
        dest.writeString(originName);
        dest.writeInt(stops);
        dest.writeByte((byte) (isFullyBooked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArrivalDateTimeUtc() {
        return arrivalDateTimeUtc;
    }

    public void setArrivalDateTimeUtc(String arrivalDateTimeUtc) {
        this.arrivalDateTimeUtc = arrivalDateTimeUtc;
    }

    public String getArrivalDateTimeLocal() {
        return arrivalDateTimeLocal;
    }

    public void setArrivalDateTimeLocal(String arrivalDateTimeLocal) {
        this.arrivalDateTimeLocal = arrivalDateTimeLocal;

    }


    /**
     * Parses the string as an ISO offset date-time and keeps only its wall-clock time, ignoring
     * the offset. A time part of 14:05+02:00 gives "14:05", while 14:05:30 gives "14:05:30"
     * because LocalTime.toString drops zero seconds.
     */
    public String getFormatedArrivalDateTimeLocal() {
        if (arrivalDateTimeLocal == null) {
            return "";
        }
        // Any parse failure is printed and swallowed, so callers get "" for both a null and a
        // malformed value.
        try {
            OffsetDateTime dateTime = OffsetDateTime
                    .parse(arrivalDateTimeLocal);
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

    public String getDepartureDateTimeLocal() {
        return departureDateTimeLocal;
    }

    public void setDepartureDateTimeLocal(String departureDateTimeLocal) {
        this.departureDateTimeLocal = departureDateTimeLocal;
    }

    /**
     * Formats the departure time the same way as the arrival formatter above, returning "" on null
     * or a parse failure.
     */
    public String getFormatedDepartureTimeInLocal() {
        if (departureDateTimeLocal == null) {
            return "";
        }
        try {
            OffsetDateTime dateTime = OffsetDateTime
                    .parse(departureDateTimeLocal);
            return dateTime.toLocalTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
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
     * Parses an ISO-8601 duration and splits it into whole hours and leftover minutes. For
     * example, "PT2H35M" is 155 minutes, giving "2h35m", and "PT1H5M" gives "1h5m" because minutes
     * are not zero-padded. Unlike the time formatters, there is no try/catch, so a malformed
     * string throws DateTimeParseException.
     */
    public String getFormattedDuration() {

        if (duration == null) {
            return "";
        }

        Duration flightTime = Duration.parse(duration);
        long totalMinutes = flightTime.toMinutes();
        long hours = totalMinutes / 60;
        // Takes the remainder after whole hours, which is the same as totalMinutes % 60 for
        // non-negative durations.
        long minutes = totalMinutes - (hours * 60);

        String formattedDuration= hours + "h" + minutes + "m";

        return formattedDuration;

    }

    public String getDuration() {

        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String getFlightId() {
        return id;
    }

    @Override
    public void setFlightId(String flightId) {
        this.id = flightId;
    }

    @Override
    public String getOrg() {
        return getOriginCode();
    }

    @Override
    public String getDest() {
        return getDestinationCode();
    }

    /**
     * The interface's out and in times return the formatted local clock time, not the raw
     * timestamp strings.
     */
    @Override
    public String getOutTime() {
        return getFormatedDepartureTimeInLocal();
    }

    @Override
    public String getInTime() {
        return getFormatedArrivalDateTimeLocal();
    }

    @Override
    public String getFlightTime() {
        return getFormattedDuration();
    }

    @Override
    public List<D360LegModel> getLegs() {
        return legs;
    }

    public void setLegs(List<D360LegModel> legs) {
        this.legs = legs;
    }

    /**
     * Returns the products list itself as a raw List, so a caller's edits change this flight's
     * products.
     */
    @Override
    public List getFares() {
        return getProducts();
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

    public int getStops() {
        return stops;
    }

    public void setStops(int stops) {
        this.stops = stops;
    }

    @Override
    public void setOrg(String org) {
        // No-op: getOrg() reads the origin code
    }

    @Override
    public void setDest(String dest) {
        // No-op: getDest() reads the destination code
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the total price of the cheapest product. It needs a non-null, non-empty products
     * list whose entries have price info, and a null total price fails on unboxing in the
     * comparison.
     */
    public Float getLowestPrice() {
        return getLowestPriceProduct().getPriceInfo().getTotalPrice();
    }

    /**
     * Scans linearly from the first product. The strict < keeps the earliest product on ties: for
     * totals 300, 250, 250 the second product is returned. An empty list throws
     * IndexOutOfBoundsException at get(0).
     */
    public D360ProductModel getLowestPriceProduct() {
        //should not be called with empty products list
        D360ProductModel lowestPriceProduct = products.get(0);
        for (int index = 1; index < products.size(); index++) {
            if (products.get(index).getPriceInfo().getTotalPrice() <
                    lowestPriceProduct.getPriceInfo().getTotalPrice()) {
                lowestPriceProduct = products.get(index);
            }
        }
        return lowestPriceProduct;
    }

    /**
     * Sorts the products field in place in ascending total price and returns that same list, so
     * getProducts and getFares see the new order afterwards. For example, totals 300, 120, 200
     * become 120, 200, 300. Collections.sort is stable, so equal prices keep their relative order.
     * A null product or null price compares as equal to the other element.
     */
    public List<D360ProductModel> getProductsSortedByLowestPrice() {
        Collections.sort(products, new Comparator<D360ProductModel>() {
            @Override
            public int compare(D360ProductModel lhs, D360ProductModel rhs) {
                if (lhs == null || lhs.getTotalPrice() == null || rhs == null || rhs.getTotalPrice() == null) {
                    return 0;
                }
                if (lhs.getTotalPrice() > rhs.getTotalPrice()) {
                    return 1;
                } else if (lhs.getTotalPrice() < rhs.getTotalPrice()) {
                    return -1;
                }
                return 0;
            }
        });
        return products;
    }

    public List<D360ProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<D360ProductModel> products) {
        this.products = products;
    }

    public boolean isFullyBooked() {
        return isFullyBooked;
    }

    public void setFullyBooked(boolean isFullyBooked) {
        this.isFullyBooked = isFullyBooked;
    }

    public static final Parcelable.Creator<D360FlightModel> CREATOR = new Parcelable.Creator<D360FlightModel>() {
        @Override
        public D360FlightModel createFromParcel(Parcel source) {
            return new D360FlightModel(source);
        }

        @Override
        public D360FlightModel[] newArray(int size) {
            return new D360FlightModel[size];
        }
    };

}
