/*
 * Holds the title, message and optional button titles of a credit-card-fee dialog and moves them
 * through parcels. The outer layout is message, title, a presence int, and then, only when that
 * int is non-zero, the accept and dismiss labels written by the nested type. The only outer
 * constructor is private and reads a parcel, and it creates the nested titles itself from the same
 * parcel.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data to show a dialog to the user about credit card fees
 */
public class CreditCardFeesDialogModel implements Parcelable {

    private CreditCardFeesDialogButtonTitles buttonTitles;
    private String title;
    private String message;

    /**
     * Reads message before title, then buttonTitles, the same order writeToParcel writes them.
     */
    private CreditCardFeesDialogModel(Parcel parcel) {
        message = parcel.readString();
        title = parcel.readString();
        // The presence int lets a null buttonTitles round-trip: writeToParcel writes 0 and skips
        // the nested fields, so the reader must skip them too.
        if (parcel.readInt() != 0) {
            buttonTitles = new CreditCardFeesDialogButtonTitles(parcel);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(title);
        // Example: with button titles set, the parcel holds message, title, 1, accept, dismiss;
        // without them it holds message, title, 0.
        dest.writeInt(buttonTitles != null ? 1 : 0);
        if (buttonTitles != null) {
            buttonTitles.writeToParcel(dest, flags);
        }
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public CreditCardFeesDialogButtonTitles getButtonTitles() {
        return buttonTitles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A few messages intended for the button titles of the dialog
     */
    public class CreditCardFeesDialogButtonTitles implements Parcelable {

        private String dismiss;
        private String accept;

        /**
         * Reads accept and then dismiss, matching writeToParcel below; swapping the order on one
         * side only would exchange the two button labels.
         */
        protected CreditCardFeesDialogButtonTitles(Parcel parcel) {
            accept = parcel.readString();
            dismiss = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accept);
            dest.writeString(dismiss);
        }

        public String getAccept() {
            return accept;
        }

        public String getDismiss() {
            return dismiss;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public final Creator<CreditCardFeesDialogButtonTitles> CREATOR = new Creator<CreditCardFeesDialogButtonTitles>() {
            @Override
            public CreditCardFeesDialogButtonTitles createFromParcel(Parcel parcel) {
                return new CreditCardFeesDialogButtonTitles(parcel);
            }

            @Override
            public CreditCardFeesDialogButtonTitles[] newArray(int size) {
                return new CreditCardFeesDialogButtonTitles[size];
            }
        };
    }

    /**
     * Recreates the model from a parcel, reading message, title and button titles.
     */
    public static final Creator<CreditCardFeesDialogModel> CREATOR = new Creator<CreditCardFeesDialogModel>() {
        @Override
        public CreditCardFeesDialogModel createFromParcel(Parcel parcel) {
            return new CreditCardFeesDialogModel(parcel);
        }

        @Override
        public CreditCardFeesDialogModel[] newArray(int size) {
            return new CreditCardFeesDialogModel[size];
        }
    };
}
