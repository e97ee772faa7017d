/*
 * Pairs a country code with its display name and carries the pair between components as a Parcel.
 * Both values are set once by the constructor and have no setters, so an instance doesn't change
 * after creation.
 */
package se.ralnoro.android.models.eurobonus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country offering credit cards, as picked in the country list.
 */
public class EurobonusCardCountryModel implements Parcelable {
    private String countryCode;
    private String countryName;

    public EurobonusCardCountryModel(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    /**
     * Reads the code before the name, the order writeToParcel uses; both sides must keep that
     * order.
     */
    protected EurobonusCardCountryModel(Parcel in) {
        countryCode = in.readString();
        countryName = in.readString();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only two strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }

    public static final Creator<EurobonusCardCountryModel> CREATOR = new Creator<EurobonusCardCountryModel>() {
        @Override
        public EurobonusCardCountryModel createFromParcel(Parcel in) {
            return new EurobonusCardCountryModel(in);
        }

        @Override
        public EurobonusCardCountryModel[] newArray(int size) {
            return new EurobonusCardCountryModel[size];
        }
    };
}
