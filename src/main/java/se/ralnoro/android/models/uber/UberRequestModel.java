/*
 * Mutable holder of the fare estimate query; no constructor takes values, so the caller fills it
 * through the setters, and every field stays null until its setter runs.
 */
package se.ralnoro.android.models.uber;

/**
 * Query of the fare estimates request: "to" or "from" the airport, and the user's position when
 * known.
 */
public class UberRequestModel {

    private String direction;
    private String airportCode;
    /**
     * The coordinates are boxed Double, so an unset position reads as null rather than 0.0, which
     * would itself be a valid coordinate.
     */
    private Double locationLatitude;
    private Double locationLongitude;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }
}
