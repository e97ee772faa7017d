/*
 * Mutable card selection that can be passed between Android components: a dcpId, a URL, a required
 * flag and the stored card details. writeToParcel and the Parcel constructor handle the four
 * fields in the same order. A field added to one must therefore be added to the other at the same
 * position.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class D360CreditCardModel implements Parcelable {
    private String dcpId;
    private String url;
    private boolean required;
    private D360StoredCreditCardModel cardInfo;

    public String getDcpId() {
        return dcpId;
    }

    public void setDcpId(String dcpId) {
        this.dcpId = dcpId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public D360StoredCreditCardModel getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(D360StoredCreditCardModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dcpId);
        dest.writeString(this.url);
        // The boolean travels as one byte, 1 for true and 0 for false. Reading treats any non-zero
        // byte as true.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.cardInfo, flags);
    }

    public D360CreditCardModel() {
    }

    protected D360CreditCardModel(Parcel in) {
        this.dcpId = in.readString();
        this.url = in.readString();
        this.required = in.readByte() != 0;
        // The stored card's class loader lets readParcelable locate its CREATOR. A null cardInfo
        // written by writeParcelable reads back as null.
        this.cardInfo = in.readParcelable(D360StoredCreditCardModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<D360CreditCardModel> CREATOR = new Parcelable.Creator<D360CreditCardModel>() {
        @Override
        public D360CreditCardModel createFromParcel(Parcel source) {
            return new D360CreditCardModel(source);
        }

        @Override
        public D360CreditCardModel[] newArray(int size) {
            return new D360CreditCardModel[size];
        }
    };
}
