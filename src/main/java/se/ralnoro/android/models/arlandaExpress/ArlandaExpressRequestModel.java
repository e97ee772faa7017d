package se.ralnoro.android.models.arlandaExpress;

/**
 * Query of the next departures request: the station code.
 */
public class ArlandaExpressRequestModel {

    private String station;

    public ArlandaExpressRequestModel(String station) {
        this.station = station;
    }

    public String getStation() {
        return station;
    }
}
