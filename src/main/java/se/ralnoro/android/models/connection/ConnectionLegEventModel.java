/*
 * Pair of actual and scheduled times for one event on a leg, kept as unparsed strings and
 * parcelled actual first, then scheduled. The four EVENT_TYPE constants give string labels for
 * check-in, boarding, departure and arrival events.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Actual and scheduled time of an event on a leg of the journey.
 */
public class ConnectionLegEventModel implements Parcelable {

    public static final String EVENT_TYPE_CHECKIN = "check-in";
    public static final String EVENT_TYPE_BOARDED = "boarded";
    public static final String EVENT_TYPE_DEPARTED = "departed";
    public static final String EVENT_TYPE_ARRIVED = "arrived";

    private String actualTime;
    private String scheduledTime;

    protected ConnectionLegEventModel(Parcel in) {
        // Reads in the same order writeToParcel writes; changing either side alone would exchange
        // the two times.
        actualTime = in.readString();
        scheduledTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actualTime);
        dest.writeString(scheduledTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returned as stored; no format is checked, so callers must parse it themselves.
     */
    public String getActualTime() {
        return actualTime;
    }

    public void setActualTime(String actualTime) {
        this.actualTime = actualTime;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    /**
     * The setters let the times be replaced after unparcelling; the new values go into the next
     * write.
     */
    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public static final Creator<ConnectionLegEventModel> CREATOR = new Creator<ConnectionLegEventModel>() {
        @Override
        public ConnectionLegEventModel createFromParcel(Parcel source) {
            return new ConnectionLegEventModel(source);
        }

        @Override
        public ConnectionLegEventModel[] newArray(int size) {
            return new ConnectionLegEventModel[size];
        }
    };
}
