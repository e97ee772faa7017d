/*
 * Holds the fields of one booking request, filled one by one through setters before the object is
 * sent.
 */
package se.ralnoro.android.models.osloLounge;

/**
 * Request body of makeBooking: a "gym" or "massage" slot at an airport, for the departure it is
 * booked against.
 */
public class OsloLoungeBookRequestModel {

    private String airportCode;
    /**
     * A primitive long, so it reads 0 when never set, unlike the String fields, which stay null.
     */
    private long deptTimeUtc;
    private String fromTime;
    private String toTime;
    /**
     * Kept as a free String; nothing here limits it to the two slot kinds.
     */
    private String type;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public long getDeptTimeUtc() {
        return deptTimeUtc;
    }

    public void setDeptTimeUtc(long deptTimeUtc) {
        this.deptTimeUtc = deptTimeUtc;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
