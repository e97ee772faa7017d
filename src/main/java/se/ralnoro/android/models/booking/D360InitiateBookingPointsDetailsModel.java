/*
 * Carries a product name and a list of per-tier point amounts through Android parcels, with the
 * outer model writing its tier list through the nested class's own CREATOR. In each class, the
 * Parcel constructor reads the same fields in the same order that its writeToParcel writes them.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class D360InitiateBookingPointsDetailsModel implements Parcelable {
    private String productName;
    private List<D360InitiateBookingTierDetails> tierDetails;

    /**
     * Reads the name and then the tier list, matching writeToParcel. A tier list written as null
     * comes back as null rather than empty.
     */
    protected D360InitiateBookingPointsDetailsModel(Parcel in) {
        productName = in.readString();
        tierDetails = in.createTypedArrayList(D360InitiateBookingTierDetails.CREATOR);
    }

    public static final Creator<D360InitiateBookingPointsDetailsModel> CREATOR = new Creator<D360InitiateBookingPointsDetailsModel>() {
        @Override
        public D360InitiateBookingPointsDetailsModel createFromParcel(Parcel in) {
            return new D360InitiateBookingPointsDetailsModel(in);
        }

        @Override
        public D360InitiateBookingPointsDetailsModel[] newArray(int size) {
            return new D360InitiateBookingPointsDetailsModel[size];
        }
    };

    public String getProductName() {
        return productName;
    }

    public List<D360InitiateBookingTierDetails> getTierDetails() {
        return tierDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        // writeTypedList stores each tier's fields inline without class names, so reading them
        // back relies on D360InitiateBookingTierDetails.CREATOR rather than on a class loader.
        dest.writeTypedList(tierDetails);
    }

    /**
     * One tier entry: a point amount with a level string and a prefix string. A points value of
     * zero cannot be told apart from one that was never set, since an int has no null.
     */
    public static class D360InitiateBookingTierDetails implements Parcelable {
        private int points;
        private String tierLevel;
        private String tierPrefix;

        /**
         * Reads points as an int first, then the level and the prefix, matching writeToParcel.
         */
        protected D360InitiateBookingTierDetails(Parcel in) {
            points = in.readInt();
            tierLevel = in.readString();
            tierPrefix = in.readString();
        }

        public static final Creator<D360InitiateBookingTierDetails> CREATOR = new Creator<D360InitiateBookingTierDetails>() {
            @Override
            public D360InitiateBookingTierDetails createFromParcel(Parcel in) {
                return new D360InitiateBookingTierDetails(in);
            }

            @Override
            public D360InitiateBookingTierDetails[] newArray(int size) {
                return new D360InitiateBookingTierDetails[size];
            }
        };

        public int getPoints() {
            return points;
        }

        public String getTierLevel() {
            return tierLevel;
        }

        public String getTierPrefix() {
            return tierPrefix;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(points);
            dest.writeString(tierLevel);
            dest.writeString(tierPrefix);
        }
    }
}
