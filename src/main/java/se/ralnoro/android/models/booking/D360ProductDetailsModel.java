/*
 * Carries a product's name, code and list of baggage allowance texts across Android parcels,
 * exposing getters only.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class D360ProductDetailsModel implements Parcelable {
    private String productName;
    private String productCode;
    private List<String> baggageAllowances;

    /**
     * Reads name, code, then the allowance strings, in the order writeToParcel writes them; a null
     * list is restored as null.
     */
    protected D360ProductDetailsModel(Parcel in) {
        productName = in.readString();
        productCode = in.readString();
        baggageAllowances = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productCode);
        // writeStringList pairs with createStringArrayList in the parcel constructor.
        dest.writeStringList(baggageAllowances);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<D360ProductDetailsModel> CREATOR = new Creator<D360ProductDetailsModel>() {
        @Override
        public D360ProductDetailsModel createFromParcel(Parcel in) {
            return new D360ProductDetailsModel(in);
        }

        @Override
        public D360ProductDetailsModel[] newArray(int size) {
            return new D360ProductDetailsModel[size];
        }
    };

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public List<String> getBaggageAllowances() {
        return baggageAllowances;
    }
}
