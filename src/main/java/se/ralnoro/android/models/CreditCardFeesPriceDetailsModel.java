/*
 * Holds the base price, total and tax of a fee response as nullable Floats and parcels them in
 * that fixed order. Each value is preceded by a presence byte so that null survives the round
 * trip, and the private parcel constructor reads the three flag-and-value pairs back in the same
 * order writeToParcel writes them.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price details in a credit card fee response
 */
public class CreditCardFeesPriceDetailsModel implements Parcelable {

    private Float basePrice;
    private Float totalPrice;
    private Float totalTax;

    private CreditCardFeesPriceDetailsModel(Parcel parcel) {
        // A flag of 0 leaves the field null without consuming a float, so the next flag is read
        // from the right position.
        if (parcel.readByte() == 0) {
            basePrice = null;
        } else {
            basePrice = parcel.readFloat();
        }
        if (parcel.readByte() == 0) {
            totalPrice = null;
        } else {
            totalPrice = parcel.readFloat();
        }
        if (parcel.readByte() == 0) {
            totalTax = null;
        } else {
            totalTax = parcel.readFloat();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: three nulls write just 0, 0, 0; basePrice 10.0 alone writes 1, 10.0, 0, 0.
        if (basePrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(basePrice);
        }
        if (totalPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(totalPrice);
        }
        if (totalTax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(totalTax);
        }
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public Float getTotalTax() {
        return totalTax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditCardFeesPriceDetailsModel> CREATOR = new Creator<CreditCardFeesPriceDetailsModel>() {
        @Override
        public CreditCardFeesPriceDetailsModel createFromParcel(Parcel parcel) {
            return new CreditCardFeesPriceDetailsModel(parcel);
        }

        @Override
        public CreditCardFeesPriceDetailsModel[] newArray(int size) {
            return new CreditCardFeesPriceDetailsModel[size];
        }
    };
}
