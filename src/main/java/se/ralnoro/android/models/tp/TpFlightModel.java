/*
 * Describes one flight option: origin, destination, id, out and in times, the fares on offer and
 * the legs flown. It implements FlightModel, formats the flight time for display and is passed as
 * a Parcel, with fares and legs written as lists.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.ralnoro.android.models.booking.FlightModel;

public class TpFlightModel implements FlightModel {

    private String dest;
    private String org;
    /**
     * The id and the times are protected while the other fields are private, so subclasses can set
     * these directly.
     */
    protected String flightId;
    protected String flightTime;
    protected String inTime;
    protected String outTime;
    private List<TpFareModel> fares;
    private List<TpLegModel> legs;

    @Override
	public String getFlightTime() {
        // Only an hours:minutes value such as 2:35 is rewritten, giving 2h35m; any other text is
        // returned unchanged.
        if (flightTime.matches("[0-9]+:[0-9]+")) {
            return flightTime.replace(":", "h").concat("m");
        }
		return flightTime;
	}

	@Override
	public List getLegs() {
		return legs;
	}

	@Override
	public List<TpFareModel> getFares() {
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
    public void setDest(String dest) {
        this.dest = dest;
    }
    @Override
	public String getOrg() {
		return org;
	}

	@Override
	public String getDest() {
		return dest;
	}

	@Override
	public void setOrg(String org) {
		this.org = org;
	}

	@Override
	public String getInTime() {
		return inTime;
	}

	@Override
	public String getOutTime() {
		return outTime;
	}

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof TpFlightModel)) {
            return false;
        }
        TpFlightModel objModel = (TpFlightModel) obj;
        // Two flights are equal when the id, the out and in times and the fare lists agree;
        // origin, destination and legs are not compared.
        return flightId.equals(objModel.getFlightId())
                && outTime.equals(objModel.getOutTime())
                && inTime.equals(objModel.getInTime())
                && Arrays.asList(fares).equals(Arrays.asList(objModel.getFares()));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dest);
        dest.writeString(this.org);
        dest.writeString(this.flightId);
        dest.writeString(this.flightTime);
        dest.writeString(this.inTime);
        dest.writeString(this.outTime);
        // Fares go through the generic writeList and legs through writeTypedList. They are read
        // back with readList and a class loader, and with createTypedArrayList and the leg
        // CREATOR, respectively.
        dest.writeList(this.fares);
        dest.writeTypedList(this.legs);

    }

    public TpFlightModel() {
    }

    protected TpFlightModel(Parcel in) {
        this.dest = in.readString();
        this.org = in.readString();
        this.flightId = in.readString();
        this.flightTime = in.readString();
        this.inTime = in.readString();
        this.outTime = in.readString();
        // readList fills an existing list, so an empty one is created first.
        this.fares = new ArrayList<TpFareModel>();
        in.readList(this.fares, TpFareModel.class.getClassLoader());
        this.legs = in.createTypedArrayList(TpLegModel.CREATOR);
    }

    public static final Parcelable.Creator<TpFlightModel> CREATOR = new Parcelable.Creator<TpFlightModel>() {
        @Override
        public TpFlightModel createFromParcel(Parcel source) {
            return new TpFlightModel(source);
        }

        @Override
        public TpFlightModel[] newArray(int size) {
            return new TpFlightModel[size];
        }
    };
}
