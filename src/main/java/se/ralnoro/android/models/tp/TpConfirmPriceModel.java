/*
 * Holds the price breakdown of a confirmed booking as floats: outbound and inbound parts, fees,
 * taxes and a total, plus a currency code. The breakdown is passed between Android components as a
 * Parcel.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

public class TpConfirmPriceModel implements Parcelable {

    /**
     * The total is stored as received; this class does not compute it from the other amounts.
     */
    private float out;
    private float in;
    private float fees;
    private float total;
    private float taxes;
    private String currency;

    public float getOut() {
        return out;
    }

    public float getIn() {
        return in;
    }

    public float getFees() {
        return fees;
    }

    public float getTotal() {
        return total;
    }

    public float getTaxes() {
        return taxes;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five floats and the currency are written in the order the Parcel constructor reads
        // them; changing one side alone would swap values such as fees and total.
        dest.writeFloat(this.out);
        dest.writeFloat(this.in);
        dest.writeFloat(this.fees);
        dest.writeFloat(this.total);
        dest.writeFloat(this.taxes);
        dest.writeString(this.currency);
    }

    public TpConfirmPriceModel() {
    }

    protected TpConfirmPriceModel(Parcel in) {
        this.out = in.readFloat();
        this.in = in.readFloat();
        this.fees = in.readFloat();
        this.total = in.readFloat();
        this.taxes = in.readFloat();
        this.currency = in.readString();
    }

    public static final Parcelable.Creator<TpConfirmPriceModel> CREATOR = new Parcelable.Creator<TpConfirmPriceModel>() {
        @Override
        public TpConfirmPriceModel createFromParcel(Parcel source) {
            return new TpConfirmPriceModel(source);
        }

        @Override
        public TpConfirmPriceModel[] newArray(int size) {
            return new TpConfirmPriceModel[size];
        }
    };
}
