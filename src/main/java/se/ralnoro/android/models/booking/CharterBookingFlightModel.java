/*
 * Holds one charter flight's departure and arrival airport codes and Mgw360DateTime values,
 * carrier code and flight number. No setter or constructor assigns the fields, so nothing in the
 * class sets them and each getter returns null until other code fills them.
 */
package se.ralnoro.android.models.booking;

import se.ralnoro.android.models.Mgw360DateTime;

public class CharterBookingFlightModel
{
    private String arrivalAirportCode;
    private Mgw360DateTime arrivalDateTime;
    private String carrierCode;
    private String departureAirportCode;
    private Mgw360DateTime departureDateTime;
    private String flightNumber;

    public String getArrivalAirportCode()
    {
        return arrivalAirportCode;
    }

    public Mgw360DateTime getArrivalDateTime()
    {
        return arrivalDateTime;
    }

    public String getCarrierCode()
    {
        return carrierCode;
    }

    public String getDepartureAirportCode()
    {
        return departureAirportCode;
    }

    public Mgw360DateTime getDepartureDateTime()
    {
        return departureDateTime;
    }

    public String getFlightNumber()
    {
        return flightNumber;
    }
}
