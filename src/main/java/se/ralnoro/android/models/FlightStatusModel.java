/*
 * Holds one flight leg's status as Gson reads it from JSON, with each field bound to a snake_case
 * key by @SerializedName, so renaming a Java field does not change the JSON key it matches. All
 * values are kept as strings, times included, and nothing is parsed here. updateValues refreshes
 * an existing instance in place from a newer one, and hashCode keys the object on its flight
 * number.
 */
package se.ralnoro.android.models;

import com.google.gson.annotations.SerializedName;

public class FlightStatusModel {

    /**
     * The serialized names are the wire contract: if a string here changes, Gson leaves the field
     * null for any response that still uses the old key.
     */
    @SerializedName("flightnumber")
    public String flightNumber;

    @SerializedName("departure_time")
    public String departureTime;

    @SerializedName("dest_code")
    public String destinationCode;

    @SerializedName("org_code")
    public String originCode;

    @SerializedName("org_name")
    public String originName;

    @SerializedName("dest_name")
    public String destinationName;

    @SerializedName("arrival_time")
    public String arrivalTime;

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("leg_status")
    public String legStatus;

    /**
     * Actual and estimated times are separate fields next to the scheduled departure_time and
     * arrival_time. A key missing from the JSON leaves its field null.
     */
    @SerializedName("arrival_time_actual")
    public String arrivalTimeActual;

    @SerializedName("arrival_time_estimated")
    public String arrivalTimeEstimated;

    @SerializedName("departure_time_actual")
    public String departureTimeActual;

    @SerializedName("departure_time_estimated")
    public String departureTimeEstimated;

    /**
     * These five fields are private and have no setters. Outside code reads them through the
     * getters near the end of the class, and they change through Gson or updateValues.
     */
    @SerializedName("departure_delay")
    private String departureDelay;

    @SerializedName("arrival_delay")
    private String arrivalDelay;

    @SerializedName("arrival_terminal")
    private String arrivalTerminal;

    @SerializedName("departure_terminal")
    private String departureTerminal;

    @SerializedName("departure_gate")
    private String departureGate;

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getLegStatus() {
        return legStatus;
    }

    public void setLegStatus(String legStatus) {
        this.legStatus = legStatus;
    }

    public String getArrivalTimeEstimated() {
        return arrivalTimeEstimated;
    }

    public void setArrivalTimeEstimated(String arrivalTimeEstimated) {
        this.arrivalTimeEstimated = arrivalTimeEstimated;
    }

    public String getArrivalTimeActual() {
        return arrivalTimeActual;
    }

    public void setArrivalTimeActual(String arrivalTimeActual) {
        this.arrivalTimeActual = arrivalTimeActual;
    }

    public String getDepartureTimeEstimated() {
        return departureTimeEstimated;
    }

    public void setDepartureTimeEstimated(String departureTimeEstimated) {
        this.departureTimeEstimated = departureTimeEstimated;
    }

    public String getDepartureTimeActual() {
        return departureTimeActual;
    }

    public void setDepartureTimeActual(String departureTimeActual) {
        this.departureTimeActual = departureTimeActual;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDepartureDelay() {
        return departureDelay;
    }

    public String getArrivalDelay() {
        return arrivalDelay;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public String getDepartureGate() {
        return departureGate;
    }

    /**
     * Copies all eighteen fields from other and overwrites each one here even where other holds
     * null, so a partial update clears values instead of keeping the old ones. Because
     * flightNumber is copied too, hashCode can change; an instance already held in a HashSet or
     * used as a HashMap key should be removed before the update and added back after it.
     */
    public void updateValues(FlightStatusModel other) {
        arrivalDelay = other.arrivalDelay;
        arrivalTerminal = other.arrivalTerminal;
        arrivalTime = other.arrivalTime;
        arrivalTimeActual = other.arrivalTimeActual;
        arrivalTimeEstimated = other.arrivalTimeEstimated;
        carrier = other.carrier;
        departureDelay = other.departureDelay;
        departureTerminal = other.departureTerminal;
        departureTimeActual = other.departureTimeActual;
        departureTime = other.departureTime;
        legStatus = other.legStatus;
        departureTimeEstimated = other.departureTimeEstimated;
        flightNumber = other.flightNumber;
        originCode = other.originCode;
        destinationCode = other.destinationCode;
        originName = other.originName;
        destinationName = other.destinationName;
        departureGate = other.departureGate;
    }

    /**
     * Hashes by flightNumber alone, so two legs with the same number land in the same bucket.
     * flightNumber must be non-null here or this throws NullPointerException. equals is inherited
     * from Object, so equal hashes do not make two instances equal.
     */
    @Override
    public int hashCode() {
        return flightNumber.hashCode();
    }
}
