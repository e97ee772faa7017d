/*
 * Represents one connected user, keyed by mgwUserId, with names, a creation string, per-share-type
 * detail records and itinerary legs. It is parcelled field by field, with both lists rebuilt
 * through the CREATORs of ConnectionDetailModel and ConnectionLegModel. The direction lookups scan
 * connectionDetails for the first share type equal to the argument ignoring case, and equality and
 * hashing use only the user id.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Details about a specific connection to a traveler, both incoming and outgoing touchpoints. And
 * the actual itinerary
 */
public class ConnectionModel implements Parcelable {
    /**
     * Share-type value for flight events; lookups compare it ignoring case, so "flightevent" also
     * matches.
     */
    public static final String SHARE_TYPE_FLIGHT_EVENT = "FlightEvent";

    private int mgwUserId;
    private String firstName;
    private String lastName;
    private String created;
    private List<ConnectionDetailModel> connectionDetails;
    private List<ConnectionLegModel> legs;

    /**
     * Reads in the same order writeToParcel writes: id, first name, last name, created, details,
     * legs.
     */
    protected ConnectionModel(Parcel in) {
        mgwUserId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        created = in.readString();
        connectionDetails = in.createTypedArrayList(ConnectionDetailModel.CREATOR);
        legs = in.createTypedArrayList(ConnectionLegModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mgwUserId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(created);
        dest.writeTypedList(connectionDetails);
        dest.writeTypedList(legs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes a boxed Integer that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setMgwUserId(Integer mgwUserId) {
        this.mgwUserId = mgwUserId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setConnectionDetails(List<ConnectionDetailModel> connectionDetails) {
        this.connectionDetails = connectionDetails;
    }

    public int getMgwUserId() {
        return mgwUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<ConnectionDetailModel> getConnectionDetails() {
        return connectionDetails;
    }

    public ConnectionDirectionModel getIncomingConnectionDirectionModel(String shareType){
        // Linear scan returning the first match's incoming direction, or null when none matches; a
        // null argument never matches, while a null list or a detail with a null share type throws
        // NullPointerException.
        for(ConnectionDetailModel connectionDetail: connectionDetails){
            if(connectionDetail.getShareType().equalsIgnoreCase(shareType)){
                return connectionDetail.getIncoming();
            }
        }
        return null;
    }

    public boolean setIncomingConnectionDirectionModel(String shareType, ConnectionDirectionModel connectionDirectionModel){
        // Replaces the incoming direction of the first matching detail only and returns true;
        // later details with the same share type stay unchanged, and false means nothing was set.
        for(ConnectionDetailModel connectionDetail: connectionDetails){
            if(connectionDetail.getShareType().equalsIgnoreCase(shareType)){
                connectionDetail.setIncoming(connectionDirectionModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as the incoming lookup, but returns the outgoing side; there is no matching
     * setter.
     */
    public ConnectionDirectionModel getOutgoingConnectionDirectionModel(String shareType){
        for(ConnectionDetailModel connectionDetail: connectionDetails){
            if(connectionDetail.getShareType().equalsIgnoreCase(shareType)){
                return connectionDetail.getOutgoing();
            }
        }
        return null;
    }

    public List<ConnectionLegModel> getLegs() {
        return legs;
    }

    public void setLegs(List<ConnectionLegModel> legs) {
        this.legs = legs;
    }

    @Override
    public int hashCode() {
        // The user id is the hash itself, so id 42 hashes to 42, consistent with equals comparing
        // ids only.
        return getMgwUserId();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConnectionModel) {
            return ((ConnectionModel) obj).getMgwUserId() == getMgwUserId();
        }
        return false;
    }

    public static final Creator<ConnectionModel> CREATOR = new Creator<ConnectionModel>() {
        @Override
        public ConnectionModel createFromParcel(Parcel source) {
            return new ConnectionModel(source);
        }

        @Override
        public ConnectionModel[] newArray(int size) {
            return new ConnectionModel[size];
        }
    };
}
