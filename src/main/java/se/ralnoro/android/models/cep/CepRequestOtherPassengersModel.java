/*
 * Passenger counts entered as plain numbers of adults, children and infants, with no data on
 * individual passengers. The values are fixed at construction and are not range-checked, so zero
 * or negative counts are kept as given. The parcel carries the three ints in the order adults,
 * children, infants, and the parcel constructor reads them back in that same order.
 */
package se.ralnoro.android.models.cep;

import android.os.Parcel;
import android.os.Parcelable;

public class CepRequestOtherPassengersModel extends CepRequestPassengersModel implements Parcelable {
    private int adults;
    private int children;
    private int infants;

    public CepRequestOtherPassengersModel(int adults, int children, int infants) {
        this.adults = adults;
        this.children = children;
        this.infants = infants;
    }

    protected CepRequestOtherPassengersModel(Parcel in) {
        this.adults = in.readInt();
        this.children = in.readInt();
        this.infants = in.readInt();
    }

    public int getAdults() {
        return adults;
    }

    public int getChildren() {
        return children;
    }

    public int getInfants() {
        return infants;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adults);
        dest.writeInt(children);
        dest.writeInt(infants);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CepRequestOtherPassengersModel> CREATOR = new Creator<CepRequestOtherPassengersModel>() {
        @Override
        public CepRequestOtherPassengersModel createFromParcel(Parcel in) {
            return new CepRequestOtherPassengersModel(in);
        }

        @Override
        public CepRequestOtherPassengersModel[] newArray(int size) {
            return new CepRequestOtherPassengersModel[size];
        }
    };
}
