/*
 * Carries the payment summary for a booking change as plain strings: total price, points,
 * rebooking fees, taxes, currency, the new points balance and a card payment URL. It implements
 * Parcelable so the summary can be passed between Android components. Nothing here parses or
 * formats amounts. Whatever string is set is returned unchanged.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class UnPaymentInfoModel implements Parcelable {
    private String creditCardPaymentUrl;
    private String totalPrice;
    private String totalPoints;
    private String rebookingFees;
    private String taxes;
    private String currency;
    private String newPointsBalance;

    public UnPaymentInfoModel() {
    }

    /**
     * Rebuilds the model from a Parcel filled by writeToParcel. Reads are positional, so the seven
     * readString calls must stay in the same order as the writes. Adding, dropping or moving one
     * field on only one side shifts every later value into the wrong field. readString gives back
     * null for a null that was written.
     */
    protected UnPaymentInfoModel(Parcel in) {
        creditCardPaymentUrl = in.readString();
        totalPrice = in.readString();
        totalPoints = in.readString();
        rebookingFees = in.readString();
        taxes = in.readString();
        currency = in.readString();
        newPointsBalance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, from the URL to the points balance, is the parcel format that the Parcel
        // constructor reads back.
        dest.writeString(creditCardPaymentUrl);
        dest.writeString(totalPrice);
        dest.writeString(totalPoints);
        dest.writeString(rebookingFees);
        dest.writeString(taxes);
        dest.writeString(currency);
        dest.writeString(newPointsBalance);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors. Every value is a String.
        return 0;
    }

    /**
     * Android finds this static field by its name when unparceling. createFromParcel uses the
     * protected constructor, and newArray only makes an array of nulls.
     */
    public static final Creator<UnPaymentInfoModel> CREATOR = new Creator<UnPaymentInfoModel>() {
        @Override
        public UnPaymentInfoModel createFromParcel(Parcel in) {
            return new UnPaymentInfoModel(in);
        }

        @Override
        public UnPaymentInfoModel[] newArray(int size) {
            return new UnPaymentInfoModel[size];
        }
    };

    public String getCreditCardPaymentUrl() {
        return creditCardPaymentUrl;
    }

    public void setCreditCardPaymentUrl(String creditCardPaymentUrl) {
        this.creditCardPaymentUrl = creditCardPaymentUrl;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getRebookingFees() {
        return rebookingFees;
    }

    public void setRebookingFees(String rebookingFees) {
        this.rebookingFees = rebookingFees;
    }

    public String getTaxes() {
        return taxes;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNewPointsBalance() {
        return newPointsBalance;
    }

    public void setNewPointsBalance(String newPointsBalance) {
        this.newPointsBalance = newPointsBalance;
    }
}
