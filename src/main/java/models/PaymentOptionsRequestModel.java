/*
 * Mutable request for payment options holding a currency, a checkout id and a cart id. It is
 * Parcelable so it can be passed between Android components. The public no-argument constructor
 * plus setters build it, and the Parcel constructor restores it.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentOptionsRequestModel implements Parcelable {
    private String currency;
    private String checkoutId;
    private String cartId;

    /**
     * Android looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<PaymentOptionsRequestModel> CREATOR = new Creator<PaymentOptionsRequestModel>() {
        @Override
        public PaymentOptionsRequestModel createFromParcel(Parcel source) {
            return new PaymentOptionsRequestModel(source);
        }

        @Override
        public PaymentOptionsRequestModel[] newArray(int size) {
            return new PaymentOptionsRequestModel[size];
        }
    };

    /**
     * Reads currency, checkoutId and cartId in the order writeToParcel writes them. Changing the
     * order on only one side swaps values, so currency would receive the checkout id.
     */
    protected PaymentOptionsRequestModel(Parcel in) {
        this.currency = in.readString();
        this.checkoutId = in.readString();
        this.cartId = in.readString();
    }

    public PaymentOptionsRequestModel() {
    }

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

    public void setCartId(final String cartId) {
        this.cartId = cartId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        dest.writeString(this.checkoutId);
        dest.writeString(this.cartId);
    }
}
