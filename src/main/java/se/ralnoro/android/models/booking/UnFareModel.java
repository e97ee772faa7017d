/*
 * A fare model that adds currency, points and label to the price and type inherited from
 * FareModel. It is Parcelable: the Parcel constructor reads currency, label, points, price and
 * type in the same order writeToParcel writes them, so the inherited fields travel with the new
 * ones.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class UnFareModel extends FareModel {
    private String currency;
    private String points;
    private String label;

    public UnFareModel() {}

    /**
     * Assigns the inherited price and type fields directly, so they must be accessible from this
     * subclass. Any field added here needs a matching write at the same position in writeToParcel.
     */
    protected UnFareModel(Parcel in) {
        currency = in.readString();
        label = in.readString();
        points = in.readString();
        price = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeString(label);
        dest.writeString(points);
        dest.writeString(price);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UnFareModel> CREATOR = new Parcelable.Creator<UnFareModel>() {
        @Override
        public UnFareModel createFromParcel(Parcel in) {
            return new UnFareModel(in);
        }

        @Override
        public UnFareModel[] newArray(int size) {
            return new UnFareModel[size];
        }
    };

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the same currency field as getCurrency, so both getters always agree.
     */
    @Override
    public String getCurrencyCode() {
        return currency;
    }

    @Override
    public void setCurrencyCode(String currencyCode) {

    }

    @Override
    public String getPrice(String[] legIds) {
        return null;
    }

    @Override
    public String[] getRecoIds() {
        return null;
    }

    @Override
    public boolean isTpc() {
        return false;
    }

    @Override
    public int compareTo(FareModel other) {
        return 0;
    }

    @Override
    public boolean isFullyBooked() {
        return false;
    }

    @Override
    public boolean isCombinableWith(FareModel other) {
        return false;
    }

    /**
     * Points are kept as a string, like price, and are not parsed here.
     */
    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
