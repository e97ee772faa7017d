/*
 * Describes one bookable fare: seats left, price, product name, the reco and reco-flight ids, and
 * a nested price breakdown. The fare and its breakdown are both Parcelable. Each writes its fields
 * in a fixed order that its Parcel constructor reads back in the same order. Breakdown entries per
 * passenger type each carry another breakdown, so parceling recurses through FarePriceModel.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class D360AvailableFareModel implements Parcelable {
    private int availableSeats;
    private FarePriceModel priceInfo;
    private String productName;
    private int recoFlightId;
    private int recoId;
    private Float price;

    public int getAvailableSeats() {
        return availableSeats;
    }

    public FarePriceModel getPriceInfo() {
        return priceInfo;
    }

    public String getProductName() {
        return productName;
    }

    public int getRecoFlightId() {
        return recoFlightId;
    }

    public int getRecoId() {
        return recoId;
    }

    public Float getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.availableSeats);
        // price is written second although it is declared last, and the Parcel constructor follows
        // this written order. writeFloat unboxes the Float, so price must be non-null when
        // parceling.
        dest.writeFloat(this.price);
        dest.writeParcelable(this.priceInfo, flags);
        dest.writeString(this.productName);
        dest.writeInt(this.recoFlightId);
        dest.writeInt(this.recoId);
    }

    /**
     * This is the only constructor, so a fare is built only by reading back what writeToParcel
     * wrote. FarePriceModel's class loader lets readParcelable find the nested CREATOR.
     */
    protected D360AvailableFareModel(Parcel in) {
        this.availableSeats = in.readInt();
        this.price = in.readFloat();
        this.priceInfo = in.readParcelable(FarePriceModel.class.getClassLoader());
        this.productName = in.readString();
        this.recoFlightId = in.readInt();
        this.recoId = in.readInt();
    }

    public static final Parcelable.Creator<D360AvailableFareModel> CREATOR = new Parcelable.Creator<D360AvailableFareModel>() {
        @Override
        public D360AvailableFareModel createFromParcel(Parcel source) {
            return new D360AvailableFareModel(source);
        }

        @Override
        public D360AvailableFareModel[] newArray(int size) {
            return new D360AvailableFareModel[size];
        }
    };

    public static class FarePriceModel implements Parcelable {
        private Float basePrice;
        private Float totalPrice;
        private Float totalTax;
        private String currency;

        private ArrayList<PassengerTypePrice> pricePerPassengerType;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is base, total, tax, currency, then the per-passenger prices. The Parcel
            // constructor reads the values in that same order.
            dest.writeFloat(this.basePrice);
            // writeFloat unboxes basePrice, totalPrice and totalTax, so all three must be non-null
            // before parceling.
            dest.writeFloat(this.totalPrice);
            dest.writeFloat(this.totalTax);
            dest.writeString(this.currency);
            // Writes -1 for a null list and the size otherwise, keeping null and empty distinct.
            // For example, two entries write 2 followed by six values.
            dest.writeInt(this.pricePerPassengerType == null ? -1 : this.pricePerPassengerType.size());
            if (this.pricePerPassengerType != null) {
                // PassengerTypePrice is not Parcelable, so each entry is flattened into its type,
                // count and nested breakdown.
                for (PassengerTypePrice p : this.pricePerPassengerType) {
                    dest.writeString(p.type);
                    dest.writeInt(p.numberCount);
                    dest.writeParcelable(p.price, flags);
                }
            }
        }

        protected FarePriceModel(Parcel in) {
            this.basePrice = in.readFloat();
            this.totalPrice = in.readFloat();
            this.totalTax = in.readFloat();
            this.currency = in.readString();
            // A negative count leaves the list null, matching the -1 written for a null list. Zero
            // gives an empty list.
            int count = in.readInt();
            if (count >= 0) {
                this.pricePerPassengerType = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // Because the entry class is inner, each entry is bound to the breakdown being
                    // read. The outer class sets its private fields directly.
                    PassengerTypePrice p = new PassengerTypePrice();
                    p.type = in.readString();
                    p.numberCount = in.readInt();
                    // Recurses into this constructor through CREATOR, so nested breakdowns are
                    // read back as deep as they were written.
                    p.price = in.readParcelable(FarePriceModel.class.getClassLoader());
                    this.pricePerPassengerType.add(p);
                }
            }
        }

        public static final Parcelable.Creator<FarePriceModel> CREATOR = new Parcelable.Creator<FarePriceModel>() {
            @Override
            public FarePriceModel createFromParcel(Parcel source) {
                return new FarePriceModel(source);
            }

            @Override
            public FarePriceModel[] newArray(int size) {
                return new FarePriceModel[size];
            }
        };

        public Float getBasePrice() {
            return basePrice;
        }

        public Float getTotalPrice() {
            return totalPrice;
        }

        public Float getTotalTax() {
            return totalTax;
        }

        public String getCurrency() {
            return currency;
        }

        public ArrayList<PassengerTypePrice> getPricePerPassengerType() {
            return pricePerPassengerType;
        }

        /**
         * Holds one passenger type's label, its passenger count and their price breakdown. Being
         * non-static, it can only be created through a FarePriceModel instance.
         */
        public class PassengerTypePrice {
            private String type;
            private int numberCount;
            private FarePriceModel price;

            public String getType() {
                return type;
            }

            public int getNumberCount() {
                return numberCount;
            }

            public FarePriceModel getPrice() {
                return price;
            }
        }
    }
}
