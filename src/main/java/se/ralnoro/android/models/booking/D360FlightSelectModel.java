/*
 * Pairs a chosen flight with a chosen fare, using the flight and fare fields inherited from
 * FlightSelectModel, and parcels both as nested Parcelables, flight first and then fare.
 * getFlightId and getFareType delegate to those two objects.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class D360FlightSelectModel extends FlightSelectModel {

    public D360FlightSelectModel(FlightModel flight, FareModel fare) {
        this.flight = flight;
        this.fare = fare;
    }

    /**
     * writeParcelable records the concrete class, so reading back with the interface's class
     * loader restores the original type, for example a D360FlightModel.
     */
    protected D360FlightSelectModel(Parcel in) {
        flight = in.readParcelable(FlightModel.class.getClassLoader());
        fare = in.readParcelable(FareModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(flight, flags);
        dest.writeParcelable(fare, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the held flight, so this throws NullPointerException if the flight is null;
     * getFareType behaves the same way for the fare.
     */
    @Override
    public String getFlightId() {
        return flight.getFlightId();
    }

    @Override
    public String getFareType() {
        return fare.getType();
    }

    @Override
    public FareModel getFare() {
        return fare;
    }

    @Override
    public FlightModel getFlight() {
        return flight;
    }

    public static final Parcelable.Creator<D360FlightSelectModel> CREATOR = new Parcelable.Creator<D360FlightSelectModel>() {
        @Override
        public D360FlightSelectModel createFromParcel(Parcel source) {
            return new D360FlightSelectModel(source);
        }

        @Override
        public D360FlightSelectModel[] newArray(int size) {
            return new D360FlightSelectModel[size];
        }
    };
}
