/*
 * Builds a boarding-pass request from a language, screen size, user acceptance value and a list of
 * passengers.
 */
package se.ralnoro.android.models.bp;

import java.util.ArrayList;
import java.util.List;

public class GetBoardingPassModel {
    private String lng;
    private String screenSize;
    private String userAcceptance;
    private List<BoardingPassPassenger> passengers;

    public GetBoardingPassModel(String lng, String screenSize, String userAcceptance) {
        this.lng = lng;
        this.screenSize = screenSize;
        this.userAcceptance = userAcceptance;
    }

    public void addPassenger(BoardingPassPassenger passenger) {
        // The list is created on first add. A model that never gets a passenger keeps passengers
        // null, not empty.
        if (passengers == null) {
            passengers = new ArrayList<>();
        }
        passengers.add(passenger);
    }
}
