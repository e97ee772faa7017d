/*
 * Carries a fare summary with currency, fee, tax, tax balance, total price and two warning
 * strings, and offers getters only. In the shown code, values arrive only through the Parcel
 * constructor, which restores what writeToParcel wrote. An instance built with the default
 * constructor keeps 0 for every float and null for every string.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

public class TpSelectFaresModel implements Parcelable {
    private String currency;
    /**
     * Amounts are floats, so values such as 0.1 are stored only approximately and can show
     * rounding drift if added up.
     */
    private float fee;
    private float tax;
    private float taxBalance;
    private float totalPrice;
    private String warningDifferentAirport;
    private String warningPriceDiscrepency;

    public String getCurrency() {
        return currency;
    }

    public float getFee() {
        return fee;
    }

    public float getTax() {
        return tax;
    }

    public float getTaxBalance() {
        return taxBalance;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getWarningDifferentAirport() {
        return warningDifferentAirport;
    }

    public String getWarningPriceDiscrepency() {
        return warningPriceDiscrepency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        dest.writeFloat(this.fee);
        dest.writeFloat(this.tax);
        dest.writeFloat(this.taxBalance);
        dest.writeFloat(this.totalPrice);
        dest.writeString(this.warningDifferentAirport);
        dest.writeString(this.warningPriceDiscrepency);
    }

    public TpSelectFaresModel() {
    }

    /**
     * Each read must match the write order exactly, or later floats and strings land in the wrong
     * fields.
     */
    protected TpSelectFaresModel(Parcel in) {
        this.currency = in.readString();
        this.fee = in.readFloat();
        this.tax = in.readFloat();
        this.taxBalance = in.readFloat();
        this.totalPrice = in.readFloat();
        this.warningDifferentAirport = in.readString();
        this.warningPriceDiscrepency = in.readString();
    }

    public static final Parcelable.Creator<TpSelectFaresModel> CREATOR = new Parcelable.Creator<TpSelectFaresModel>() {
        @Override
        public TpSelectFaresModel createFromParcel(Parcel source) {
            return new TpSelectFaresModel(source);
        }

        @Override
        public TpSelectFaresModel[] newArray(int size) {
            return new TpSelectFaresModel[size];
        }
    };
}
