/*
 * Collects a search request: the origin and destination airports, the outbound and return dates,
 * whether it is a return trip, and the passengers. Passengers are held either as a saved-passenger
 * set or as plain adult, child and infant counts, and setting one form clears the other. The whole
 * state crosses Android components as a Parcelable, and the parcel constructor reads fields in the
 * same order that writeToParcel writes them. Helper methods update stored passenger types for a
 * travel date, check whether the logged-in user is among the saved passengers, and give the
 * selectable date range starting today.
 */
package se.ralnoro.android.models.cep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.SelectedDate;

public class CepRequestModel implements Parcelable {
    private AirportModel fromAirport;
    private AirportModel toAirport;
    private SelectedDate startDate;
    private SelectedDate endDate;
    private boolean returnTrip;
    private CepRequestOtherPassengersModel otherPassengers;

    private CepRequestMyPassengersModel savedPassengers;

    /**
     * Per-category counts kept next to the passenger models; their setters do not touch
     * otherPassengers or savedPassengers, so callers must keep the two in step.
     */
    private int adt_num;
    private int chd_num;
    private int inf_num;

    /**
     * Starts true, so a new request defaults to the saved-passengers form; both the parcel and the
     * copy constructor carry the current value.
     */
    private boolean savedPassengersSelected = true;

    private boolean isYouthBooking;

    public CepRequestModel() {
        super();
        // A new request is a return trip until setReturnTrip(false) is called.
        returnTrip = true;
    }

    /**
     * The field order here is the wire format and must match writeToParcel exactly; booleans are
     * read as one byte, where non-zero means true, and nested parcelables may come back null.
     */
    protected CepRequestModel(Parcel in) {
        fromAirport = in.readParcelable(AirportModel.class.getClassLoader());
        toAirport = in.readParcelable(AirportModel.class.getClassLoader());
        startDate = in.readParcelable(SelectedDate.class.getClassLoader());
        endDate = in.readParcelable(SelectedDate.class.getClassLoader());
        returnTrip = in.readByte() != 0;
        otherPassengers = in.readParcelable(CepRequestOtherPassengersModel.class.getClassLoader());
        savedPassengers = in.readParcelable(CepRequestMyPassengersModel.class.getClassLoader());
        adt_num = in.readInt();
        chd_num = in.readInt();
        inf_num = in.readInt();
        savedPassengersSelected = in.readByte() != 0;
        isYouthBooking = in.readByte() != 0;
    }

