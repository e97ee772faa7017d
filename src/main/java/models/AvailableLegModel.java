/*
 * Read-only description of one flight leg: carrier, airports, cities, terminals, local and GMT
 * times, aircraft, flight number and duration. No constructor or setter fills the fields, so they
 * are populated from outside the class. Only the two local-time getters transform their value,
 * each parsing an ISO-8601 offset timestamp.
 */
package models;

import org.threeten.bp.OffsetDateTime;

public class AvailableLegModel {
    private int legId;
    private String carrierName;
    private String carrierCode;
    private String departureCode;
    private String departureName;
    private String departureCityName;
    private String arrivalCityName;
    private String departureTerminal;
    private String arrivalTerminal;
    private String destinationCode;
    private String destinationName;
    private String departureDateTimeInLocal;
    private String arrivalDateTimeInLocal;
    private String departureDateTimeInGmt;
    private String arrivalDateTimeInGmt;
    private String airplane;
    private String flightNumber;
    private String duration;

    public String getAirplane() {
        return airplane;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public String getArrivalDateTimeInGmt() {
        return arrivalDateTimeInGmt;
    }

    /**
     * Parses the stored offset timestamp and keeps its date and time exactly as written, dropping
     * the offset without converting the instant. The result is in ISO form with a T between date
     * and time. Any failure, including a null or malformed field, prints the stack trace and
     * yields an empty string.
     */
    public String getArrivalDateTimeInLocal() {
        try {
            return OffsetDateTime.parse(arrivalDateTimeInLocal).toLocalDateTime().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public String getDepartureDateTimeInGmt() {
        return departureDateTimeInGmt;
    }

    public String getDepartureDateTimeInLocal() {
        // Returns only the time of day, without the date, and shows seconds only when they are
        // non-zero, so 14:05:00 becomes "14:05". Unlike the arrival getter, a null or malformed
        // value throws from parse to the caller.
        return OffsetDateTime.parse(departureDateTimeInLocal).toLocalTime().toString();
    }

    public String getDepartureName() {
        return departureName;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDuration() {
        return duration;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public int getLegId() {
        return legId;
    }
}
