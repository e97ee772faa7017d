/*
 * Carries a card entry with an identifier, a URL, a required flag and nested stored-card details,
 * and lets Android pass it between components as a Parcel. writeToParcel and the Parcel
 * constructor form a pair: CREATOR calls the constructor, which must read the fields in exactly
 * the order they were written.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class D360CreditCardModel implements Parcelable {
    private String dcpId;
    private String url;
    private D360StoredCreditCardModel cardInfo;
    private boolean required;

    public D360CreditCardModel() {}

    /**
     * Reads dcpId, url, the required byte, then cardInfo. Reordering these without changing
     * writeToParcel shifts every later read, and any nonzero byte counts as true.
     */
    protected D360CreditCardModel(Parcel in) {
        dcpId = in.readString();
        url = in.readString();
        required = in.readByte() != 0;
        cardInfo = in.readParcelable(D360StoredCreditCardModel.class.getClassLoader());
    }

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

    public static final Parcelable.Creator<D360CreditCardModel> CREATOR = new Parcelable.Creator<D360CreditCardModel>() {
        @Override
        public D360CreditCardModel createFromParcel(Parcel in) {
            return new D360CreditCardModel(in);
        }

        @Override
        public D360CreditCardModel[] newArray(int size) {
            return new D360CreditCardModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dcpId);
        dest.writeString(url);
        // Booleans travel as one byte, 1 for true and 0 for false, which matches the != 0 test on
        // the read side.
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeParcelable(cardInfo, flags);
    }
}
