/*
 * A FlightSelectModel that pairs one FlightModel with one FareModel. Its flight id and fare type
 * are read from those two objects, and it is parcelled as the flight followed by the fare.
 */
package se.ralnoro.android.fragments.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;

public class UnFlightSelectModel extends FlightSelectModel {

    /**
     * Stores both values unchecked, so a null argument only fails later when getFlightId or
     * getFareType reads it.
     */
    public UnFlightSelectModel(FlightModel availableFlight, FareModel availableFare) {
        this.flight = availableFlight;
        this.fare = availableFare;
    }

    @Override
    public String getFlightId() {
        return flight.getFlightId();
    }

    @Override
    public String getFareType() {
        return fare.getType();
    }

    @Override
    public FareModel getFare(){
        return fare;
    }

    @Override
    public FlightModel getFlight(){
        return flight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here, flight then fare, must match the reads in the Parcel
        // constructor.
        dest.writeParcelable(this.flight, flags);
        dest.writeParcelable(this.fare, flags);
    }

    protected UnFlightSelectModel(Parcel in) {
        this.flight = in.readParcelable(FlightModel.class.getClassLoader());
        this.fare = in.readParcelable(FareModel.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UnFlightSelectModel> CREATOR = new Parcelable.Creator<UnFlightSelectModel>() {
        @Override
        public UnFlightSelectModel createFromParcel(Parcel source) {
            return new UnFlightSelectModel(source);
        }

        @Override
        public UnFlightSelectModel[] newArray(int size) {
            return new UnFlightSelectModel[size];
        }
    };
}
