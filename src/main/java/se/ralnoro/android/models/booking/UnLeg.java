/*
 * One leg of a flight: carrier, flight number, aircraft, origin and destination names, times,
 * baggage allowance and booking class, implementing LegModel. It is Parcelable, and the Parcel
 * constructor reads fields in the order writeToParcel writes them. Several interface methods are
 * aliases for the same field: getFlightNumber and getFlightNum return flightNumber, getAirplane
 * and getAircraftType return airplane, and getBookingclass and getBookingClass return
 * bookingClass.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class UnLeg implements LegModel {
    protected String outTime;
    protected String inTime;
    protected String carrier;
    protected String flightNumber;
    protected String airplane;
    protected String orgName;
    protected String destName;
    private String baggageAllowance;
    private String bookingClass;

    public UnLeg() {}

    /**
     * The read order must match writeToParcel exactly. All nine fields are strings, so a swapped
     * pair would not fail; it would silently exchange the two values.
     */
    protected UnLeg(Parcel in) {
        airplane = in.readString();
        carrier = in.readString();
        destName = in.readString();
        flightNumber = in.readString();
        orgName = in.readString();
        outTime = in.readString();
        inTime = in.readString();
        baggageAllowance = in.readString();
        bookingClass = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airplane);
        dest.writeString(carrier);
        dest.writeString(destName);
        dest.writeString(flightNumber);
        dest.writeString(orgName);
        dest.writeString(outTime);
        dest.writeString(inTime);
        dest.writeString(baggageAllowance);
        dest.writeString(bookingClass);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * UnFlightModel's Parcel constructor uses this through createTypedArrayList to rebuild its
     * legs.
     */
    public static final Parcelable.Creator<UnLeg> CREATOR = new Parcelable.Creator<UnLeg>() {
        @Override
        public UnLeg createFromParcel(Parcel in) {
            return new UnLeg(in);
        }

        @Override
        public UnLeg[] newArray(int size) {
            return new UnLeg[size];
        }
    };

    /**
     * A missing time is returned as an empty string rather than null, so callers can concatenate
     * or measure it without a null check; getInTime does the same.
     */
    @Override
    public String getOutTime() {
        return outTime == null ? "" : outTime;
    }

    @Override
    public String getOrgName() {
        return orgName;
    }

    @Override
    public String getDestName() {
        return destName;
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    @Override
    public String getFlightNumber() {
        return flightNumber;
    }

    @Override
    public String getAirplane() {
        return airplane;
    }

    /**
     * Returns the same value as getFlightNumber; both are overrides of supertype methods.
     */
    @Override
    public String getFlightNum() {
        return flightNumber;
    }

    @Override
    public String getInTime() {
        return inTime == null ? "" : inTime;
    }

    @Override
    public String getAircraftType() {
        return airplane;
    }

    @Override
    public String getBookingclass() {
        return bookingClass;
    }

    @Override
    public void setFareLabel(String fareLabel) {

    }

    @Override
    public String getBaggageAllowance() {
        return baggageAllowance;
    }

    /**
     * Only baggageAllowance and bookingClass have setters. The protected fields are reachable from
     * subclasses and the same package, and otherwise come from the Parcel constructor.
     */
    public void setBaggageAllowance(String baggageAllowance) {
        this.baggageAllowance = baggageAllowance;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    @Override
    public String getOrgCode() {
        return null;
    }

    @Override
    public String getDestCode() {
        return null;
    }

    @Override
    public String getDepartureTerminal() {
        return null;
    }

    @Override
    public String getArrivalTerminal() {
        return null;
    }

    @Override
    public String getDepartureDateTimeLocal() {
        return null;
    }

    @Override
    public String getArrivalDateTimeLocal() {
        return null;
    }

    @Override
    public String getDuration() {
        return null;
    }

    @Override
    public String getCarrierCode() {
        return "";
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

    @Override
    public String getStopOverDuration() {
        return null;
    }

    @Override
    public int getStopOverDurationSeconds() {
        return 0;
    }
}
