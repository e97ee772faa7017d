/*
 * Parcelable pair of delivery method and destination, so it can travel in a fragment's argument
 * bundle. Fields are written and read in the same order, method then destination. describeContents
 * returns 0 because no file descriptors are included.
 */
package se.ralnoro.android.otp;

import android.os.Parcel;
import android.os.Parcelable;

public class OTPModel implements Parcelable {

    public OTPModel(String method, String destination) {
        this.method = method;
        this.destination = destination;
    }

    /**
     * Must read in the order writeToParcel writes; changing one order without the other swaps
     * method and destination.
     */
    protected OTPModel(Parcel in) {
        method = in.readString();
        destination = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
        dest.writeString(destination);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMethod() {
        return method;
    }

    public String getDestination() {
        return destination;
    }

    private String method;
    private String destination;

    /**
     * Parcelable requires this CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<OTPModel> CREATOR = new Creator<OTPModel>() {
        @Override
        public OTPModel createFromParcel(Parcel in) {
            return new OTPModel(in);
        }

        @Override
        public OTPModel[] newArray(int size) {
            return new OTPModel[size];
        }
    };
}
