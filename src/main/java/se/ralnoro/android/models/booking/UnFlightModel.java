/*
 * A flight option with its origin, destination, times, legs and fares, implementing FlightModel.
 * It is Parcelable: the Parcel constructor reads fields in writeToParcel's order and rebuilds
 * fares and legs through the CREATORs of UnFareModel and UnLeg. getFlightTime reformats a
 * colon-separated time into hours and minutes for display.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnFlightModel implements FlightModel {
    protected String outTime;
    protected String inTime;
    protected String flightTime;
    private List<UnLeg> legs;
    private List<UnFareModel> fares;
    private String dest;
    private String org;
    protected String flightId;

    public UnFlightModel() {}

    protected UnFlightModel(Parcel in) {
        dest = in.readString();
        org = in.readString();
        flightId = in.readString();
        flightTime = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        fares = in.createTypedArrayList(UnFareModel.CREATOR);
        legs = in.createTypedArrayList(UnLeg.CREATOR);
    }

    /**
     * The parameter dest shadows the dest field, hence this.dest and this.org for the field
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dest);
        dest.writeString(this.org);
        dest.writeString(flightId);
        dest.writeString(flightTime);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeTypedList(fares);
        dest.writeTypedList(legs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UnFlightModel> CREATOR = new Parcelable.Creator<UnFlightModel>() {
        @Override
        public UnFlightModel createFromParcel(Parcel in) {
            return new UnFlightModel(in);
        }

        @Override
        public UnFlightModel[] newArray(int size) {
            return new UnFlightModel[size];
        }
    };

    @Override
    public String getOutTime() {
        return outTime;
    }

    @Override
    public String getInTime() {
        return inTime;
    }

    @Override
    public String getFlightTime() {
        // matches requires the whole string to fit the pattern, so "2:35" becomes "2h35m", while
        // "2h35m" or "2:35:00" come back unchanged. A null flightTime throws NullPointerException
        // here.
        if (flightTime.matches("[0-9]+:[0-9]+")) {
            return flightTime.replace(":", "h").concat("m");
        }
        return flightTime;
    }

    /**
     * Returns the typed lists as a raw List to fit the interface. Callers get the stored list
     * itself, so changes to it affect this flight.
     */
    @Override
    public List getLegs() {
        return legs;
    }

    @Override
    public List getFares() {
        return fares;
    }

    @Override
    public String getFlightId() {
        return flightId;
    }

    @Override
    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    @Override
    public String getOrg() {
        return org;
    }

    @Override
    public void setOrg(String org) {
        this.org = org;
    }

    @Override
    public String getDest() {
        return dest;
    }

    @Override
    public void setDest(String dest) {
        this.dest = dest;
    }
}
