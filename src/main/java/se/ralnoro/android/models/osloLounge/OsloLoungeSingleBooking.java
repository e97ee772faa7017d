/*
 * One lounge booking with first and last name, start and end time, and tier level, all kept as
 * strings. It can be written to and read back from an Android Parcel so it can be passed between
 * Android components.
 */
package se.ralnoro.android.models.osloLounge;

import android.os.Parcel;
import android.os.Parcelable;

public class OsloLoungeSingleBooking implements Parcelable {
    String firstName;
    String lastName;
    String fromTime;
    String toTime;
    String tierLevel;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getTierLevel() {
        return tierLevel;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is firstName, lastName, fromTime, toTime, tierLevel. The Parcel constructor must
        // read in this same order.
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.fromTime);
        dest.writeString(this.toTime);
        dest.writeString(this.tierLevel);
    }

    public OsloLoungeSingleBooking() {
    }

    protected OsloLoungeSingleBooking(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.fromTime = in.readString();
        this.toTime = in.readString();
        this.tierLevel = in.readString();
    }

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild instances. newArray
     * supplies typed arrays when lists of bookings are unparcelled.
     */
    public static final Parcelable.Creator<OsloLoungeSingleBooking> CREATOR = new Parcelable.Creator<OsloLoungeSingleBooking>() {
        @Override
        public OsloLoungeSingleBooking createFromParcel(Parcel source) {
            return new OsloLoungeSingleBooking(source);
        }

        @Override
        public OsloLoungeSingleBooking[] newArray(int size) {
            return new OsloLoungeSingleBooking[size];
        }
    };
}
