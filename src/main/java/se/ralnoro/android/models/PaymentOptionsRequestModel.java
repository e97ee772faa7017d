/*
 * Carries the currency, checkout id and cart id for a payment-options request and can be passed
 * between Android components as a Parcel. All three fields start null with the no-argument
 * constructor and are set through setters. The Parcel constructor reads the three strings in the
 * same order writeToParcel writes them, currency, then checkoutId, then cartId, so any new field
 * must be added at the same position in both.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentOptionsRequestModel implements Parcelable {

    private String currency;
    private String checkoutId;
    private String cartId;

    //region Constructors

    protected PaymentOptionsRequestModel(Parcel in) {
        // Order must match writeToParcel exactly, because the three strings are read by position,
        // not by name.
        currency = in.readString();
        checkoutId = in.readString();
        cartId = in.readString();
    }

    public PaymentOptionsRequestModel() {

    }

    //endregion

    //region Getters & Setters

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    //endregion

    //region Parcelable

    public static final Creator<PaymentOptionsRequestModel> CREATOR = new Creator<PaymentOptionsRequestModel>() {
        @Override
        public PaymentOptionsRequestModel createFromParcel(Parcel in) {
            return new PaymentOptionsRequestModel(in);
        }

        @Override
        public PaymentOptionsRequestModel[] newArray(int size) {
            return new PaymentOptionsRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields come back as null.
        dest.writeString(currency);
        dest.writeString(checkoutId);
        dest.writeString(cartId);
    }

    //endregion

}
