package se.ralnoro.android.models;

import android.os.Bundle;

/**
 * Body of the rate crew request, read back from the extras of the scheduled upload job
 * (GcmTaskScheduler.scheduleRateCrew writes them).
 */
public class RateCrewRequestModel {

    private int rating;
    private String departureDate;
    private String flightNumber;
    private String message;

    public RateCrewRequestModel(Bundle extras) {
        this.rating = extras.getInt("rating");
        this.departureDate = extras.getString("departureDate");
        this.flightNumber = extras.getString("flightNumber");
        this.message = extras.getString("ratingMessage");
    }

    public int getRating() {
        return rating;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getMessage() {
        return message;
    }
}
