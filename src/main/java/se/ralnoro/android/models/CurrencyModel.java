/*
 * Describes a currency by its code, display name, sign and sign placement, and carries it through
 * parcels in that field order. Equality and hashing use the currency code alone, so two models
 * with the same code but different names or signs count as the same entry in sets and maps.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyModel implements Parcelable {

    /**
     * Constant for the "USD" code, to compare against getCurrency().
     */
    public static final String USD = "USD";
    private String currency;
    private String name;
    private String sign;
    private String sign_position;


    public CurrencyModel() {
    }

    protected CurrencyModel(Parcel in) {
        currency = in.readString();
        name = in.readString();
        sign = in.readString();
        sign_position = in.readString();
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public int hashCode() {
        // Needs currency to be set first: a model built with the no-argument constructor and no
        // setCurrency call throws NullPointerException here, and also when equals is called on it.
        return this.currency.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CurrencyModel && this.currency.equals(((CurrencyModel) obj).getCurrency());
    }

    /**
     * Writes four strings in the order the parcel constructor reads them; a new field has to be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeString(name);
        dest.writeString(sign);
        dest.writeString(sign_position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrencyModel> CREATOR = new Creator<CurrencyModel>() {
        @Override
        public CurrencyModel createFromParcel(Parcel in) {
            return new CurrencyModel(in);
        }

        @Override
        public CurrencyModel[] newArray(int size) {
            return new CurrencyModel[size];
        }
    };

    public String getSign_position() {
        return sign_position;
    }

    public void setSign_position(String sign_position) {
        this.sign_position = sign_position;
    }
}
