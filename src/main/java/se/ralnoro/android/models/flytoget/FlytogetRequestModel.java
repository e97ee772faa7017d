package se.ralnoro.android.models.flytoget;

/**
 * Query of the Flytoget next-departures request: origin and destination station codes.
 */
public class FlytogetRequestModel {

    private String originCode;
    private String destinationCode;

    public FlytogetRequestModel(String originCode, String destinationCode) {
        this.originCode = originCode;
        this.destinationCode = destinationCode;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }
}
