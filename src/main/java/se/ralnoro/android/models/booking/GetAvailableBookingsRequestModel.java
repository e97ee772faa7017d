/*
 * Holds a flight search's route, dates, passenger counts and currency, and moves it between
 * screens as a Parcel. Fields are filled through setters and parcelled in one fixed order. The two
 * date getters turn the stored yyyy-MM-dd strings into short display labels through formatDate.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The flight search sent to the availability request: route, dates (yyyy-MM-dd; no end date for a one-way trip), passengers per type and currency.
 */
public class GetAvailableBookingsRequestModel implements Parcelable {
    private String originCode;
    private String destinationCode;
    /**
     * Kept as the plain date string sent in the request; display formatting happens only in
     * getOutboundDate and getInboundDate.
     */
    private String startDate;
    private String endDate;
    /**
     * Passenger counts are plain ints with no range check here; an instance made with the no-arg
     * constructor starts with every count at 0.
     */
    private int adults;
    private int children;
    private int infants;
    private int youth;
    private String currency;

    public GetAvailableBookingsRequestModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the four strings, the four counts, then
     * currency. A mismatch would shift every later value, since a Parcel stores no field names.
     */
    protected GetAvailableBookingsRequestModel(Parcel in) {
        originCode = in.readString();
        destinationCode = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        adults = in.readInt();
        children = in.readInt();
        infants = in.readInt();
        youth = in.readInt();
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originCode);
        dest.writeString(destinationCode);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(adults);
        dest.writeInt(children);
        dest.writeInt(infants);
        dest.writeInt(youth);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetAvailableBookingsRequestModel> CREATOR = new Creator<GetAvailableBookingsRequestModel>() {
        @Override
        public GetAvailableBookingsRequestModel createFromParcel(Parcel in) {
            return new GetAvailableBookingsRequestModel(in);
        }

        @Override
        public GetAvailableBookingsRequestModel[] newArray(int size) {
            return new GetAvailableBookingsRequestModel[size];
        }
    };

    /**
     * The outbound date as shown in the availability header, e.g. "Mon 2 Mar".
     */
    public String getOutboundDate() {
        return formatDate(startDate);
    }

    /**
     * For a one-way search endDate is null, so this returns an empty string rather than a label.
     */
    public String getInboundDate() {
        return formatDate(endDate);
    }

    /**
     * Returns "" for null, and returns the input unchanged when it can't be parsed as yyyy-MM-dd.
     * Callers therefore always get a displayable string and never see the ParseException.
     */
    private static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            // Parsing uses Locale.US so the fixed numeric pattern is read the same whatever the
            // device language is. Each call builds its own formatters, so no formatter state is
            // shared between calls.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            // The label uses the device locale, so weekday and month abbreviations follow the
            // user's language. The pattern gives the weekday, then the day of month without
            // padding, then the month.
            return new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getInfants() {
        return infants;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    public int getYouth() {
        return youth;
    }

    public void setYouth(int youth) {
        this.youth = youth;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
