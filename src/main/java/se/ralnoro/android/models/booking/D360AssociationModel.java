/*
 * Links a flight id and product id with an optional integer recoId and carries them across Android
 * components as a Parcel. The class's only constructor reads from a Parcel.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class D360AssociationModel implements Parcelable {
    private String flightId;
    private String productId;
    private Integer recoId;

    public static final Creator<D360AssociationModel> CREATOR = new Creator<D360AssociationModel>() {
        @Override
        public D360AssociationModel createFromParcel(Parcel in) {
            return new D360AssociationModel(in);
        }

        @Override
        public D360AssociationModel[] newArray(int size) {
            return new D360AssociationModel[size];
        }
    };

    protected D360AssociationModel(Parcel in) {
        flightId = in.readString();
        productId = in.readString();

        // A presence byte precedes recoId: 0 means null and no int follows, 1 means an int
        // follows; writeToParcel writes the same layout.
        if (in.readByte() == 0) {
            recoId = null;
        } else {
            recoId = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightId);
        dest.writeString(productId);
        if (recoId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(recoId);
        }
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Unboxes recoId, so it throws NullPointerException while recoId is null.
     */
    public int getRecoId() {
        return recoId;
    }

    public void setRecoId(int recoId) {
        this.recoId = recoId;
    }
}
