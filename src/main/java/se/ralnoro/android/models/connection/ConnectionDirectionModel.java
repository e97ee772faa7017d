/*
 * One direction of a connection as two flags and a last event, parcelled as two bytes followed by
 * the nested event; the read and write order must stay identical.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One direction of a connection: whether it is enabled and possible, and its last event
 */
public class ConnectionDirectionModel implements Parcelable {

    private boolean enabled;
    private boolean possible;
    private ConnectionEventModel connectionEvents;

    protected ConnectionDirectionModel(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        enabled = in.readByte() != 0;
        possible = in.readByte() != 0;
        // Reads back null if the event was null when written.
        connectionEvents = in.readParcelable(ConnectionEventModel.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (possible ? 1 : 0));
        dest.writeParcelable(connectionEvents, flags);
    }

    /**
     * Returns 0: the parcelled content holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPossible() {
        return possible;
    }

    public void setPossible(boolean possible) {
        this.possible = possible;
    }

    /**
     * Returns the single connectionEvents field, not a search through several events.
     */
    public ConnectionEventModel getLastEvent() {
        return connectionEvents;
    }

    public static final Creator<ConnectionDirectionModel> CREATOR = new Creator<ConnectionDirectionModel>() {
        @Override
        public ConnectionDirectionModel createFromParcel(Parcel source) {
            return new ConnectionDirectionModel(source);
        }

        @Override
        public ConnectionDirectionModel[] newArray(int size) {
            return new ConnectionDirectionModel[size];
        }
    };
}
