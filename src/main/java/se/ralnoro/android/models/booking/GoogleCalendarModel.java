/*
 * Pairs a calendar's integer id with its name and passes the pair between components as a Parcel.
 * An instance can be built empty and filled by setters, built from both values at once, or rebuilt
 * by CREATOR.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A calendar on the device, by its id and display name.
 */
public class GoogleCalendarModel implements Parcelable {
    private int id;
    private String name;

    public GoogleCalendarModel() {
    }

    /**
     * Reads the int id before the name, matching writeToParcel; the two sides must keep the same
     * order.
     */
    protected GoogleCalendarModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoogleCalendarModel> CREATOR = new Creator<GoogleCalendarModel>() {
        @Override
        public GoogleCalendarModel createFromParcel(Parcel in) {
            return new GoogleCalendarModel(in);
        }

        @Override
        public GoogleCalendarModel[] newArray(int size) {
            return new GoogleCalendarModel[size];
        }
    };

    /**
     * Sets both fields at once, as an alternative to the empty constructor followed by setId and
     * setName.
     */
    public GoogleCalendarModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
