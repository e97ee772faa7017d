/*
 * Holds a chosen set of saved passengers and counts how many fall into each age category on a
 * given date by asking PassengerTypeHelper about each passenger. The set goes into the parcel
 * through Java serialization of the whole LinkedHashSet, which keeps its insertion order. Each of
 * the four counting methods makes one pass over the set, and the set must be non-null when they
 * are called, or the for-each loop throws NullPointerException.
 */
package se.ralnoro.android.models.cep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashSet;

import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.models.Passenger;

public class CepRequestMyPassengersModel extends CepRequestPassengersModel implements Parcelable {
    private LinkedHashSet<Passenger> passengers;

    public CepRequestMyPassengersModel(LinkedHashSet<Passenger> passengers) {
        this.passengers = passengers;
    }

    /**
     * readSerializable returns Object, so the cast to the set type is unchecked; it depends on
     * writeToParcel having written a LinkedHashSet of Passenger.
     */
    protected CepRequestMyPassengersModel(Parcel in) {
        @SuppressWarnings("unchecked")
        LinkedHashSet<Passenger> temp = (LinkedHashSet<Passenger>) in.readSerializable();
        passengers = temp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(passengers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CepRequestMyPassengersModel> CREATOR = new Creator<CepRequestMyPassengersModel>() {
        @Override
        public CepRequestMyPassengersModel createFromParcel(Parcel in) {
            return new CepRequestMyPassengersModel(in);
        }

        @Override
        public CepRequestMyPassengersModel[] newArray(int size) {
            return new CepRequestMyPassengersModel[size];
        }
    };

    public LinkedHashSet<Passenger> getPassengers() {
        return passengers;
    }

    /**
     * The date is handed to PassengerTypeHelper, so a passenger's category is judged on that date
     * and not on today; an empty set gives 0 here and in the other three counters.
     */
    public int getAdults(int year, int month, int day) {
        int totalAdults = 0;
        for (Passenger pax : passengers) {
            if(PassengerTypeHelper.isAdult(pax, year, month, day)) {
                totalAdults++;
            }
        }
        return totalAdults;
    }

    public int getChildren(int year, int month, int day) {
        int totalChildren = 0;
        for (Passenger pax : passengers) {
            if(PassengerTypeHelper.isChild(pax, year, month, day)) {
                totalChildren++;
            }
        }
        return totalChildren;
    }

    public int getInfants(int year, int month, int day) {
        int totalInfants = 0;
        for (Passenger pax : passengers) {
            if(PassengerTypeHelper.isInfant(pax, year, month, day)) {
                totalInfants++;
            }
        }
        return totalInfants;
    }

    public int getYouths(int year, int month, int day) {
        int totalYouths = 0;
        for (Passenger pax : passengers) {
            if(PassengerTypeHelper.isYouth(pax, year, month, day)) {
                totalYouths++;
            }
        }
        return totalYouths;
    }
}
