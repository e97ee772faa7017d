/*
 * Groups the card fee, the price breakdown and an optional dialog from the fee response and
 * carries them through parcels. The fee uses a presence byte before its float. The two nested
 * models go through writeParcelable, which records each object's class so that readParcelable can
 * rebuild it through that class's CREATOR.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The response from the API when requesting fees for credit card payments
 */
public class CreditCardFeesResponseModel implements Parcelable {

    private Float creditCardFee;
    private CreditCardFeesPriceDetailsModel priceDetails;
    private CreditCardFeesDialogModel dialog;

    protected CreditCardFeesResponseModel(Parcel in) {
        if (in.readByte() == 0) {
            creditCardFee = null;
        } else {
            creditCardFee = in.readFloat();
        }
        // The class loaders let readParcelable find the nested types' CREATOR fields; a null
        // written by writeParcelable reads back as null here.
        priceDetails = in.readParcelable(CreditCardFeesPriceDetailsModel.class.getClassLoader());
        dialog = in.readParcelable(CreditCardFeesDialogModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (creditCardFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(creditCardFee);
        }
        // The order is fee flag, fee, price details, dialog, matching the constructor above.
        dest.writeParcelable(priceDetails, flags);
        dest.writeParcelable(dialog, flags);
    }

    public Float getCreditCardFee() {
        return creditCardFee;
    }

    public CreditCardFeesPriceDetailsModel getPriceDetails() {
        return priceDetails;
    }

    public CreditCardFeesDialogModel getDialog() {
        return dialog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditCardFeesResponseModel> CREATOR = new Creator<CreditCardFeesResponseModel>() {
        @Override
        public CreditCardFeesResponseModel createFromParcel(Parcel in) {
            return new CreditCardFeesResponseModel(in);
        }

        @Override
        public CreditCardFeesResponseModel[] newArray(int size) {
            return new CreditCardFeesResponseModel[size];
        }
    };
}
