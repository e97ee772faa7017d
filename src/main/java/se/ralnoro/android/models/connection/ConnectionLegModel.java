/*
 * Holds one flight leg: number, duration, origin and destination codes, terminals and airport
 * names, local and UTC times, an upcoming flag, and a map of events. Everything but the event map
 * is written to a Parcel as twelve strings and one byte, and read back in the same order. A leg
 * rebuilt from a parcel therefore carries an empty event map until setEvents or getEvents().put
 * fills it.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Details about a leg of the journey
 */
public class ConnectionLegModel implements Parcelable {

    private String flightNumber;
    private String duration;
    private String orgCode;
    private String destCode;
    private String orgTerminal;
    private String destTerminal;
    /**
     * Local and UTC times are separate strings; nothing here converts one into the other, so a
     * setter changes only the value it names.
     */
    private String arrivalTimeLocal;
    private String arrivalTimeUtc;
    private String departureTimeLocal;
    private String departureTimeUtc;
    private String destAirportName;
    private String orgAirportName;
    private boolean upComingFlight;
    /**
     * The initializer runs before the Parcel constructor body, so getEvents returns an empty,
     * non-null map unless setEvents stores null.
     */
    private HashMap<String, ConnectionLegEventModel> events = new HashMap<>();

    /**
     * Field order here must match writeToParcel exactly: every value is positional, so one moved
     * or missing read shifts all later fields, for example reading orgCode where duration was
     * written.
     */
    protected ConnectionLegModel(Parcel in) {
        flightNumber = in.readString();
        duration = in.readString();
        orgCode = in.readString();
        destCode = in.readString();
        orgTerminal = in.readString();
        destTerminal = in.readString();
        arrivalTimeLocal = in.readString();
        arrivalTimeUtc = in.readString();
        departureTimeLocal = in.readString();
        departureTimeUtc = in.readString();
        destAirportName = in.readString();
        orgAirportName = in.readString();
        // Any nonzero byte becomes true; the writer stores 1 or 0.
        upComingFlight = in.readByte() != 0;
    }

    /**
     * Writes twelve strings, then the flag byte; the events map is not part of the parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightNumber);
        dest.writeString(duration);
        dest.writeString(orgCode);
        dest.writeString(destCode);
        dest.writeString(orgTerminal);
        dest.writeString(destTerminal);
        dest.writeString(arrivalTimeLocal);
        dest.writeString(arrivalTimeUtc);
        dest.writeString(departureTimeLocal);
        dest.writeString(departureTimeUtc);
        dest.writeString(destAirportName);
        dest.writeString(orgAirportName);
        dest.writeByte((byte) (upComingFlight ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    public String getArrivalTimeUtc() {
        return arrivalTimeUtc;
    }

    public void setArrivalTimeUtc(String arrivalTimeUtc) {
        this.arrivalTimeUtc = arrivalTimeUtc;
    }

    public String getDepartureTimeUtc() {
        return departureTimeUtc;
    }

    public void setDepartureTimeUtc(String departureTimeUtc) {
        this.departureTimeUtc = departureTimeUtc;
    }

    public String getArrivalTimeLocal() {
        return arrivalTimeLocal;
    }

    public void setArrivalTimeLocal(String arrivalTimeLocal) {
        this.arrivalTimeLocal = arrivalTimeLocal;
    }

    public String getDepartureTimeLocal() {
        return departureTimeLocal;
    }

    public void setDepartureTimeLocal(String departureTimeLocal) {
        this.departureTimeLocal = departureTimeLocal;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getOrgTerminal() {
        return orgTerminal;
    }

    public void setOrgTerminal(String orgTerminal) {
        this.orgTerminal = orgTerminal;
    }

    public String getDestTerminal() {
        return destTerminal;
    }

    public void setDestTerminal(String destTerminal) {
        this.destTerminal = destTerminal;
    }

    /**
     * Returns the live map, not a copy, so entries put through it change this leg.
     */
    public HashMap<String, ConnectionLegEventModel> getEvents() {
        return events;
    }

    /**
     * Replaces the map wholesale; passing null makes getEvents return null.
     */
    public void setEvents(HashMap<String, ConnectionLegEventModel> events) {
        this.events = events;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public boolean isUpcomingFlight() {
        return upComingFlight;
    }

    public void setUpcomingFlight(boolean upComingFlight) {
        this.upComingFlight = upComingFlight;
    }

    public String getDestAirportName() {
        return destAirportName;
    }

    public void setDestAirportName(String destAirportName) {
        this.destAirportName = destAirportName;
    }

    public String getOrgAirportName() {
        return orgAirportName;
    }

    public void setOrgAirportName(String orgAirportName) {
        this.orgAirportName = orgAirportName;
    }

    /**
     * Parcel code calls createFromParcel through this field; ConnectionModel passes it to
     * createTypedArrayList to rebuild its leg list.
     */
    public static final Creator<ConnectionLegModel> CREATOR = new Creator<ConnectionLegModel>() {
        @Override
        public ConnectionLegModel createFromParcel(Parcel source) {
            return new ConnectionLegModel(source);
        }

        @Override
        public ConnectionLegModel[] newArray(int size) {
            return new ConnectionLegModel[size];
        }
    };
}
