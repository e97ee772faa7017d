/*
 * Wraps a list of InitiatePassengerModel items so it can pass through an Android Parcel. The list
 * is written as a typed list and read back with that item type's CREATOR.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InitiatePassengersResponseModel implements Parcelable {
    private ArrayList<InitiatePassengerModel> passengers;

    /**
     * Only CREATOR calls this constructor, so instances come from a Parcel; this read must match
     * the writeTypedList call in writeToParcel.
     */
    private InitiatePassengersResponseModel(Parcel in) {
        this.passengers = in.createTypedArrayList(InitiatePassengerModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(passengers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InitiatePassengersResponseModel> CREATOR = new Parcelable.Creator<InitiatePassengersResponseModel>() {
        @Override
        public InitiatePassengersResponseModel createFromParcel(Parcel source) {
            return new InitiatePassengersResponseModel(source);
        }

        @Override
        public InitiatePassengersResponseModel[] newArray(int size) {
            return new InitiatePassengersResponseModel[size];
        }
    };

    /**
     * Returns the held list itself, so a caller's changes to it show in this object.
     */
    public ArrayList<InitiatePassengerModel> getPassengers() {
        return passengers;
    }
}
