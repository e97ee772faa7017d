package se.ralnoro.android.models.eurobonus;

/**
 * Position of a city, as answered by getCoordinatesForCity.
 */
public class CoordinatesModel {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
