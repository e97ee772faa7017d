/*
 * One connection event: a millisecond time stamp and a detail string, parcelled as a long and then
 * a string, in that order.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * An event of a connection, with its date and details.
 */
public class ConnectionEventModel implements Parcelable {

    /**
     * Milliseconds since the Unix epoch, the form the java.util.Date constructor takes.
     */
    private long date;
    private String eventDetails;

    protected ConnectionEventModel(Parcel in) {
        date = in.readLong();
        eventDetails = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeString(eventDetails);
    }

    public int describeContents() {
        return 0;
    }

    public Date getDate() {
        // Builds a new Date on every call, so changing the returned object does not alter the
        // stored time.
        return new Date(date);
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public static final Creator<ConnectionEventModel> CREATOR = new Creator<ConnectionEventModel>() {
        @Override
        public ConnectionEventModel createFromParcel(Parcel source) {
            return new ConnectionEventModel(source);
        }

        @Override
        public ConnectionEventModel[] newArray(int size) {
            return new ConnectionEventModel[size];
        }
    };
}
