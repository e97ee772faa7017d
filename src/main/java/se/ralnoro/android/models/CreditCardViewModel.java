/*
 * Holds the chosen payment card as five fields that travel between Android components as a Parcel.
 * The protected Parcel constructor reads the fields in the same order writeToParcel writes them:
 * name, cardId, url, required, binNumber. CREATOR is what Android uses to rebuild the object. The
 * no-argument constructor and the setters build it in code.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payment card chosen for a booking: a stored card (cardId) or another card entered on the payment page (required).
 */
public class CreditCardViewModel implements Parcelable {
    private String name;
    private String cardId;
    private String url;
    private boolean required;
    private String binNumber;

    public CreditCardViewModel() {
    }

    protected CreditCardViewModel(Parcel in) {
        name = in.readString();
        cardId = in.readString();
        url = in.readString();
        // The boolean travels as one byte. writeToParcel writes 1 or 0, and any non-zero byte
        // reads back as true.
        required = in.readByte() != 0;
        binNumber = in.readString();
    }

    /**
     * A field that is added, removed or moved must change here and in the Parcel constructor
     * alike. Otherwise every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cardId);
        dest.writeString(url);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(binNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditCardViewModel> CREATOR = new Creator<CreditCardViewModel>() {
        @Override
        public CreditCardViewModel createFromParcel(Parcel in) {
            return new CreditCardViewModel(in);
        }

        @Override
        public CreditCardViewModel[] newArray(int size) {
            return new CreditCardViewModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getBinNumber() {
        return binNumber;
    }

    public void setBinNumber(String binNumber) {
        this.binNumber = binNumber;
    }
}
