/*
 * Parcelable pair of a regular-expression string and the message that goes with it, returned in
 * lists by ProfileFieldList per field id. setMessage can replace the message, but regExp is fixed
 * once the object is constructed.
 */
package se.ralnoro.android.models.user;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidationModel implements Parcelable {

    private String regExp;
    private String message;

    public ValidationModel(String regExp, String message) {
        this.regExp = regExp;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRegExp() {
        return regExp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // regExp goes first and message second; the Parcel constructor reads them in this order,
        // so swapping either side swaps the two values.
        dest.writeString(this.regExp);
        dest.writeString(this.message);
    }

    protected ValidationModel(Parcel in) {
        this.regExp = in.readString();
        this.message = in.readString();
    }

    /**
     * Android looks up this static field to unparcel the class; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<ValidationModel> CREATOR = new Creator<ValidationModel>() {
        @Override
        public ValidationModel createFromParcel(Parcel source) {
            return new ValidationModel(source);
        }

        @Override
        public ValidationModel[] newArray(int size) {
            return new ValidationModel[size];
        }
    };
}
