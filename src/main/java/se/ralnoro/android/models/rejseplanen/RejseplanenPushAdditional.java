/*
 * Observable, parcelable bundle of departure and arrival station names, their codes and a
 * journey-planner URL. The two name setters call notifyChange so bound views refresh, while the
 * code and URL setters do not notify. writeToParcel and the Parcel constructor handle the five
 * strings in one fixed order. The CREATOR field lets Android rebuild the object from a Parcel.
 */
package se.ralnoro.android.models.rejseplanen;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

public class RejseplanenPushAdditional extends BaseObservable implements Parcelable
{
    private String departureStation;
    private String arrivalStation;
    private String departureStationCode;
    private String arrivalStationCode;
    private String rejseplanenUrl;

    public String getDepartureStation()
    {
        return departureStation;
    }

    public String getArrivalStation()
    {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation)
    {
        this.arrivalStation = arrivalStation;
        this.notifyChange();
    }

    public void setDepartureStation(String departureStation)
    {
        this.departureStation = departureStation;
        this.notifyChange();
    }

    public String getDepartureStationCode()
    {
        return departureStationCode;
    }

    public void setDepartureStationCode(String departureStationCode)
    {
        this.departureStationCode = departureStationCode;
    }

    public String getArrivalStationCode()
    {
        return arrivalStationCode;
    }

    public void setArrivalStationCode(String arrivalStationCode)
    {
        this.arrivalStationCode = arrivalStationCode;
    }

    public String getRejseplanenUrl()
    {
        return rejseplanenUrl;
    }

    public void setRejseplanenUrl(String rejseplanenUrl)
    {
        this.rejseplanenUrl = rejseplanenUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the reads in the Parcel constructor. Swapping two lines here
        // would, for example, land a station code in a station name field when the object is read
        // back.
        dest.writeString(this.departureStation);
        dest.writeString(this.arrivalStation);
        dest.writeString(this.departureStationCode);
        dest.writeString(this.arrivalStationCode);
        dest.writeString(this.rejseplanenUrl);
    }

    /**
     * Empty constructor, so an instance can be created and then filled through the setters.
     */
    public RejseplanenPushAdditional()
    {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them: departure, arrival, both
     * codes, then the URL. A field written as null reads back as null.
     */
    protected RejseplanenPushAdditional(Parcel in)
    {
        this.departureStation = in.readString();
        this.arrivalStation = in.readString();
        this.departureStationCode = in.readString();
        this.arrivalStationCode = in.readString();
        this.rejseplanenUrl = in.readString();
    }

    /**
     * Static Parcelable.Creator through which Android builds single instances from a Parcel and
     * typed arrays of this class.
     */
    public static final Parcelable.Creator<RejseplanenPushAdditional> CREATOR = new Parcelable.Creator<RejseplanenPushAdditional>()
    {
        @Override
        public RejseplanenPushAdditional createFromParcel(Parcel source)
        {
            return new RejseplanenPushAdditional(source);
        }

        @Override
        public RejseplanenPushAdditional[] newArray(int size)
        {
            return new RejseplanenPushAdditional[size];
        }
    };
}
