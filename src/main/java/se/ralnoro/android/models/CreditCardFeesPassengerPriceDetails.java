/*
 * Carries one passenger type's base price, total, tax and head count from a fee response through
 * parcels. Each nullable Float is written as a presence byte, followed by the value only when it
 * is present, and the reader mirrors that field by field before the plain count and the two
 * strings. The only constructor is private and reads a parcel.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price details for one passenger type in a credit card fee response
 */
public class CreditCardFeesPassengerPriceDetails implements Parcelable {

    private Float basePrice;
    private Float totalPrice;
    private Float totalTax;
    private int count;
    private String passengerTypeCode;
    private String passengerTypeName;

    private CreditCardFeesPassengerPriceDetails(Parcel parcel) {
        // A 0 byte means the price was null and no float follows; any other byte means a float
        // follows.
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
        count = parcel.readInt();
        passengerTypeCode = parcel.readString();
        passengerTypeName = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: basePrice 120.5, totalPrice null and totalTax 20.0 write 1, 120.5, 0, 1, 20.0,
        // then the count and the two strings; the reader consumes exactly that sequence.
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
        // count is a primitive, so it is written unconditionally and is 0 rather than null when
        // absent.
        dest.writeInt(count);
        dest.writeString(passengerTypeCode);
        dest.writeString(passengerTypeName);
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

    public int getCount() {
        return count;
    }

    public String getPassengerTypeCode() {
        return passengerTypeCode;
    }

    public String getPassengerTypeName() {
        return passengerTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditCardFeesPassengerPriceDetails> CREATOR = new Creator<CreditCardFeesPassengerPriceDetails>() {
        @Override
        public CreditCardFeesPassengerPriceDetails createFromParcel(Parcel parcel) {
            return new CreditCardFeesPassengerPriceDetails(parcel);
        }

        @Override
        public CreditCardFeesPassengerPriceDetails[] newArray(int size) {
            return new CreditCardFeesPassengerPriceDetails[size];
        }
    };
}