    /**
     * Shallow copy: the airports, dates and passenger models are shared with other, so a change
     * made inside one of those objects shows in both requests, while the counts and flags are
     * independent.
     */
    public CepRequestModel(CepRequestModel other) {
        super();
        fromAirport = other.fromAirport;
        toAirport = other.toAirport;
        startDate = other.startDate;
        endDate = other.endDate;
        returnTrip = other.returnTrip;

        otherPassengers = other.otherPassengers;
        savedPassengers = other.savedPassengers;

        adt_num = other.adt_num;
        chd_num = other.chd_num;
        inf_num = other.inf_num;

        savedPassengersSelected = other.savedPassengersSelected;
        isYouthBooking = other.isYouthBooking;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fromAirport, flags);
        dest.writeParcelable(toAirport, flags);
        dest.writeParcelable(startDate, flags);
        dest.writeParcelable(endDate, flags);
        dest.writeByte((byte) (returnTrip ? 1 : 0));
        dest.writeParcelable(otherPassengers, flags);
        dest.writeParcelable(savedPassengers, flags);
        dest.writeInt(adt_num);
        dest.writeInt(chd_num);
        dest.writeInt(inf_num);
        dest.writeByte((byte) (savedPassengersSelected ? 1 : 0));
        dest.writeByte((byte) (isYouthBooking ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CepRequestModel> CREATOR = new Creator<CepRequestModel>() {
        @Override
        public CepRequestModel createFromParcel(Parcel in) {
            return new CepRequestModel(in);
        }

        @Override
        public CepRequestModel[] newArray(int size) {
            return new CepRequestModel[size];
        }
    };

    public boolean isYouthBooking() {
        return isYouthBooking;
    }

    public void setYouthBooking(boolean youthBooking) {
        isYouthBooking = youthBooking;
    }

    public AirportModel getFromAirport() {
        return fromAirport;
    }

    public void setFromAirport(AirportModel fromAirport) {
        this.fromAirport = fromAirport;
    }

    public AirportModel getToAirport() {
        return toAirport;
    }

    public void setToAirport(AirportModel toAirport) {
        this.toAirport = toAirport;
    }

    public SelectedDate getOutDate() {
        return startDate;
    }

    public void setOutDate(SelectedDate startDate) {
        this.startDate = startDate;
    }

    public SelectedDate getInDate() {
        return endDate;
    }

    public void setInDate(SelectedDate endDate) {
        this.endDate = endDate;
    }

    public boolean hasReturnTrip() {
        return returnTrip;
    }

    public void setReturnTrip(boolean returnTrip) {
        this.returnTrip = returnTrip;
    }

    /**
     * Switching to explicit counts drops any saved-passenger set, so at most one of the two
     * passenger forms is non-null; savedPassengersSelected is left unchanged.
     */
    public void setOtherPassengersModel(CepRequestOtherPassengersModel model) {
        this.otherPassengers = model;
        savedPassengers = null;
    }

    public CepRequestOtherPassengersModel getOtherPassengers() {
        return otherPassengers;
    }

    public int getAdt_num() {
        return adt_num;
    }

    public void setAdt_num(int adt_num) {
        this.adt_num = adt_num;
    }

    public int getChd_num() {
        return chd_num;
    }

    public void setChd_num(int chd_num) {
        this.chd_num = chd_num;
    }

    public int getInf_num() {
        return inf_num;
    }

    public void setInf_num(int inf_num) {
        this.inf_num = inf_num;
    }

    public boolean isSavedPassengersSelected() {
        return savedPassengersSelected;
    }

    public void setSavedPassengersSelected(boolean savedPassengersSelected) {
        this.savedPassengersSelected = savedPassengersSelected;
    }

    public CepRequestMyPassengersModel getSavedPassengers() {
        return savedPassengers;
    }

    /**
     * Mirror of setOtherPassengersModel: storing a saved-passenger set clears the count model.
     */
    public void setSavedPassengers(CepRequestMyPassengersModel savedPassengers) {
        this.savedPassengers = savedPassengers;
        otherPassengers = null;
    }

    /**
     * Recomputes the stored type of every checked passenger in shared preferences for the given
     * travel date, using PassengerTypeHelper.passengerTypeOn. When the stored set is null or empty
     * it returns without writing anything. It neither reads nor changes this request's own fields.
     */
    public void updatePassengersType(int year, int month, int day) {
        final SharedPreferenceHelper sharedPreferenceHelper = SharedPreferenceHelper.getInstance();
        LinkedHashSet<Passenger> checkedPassengers = sharedPreferenceHelper.getCepCheckedPassengers();
        if(checkedPassengers == null || checkedPassengers.isEmpty()) {
            return;
        }

        // The passengers are modified in place through a list copy and then written back as a new
        // LinkedHashSet, which keeps the stored iteration order.
        List<Passenger> updatedPassengers = new ArrayList<>(checkedPassengers);

        for(Passenger passenger : updatedPassengers) {
            passenger.setType(PassengerTypeHelper.passengerTypeOn(passenger, year, month, day));
        }

        sharedPreferenceHelper.setCepCheckedPassengers(new LinkedHashSet<>(updatedPassengers));
    }

    /**
     * True only when a user is logged in and the saved-passenger set holds a passenger whose mgw
     * user id matches the current user's; when explicit counts are in use, savedPassengers is null
     * and the result is false.
     */
    public boolean hasMeOrAnonTp() {
        if(UserController.getInstance().isLoggedIn() && getSavedPassengers() != null && getSavedPassengers().getPassengers() != null) {
            for (Passenger pass : getSavedPassengers().getPassengers()) {
                if(pass.getMgwUserId() == UserController.getInstance().getMgwUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the last available date, 359 days after today.
     */
    public Calendar getLastValidDate() {
        // Zeroing the time makes the limit independent of the current time of day, and adding days
        // to DAY_OF_MONTH rolls over month and year ends.
        Calendar lastValidDate = Calendar.getInstance();
        lastValidDate.set(Calendar.HOUR_OF_DAY, 0); //<- we resets the time
        lastValidDate.set(Calendar.MINUTE, 0);
        lastValidDate.set(Calendar.SECOND, 0);
        lastValidDate.set(Calendar.MILLISECOND, 0);
        lastValidDate.add(Calendar.DAY_OF_MONTH, 359); //we want 360 including today.
        return lastValidDate;
    }

    /**
     * Returns the first available date, which is today's date
     */
    public Calendar getFirstValidDate() {
        // Uses the same midnight reset as getLastValidDate, so both bounds are start-of-day values
        // in the default time zone and a range check between them compares whole days.
        Calendar fistValidDate = Calendar.getInstance();
        fistValidDate.set(Calendar.HOUR_OF_DAY, 0); //<- we resets the time
        fistValidDate.set(Calendar.MINUTE, 0);
        fistValidDate.set(Calendar.SECOND, 0);
        fistValidDate.set(Calendar.MILLISECOND, 0);
        return fistValidDate;
    }
}
