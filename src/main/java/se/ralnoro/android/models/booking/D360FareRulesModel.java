/*
 * Carries one fare rule (product code, product name and free text) between Android components as a
 * Parcelable. Its only constructor reads from a Parcel, and CREATOR calls it to rebuild instances.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class D360FareRulesModel implements Parcelable {
    private String productCode;
    private String productName;
    private String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.text);
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them: code, name, text.
     */
    protected D360FareRulesModel(Parcel in) {
        this.productCode = in.readString();
        this.productName = in.readString();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<D360FareRulesModel> CREATOR = new Parcelable.Creator<D360FareRulesModel>() {
        @Override
        public D360FareRulesModel createFromParcel(Parcel source) {
            return new D360FareRulesModel(source);
        }

        @Override
        public D360FareRulesModel[] newArray(int size) {
            return new D360FareRulesModel[size];
        }
    };

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getText() {
        return text;
    }
}
