/*
 * Holds the price breakdown of an offer (base price, tax and total) plus one entry per passenger
 * type, and moves it through Android parcels. Every price and the per-type count are nullable
 * boxed values, so both classes write a presence byte before each one: 0 means absent and nothing
 * follows, 1 means the value follows. The outer model writes its passenger entries through the
 * nested class's CREATOR, so each class's read order must match its write order.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class D360PriceDetailsModel implements Parcelable {
    /**
     * Boxed so a missing price can be told apart from a price of zero; null survives a parcel
     * round trip through the presence byte.
     */
    private Float basePrice;
    private Float totalTax;
    private Float totalPrice;
    private List<D360PassengerPriceDetailsModel> passengerPriceDetails;

    /**
     * Example: basePrice 100.0, totalTax null, totalPrice 125.0 arrive as byte 1, float 100.0,
     * byte 0, byte 1, float 125.0; the 0 byte for tax means no float is read for it.
     */
    protected D360PriceDetailsModel(Parcel in) {
        if (in.readByte() == 0) {
            basePrice = null;
        } else {
            basePrice = in.readFloat();
        }
        if (in.readByte() == 0) {
            totalTax = null;
        } else {
            totalTax = in.readFloat();
        }

        if (in.readByte() == 0) {
            totalPrice = null;
        } else {
            totalPrice = in.readFloat();
        }
        // The passenger list is read last because writeToParcel writes it last; a null list is
        // restored as null.
        passengerPriceDetails = in.createTypedArrayList(D360PassengerPriceDetailsModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxing happens only after the null check, so a null price is never passed to
        // writeFloat.
        if (basePrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(basePrice);
        }
        if (totalTax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(totalTax);
        }

        if (totalPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(totalPrice);
        }
        dest.writeTypedList(passengerPriceDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<D360PriceDetailsModel> CREATOR = new Creator<D360PriceDetailsModel>() {
        @Override
        public D360PriceDetailsModel createFromParcel(Parcel in) {
            return new D360PriceDetailsModel(in);
        }

        @Override
        public D360PriceDetailsModel[] newArray(int size) {
            return new D360PriceDetailsModel[size];
        }
    };

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Float getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(Float totalTax) {
        this.totalTax = totalTax;
    }

    public List<D360PassengerPriceDetailsModel> getPassengerPriceDetails() {
        return passengerPriceDetails;
    }

    public void setPassengerPriceDetails(List<D360PassengerPriceDetailsModel> passengerPriceDetails) {
        this.passengerPriceDetails = passengerPriceDetails;
    }

    /**
     * Price figures for one passenger type: how many passengers of that type, its code and display
     * name, and its base price, tax and total.
     */
    public static class D360PassengerPriceDetailsModel implements Parcelable {
        private Float basePrice;
        private Integer count;
        private String passengerTypeCode;
        private String passengerTypeName;
        private Float totalPrice;
        private Float totalTax;


        /**
         * Reads base price, tax, total, count, then code and name; this is not the field
         * declaration order, so the order to keep is the one in writeToParcel.
         */
        protected D360PassengerPriceDetailsModel(Parcel in) {
            if (in.readByte() == 0) {
                basePrice = null;
            } else {
                basePrice = in.readFloat();
            }
            if (in.readByte() == 0) {
                totalTax = null;
            } else {
                totalTax = in.readFloat();
            }
            if (in.readByte() == 0) {
                totalPrice = null;
            } else {
                totalPrice = in.readFloat();
            }
            // count uses the same presence byte as the prices, but a 1 byte here is followed by an
            // int rather than a float.
            if (in.readByte() == 0) {
                count = null;
            } else {
                count = in.readInt();
            }
            passengerTypeCode = in.readString();
            passengerTypeName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (basePrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(basePrice);
            }
            if (totalTax == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(totalTax);
            }
            if (totalPrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(totalPrice);
            }
            if (count == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(count);
            }
            // The strings need no presence byte, since writeString and readString carry null
            // themselves.
            dest.writeString(passengerTypeCode);
            dest.writeString(passengerTypeName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<D360PassengerPriceDetailsModel> CREATOR = new Creator<D360PassengerPriceDetailsModel>() {
            @Override
            public D360PassengerPriceDetailsModel createFromParcel(Parcel in) {
                return new D360PassengerPriceDetailsModel(in);
            }

            @Override
            public D360PassengerPriceDetailsModel[] newArray(int size) {
                return new D360PassengerPriceDetailsModel[size];
            }
        };

        public Float getBasePrice() {
            return basePrice;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getPassengerTypeCode() {
            return passengerTypeCode;
        }

        public String getPassengerTypeName() {
            return passengerTypeName;
        }

        public Float getTotalPrice() {
            return totalPrice;
        }

        public Float getTotalTax() {
            return totalTax;
        }
    }
}
