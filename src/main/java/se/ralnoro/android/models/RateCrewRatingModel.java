package se.ralnoro.android.models;

/**
 * A crew rating the user gave for a flight, before it is scheduled for upload.
 */
public class RateCrewRatingModel {

    private String flightNo;
    private String departureDate;
    private int rating;
    private String message;

    public RateCrewRatingModel(String flightNo, String departureDate) {
        this.flightNo = flightNo;
        this.departureDate = departureDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One upload job per flight and date, so rating the same flight again replaces the pending job.
     */
    public String getUniqueKey() {
        return flightNo + "_" + departureDate;
    }
}
