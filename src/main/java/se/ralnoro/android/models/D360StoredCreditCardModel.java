/*
 * Carries a stored card's nine fields between Android components as a Parcel. The protected
 * constructor mirrors writeToParcel field by field: eight strings in a fixed order, then isDefault
 * as one byte. CREATOR rebuilds single objects and arrays from a Parcel. The empty constructor and
 * the setters fill the object in code.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment card stored in the user's profile.
 */
public class D360StoredCreditCardModel implements Parcelable {
    private String id;
    private String cardName;
    private String nickname;
    private String number;
    private String nameOnCard;
    private String expiryDate;
    private String imageUrl;
    private String binNumber;
    private boolean isDefault;

    public D360StoredCreditCardModel() {
    }

    protected D360StoredCreditCardModel(Parcel in) {
        id = in.readString();
        cardName = in.readString();
        nickname = in.readString();
        number = in.readString();
        nameOnCard = in.readString();
        expiryDate = in.readString();
        imageUrl = in.readString();
        binNumber = in.readString();
        // isDefault is the last item in the Parcel. A field added after it in writeToParcel must
        // also be read after this line.
        isDefault = in.readByte() != 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. A mismatch shifts each later
     * string into the wrong field. For example, swapping nickname and number in only one of the
     * two places would make the card number read back as the nickname.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cardName);
        dest.writeString(nickname);
        dest.writeString(number);
        dest.writeString(nameOnCard);
        dest.writeString(expiryDate);
        dest.writeString(imageUrl);
        dest.writeString(binNumber);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    /**
     * 0 means nothing in the Parcel is a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<D360StoredCreditCardModel> CREATOR = new Creator<D360StoredCreditCardModel>() {
        @Override
        public D360StoredCreditCardModel createFromParcel(Parcel in) {
            return new D360StoredCreditCardModel(in);
        }

        @Override
        public D360StoredCreditCardModel[] newArray(int size) {
            return new D360StoredCreditCardModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBinNumber() {
        return binNumber;
    }

    public void setBinNumber(String binNumber) {
        this.binNumber = binNumber;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
