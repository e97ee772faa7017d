/*
 * Carries the offer id and the list of passengers for that offer in a plain, non-parcelable data
 * holder with getters and setters.
 */
package se.ralnoro.android.models.booking;

import java.util.List;

public class InitiatePassengersRequestModel {
    private String offerId;
    private List<InitiatePassengerModel> passengers;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public List<InitiatePassengerModel> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<InitiatePassengerModel> passengers) {
        this.passengers = passengers;
    }
}
