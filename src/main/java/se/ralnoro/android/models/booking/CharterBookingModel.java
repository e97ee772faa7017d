/*
 * Groups a charter booking number, carrier code, tour operator code and name with its list of
 * CharterBookingFlightModel entries; only getters exist, so the fields stay null unless filled
 * from outside this class.
 */
package se.ralnoro.android.models.booking;

import java.util.List;

public class CharterBookingModel
{
    private String bookingNumber;
    private String carrierCode;
    private String tourOperatorCode;
    private String tourOperatorName;
    private List<CharterBookingFlightModel> flights;

    public String getBookingNumber()
    {
        return bookingNumber;
    }

    public String getCarrierCode()
    {
        return carrierCode;
    }

    public String getTourOperatorCode()
    {
        return tourOperatorCode;
    }

    public String getTourOperatorName()
    {
        return tourOperatorName;
    }

    public List<CharterBookingFlightModel> getFlights()
    {
        return flights;
    }
}
