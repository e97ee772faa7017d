/*
 * Station name and code pair that can be passed between Android components as a Parcelable.
 */
package se.ralnoro.android.models.groundtransportation;

import android.os.Parcel;
import android.os.Parcelable;

public class GroundTransportationStationModel implements Parcelable{

    public static final Creator<GroundTransportationStationModel> CREATOR = new Creator<GroundTransportationStationModel>() {
        @Override
        public GroundTransportationStationModel createFromParcel(Parcel in) {
            return new GroundTransportationStationModel(in);
        }

        @Override
        public GroundTransportationStationModel[] newArray(int size) {
            return new GroundTransportationStationModel[size];
        }
    };

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code then name, matching the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Arguments come in name, code order while the parcel stores code first; the order that
     * matters for parcelling is the one shared by writeToParcel and the Parcel constructor.
     */
    public GroundTransportationStationModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    protected GroundTransportationStationModel(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }
}
