/*
 * Describes one share type of a connection with an incoming and an outgoing direction, and travels
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order: share type, incoming, outgoing. CREATOR is what Parcel code uses
 * to rebuild instances.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details about the connection. Divided into incoming and outgoing. Each one divided into the
 * type of details (i.e. flight share)
 */
public class ConnectionDetailModel implements Parcelable {

    private String shareType;

    private ConnectionDirectionModel incoming;
    private ConnectionDirectionModel outgoing;

    protected ConnectionDetailModel(Parcel in) {
        shareType = in.readString();
        // Uses the direction class's own class loader so the nested Parcelable can be found when
        // unmarshalled.
        incoming = in.readParcelable(ConnectionDirectionModel.class.getClassLoader());
        outgoing = in.readParcelable(ConnectionDirectionModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareType);
        dest.writeParcelable(incoming, flags);
        dest.writeParcelable(outgoing, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getShareType() {
        return shareType;
    }

    public ConnectionDirectionModel getIncoming() {
        return incoming;
    }

    public ConnectionDirectionModel getOutgoing() {
        return outgoing;
    }

    /**
     * Only incoming has a setter; ConnectionModel.setIncomingConnectionDirectionModel uses it to
     * swap the direction in place.
     */
    public void setIncoming(ConnectionDirectionModel incoming) {
        this.incoming = incoming;
    }

    public static final Creator<ConnectionDetailModel> CREATOR = new Creator<ConnectionDetailModel>() {
        @Override
        public ConnectionDetailModel createFromParcel(Parcel source) {
            return new ConnectionDetailModel(source);
        }

        @Override
        public ConnectionDetailModel[] newArray(int size) {
            return new ConnectionDetailModel[size];
        }
    };
}
