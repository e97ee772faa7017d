/*
 * Holds one flight leg of a confirmed booking: origin and destination as string maps, times,
 * carrier and fare data, and the stopover both as text and in seconds. Values are only read
 * through getters and are carried between Android components as a Parcel, written and read field
 * by field in the same order.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class TpConfirmLeg implements Parcelable {

    /**
     * Origin and destination are key-value maps rather than plain codes, and they travel through
     * the Parcel as Serializable HashMaps.
     */
    private HashMap<String, String> org;
    private HashMap<String, String> dest;
    private String departureTime;
    private String arrivalTime;
    private String bookingClass;
    private String airlineCode;
    private String aircraft;
    private String durationSeconds;
    private String fareCode;
    private String carrier;
    private String flightNumber;
    private String duration;
    private String stopOver;
    private int stopOverSeconds;

    public HashMap<String, String> getOrg() {
        return org;
    }

    public HashMap<String, String> getDest() {
        return dest;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAircraft() {
        return aircraft;
    }

    public String getDurationSeconds() {
        return durationSeconds;
    }

    public String getFareCode() {
        return fareCode;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Turns a colon-separated stopover into hour-minute text by replacing every colon with h and
     * appending m, e.g. 1:45 becomes 1h45m; unlike the flight time in TpFlightModel, the format is
     * not checked first.
     */
    public String getStopOver() {
        return stopOver.replace(":","h").concat("m");
    }

    public int getStopOverSeconds() {
        return stopOverSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly, because Parcel values
        // are read back by position, not by name.
        dest.writeSerializable(this.org);
        dest.writeSerializable(this.dest);
        dest.writeString(this.departureTime);
        dest.writeString(this.arrivalTime);
        dest.writeString(this.bookingClass);
        dest.writeString(this.airlineCode);
        dest.writeString(this.aircraft);
        dest.writeString(this.durationSeconds);
        dest.writeString(this.fareCode);
        dest.writeString(this.carrier);
        dest.writeString(this.flightNumber);
        dest.writeString(this.duration);
        dest.writeString(this.stopOver);
        dest.writeInt(this.stopOverSeconds);
    }

    public TpConfirmLeg() {
    }

    protected TpConfirmLeg(Parcel in) {
        // readSerializable returns Object, so the maps are cast back without a check to
        // HashMap<String, String>.
        this.org = (HashMap<String, String>) in.readSerializable();
        this.dest = (HashMap<String, String>) in.readSerializable();
        this.departureTime = in.readString();
        this.arrivalTime = in.readString();
        this.bookingClass = in.readString();
        this.airlineCode = in.readString();
        this.aircraft = in.readString();
        this.durationSeconds = in.readString();
        this.fareCode = in.readString();
        this.carrier = in.readString();
        this.flightNumber = in.readString();
        this.duration = in.readString();
        this.stopOver = in.readString();
        this.stopOverSeconds = in.readInt();
    }

    public static final Parcelable.Creator<TpConfirmLeg> CREATOR = new Parcelable.Creator<TpConfirmLeg>() {
        @Override
        public TpConfirmLeg createFromParcel(Parcel source) {
            return new TpConfirmLeg(source);
        }

        @Override
        public TpConfirmLeg[] newArray(int size) {
            return new TpConfirmLeg[size];
        }
    };
}
