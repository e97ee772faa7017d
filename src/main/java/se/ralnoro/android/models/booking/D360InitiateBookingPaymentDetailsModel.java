/*
 * Holds the payment options for a booking (a default card, a no-card entry, stored cards, a fee
 * flag and an issuer disclaimer) and carries them across Android parcels. The private constructor
 * and writeToParcel must handle the fields in the same order, because a Parcel is read back
 * strictly in sequence.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.D360StoredCreditCardModel;

public class D360InitiateBookingPaymentDetailsModel implements Parcelable {

    private D360CreditCardModel defaultCard;
    private D360CreditCardModel noCard;
    private List<D360StoredCreditCardModel> storedCards;
    private boolean hasCreditCardFees;
    private String cardIssuerDisclaimer;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and reordering either side
     * shifts every later value. The class loader lets readParcelable instantiate the card class
     * named in the parcel, and a card written as null reads back as null.
     */
    private D360InitiateBookingPaymentDetailsModel(Parcel in) {
        defaultCard = in.readParcelable(D360CreditCardModel.class.getClassLoader());
        noCard = in.readParcelable(D360CreditCardModel.class.getClassLoader());
        // A list written as null reads back as null here, not as an empty list.
        storedCards = in.createTypedArrayList(D360StoredCreditCardModel.CREATOR);
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        hasCreditCardFees = in.readByte() != 0;
        cardIssuerDisclaimer = in.readString();
    }

    public static final Creator<D360InitiateBookingPaymentDetailsModel> CREATOR = new Creator<D360InitiateBookingPaymentDetailsModel>() {
        @Override
        public D360InitiateBookingPaymentDetailsModel createFromParcel(Parcel in) {
            return new D360InitiateBookingPaymentDetailsModel(in);
        }

        @Override
        public D360InitiateBookingPaymentDetailsModel[] newArray(int size) {
            return new D360InitiateBookingPaymentDetailsModel[size];
        }
    };

    public D360CreditCardModel getDefaultCard() {
        return defaultCard;
    }

    public D360CreditCardModel getNoCard() {
        return noCard;
    }

    public List<D360StoredCreditCardModel> getStoredCards() {
        return storedCards;
    }

    public boolean isHasCreditCardFees() {
        return hasCreditCardFees;
    }

    public String getCardIssuerDisclaimer() {
        return cardIssuerDisclaimer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(defaultCard, flags);
        dest.writeParcelable(noCard, flags);
        dest.writeTypedList(storedCards);
        dest.writeByte((byte) (hasCreditCardFees ? 1 : 0));
        dest.writeString(cardIssuerDisclaimer);
    }
}
