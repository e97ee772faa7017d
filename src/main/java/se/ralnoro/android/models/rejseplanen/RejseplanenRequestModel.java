package se.ralnoro.android.models.rejseplanen;

/**
 * Query of the Rejseplanen next-departures request: origin and destination station codes.
 */
public class RejseplanenRequestModel {

    private String originCode;
    private String destinationCode;

    public RejseplanenRequestModel(String originCode, String destinationCode) {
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
