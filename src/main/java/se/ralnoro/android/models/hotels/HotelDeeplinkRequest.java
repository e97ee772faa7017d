/*
 * Plain holder grouping a converted booking with a current leg index, airport code and currency;
 * it does no validation, so any field may be null until set.
 */
package se.ralnoro.android.models.hotels;

public class HotelDeeplinkRequest {

    private HotelDeeplinkBooking booking;
    /**
     * Boxed, so an unset index stays null rather than defaulting to 0.
     */
    private Integer currentLegIndex;
    private String currentAirportCode;
    private String currency;

    public HotelDeeplinkBooking getBooking() {
        return booking;
    }

    public void setBooking(HotelDeeplinkBooking booking) {
        this.booking = booking;
    }

    public Integer getCurrentLegIndex() {
        return currentLegIndex;
    }

    public void setCurrentLegIndex(Integer currentLegIndex) {
        this.currentLegIndex = currentLegIndex;
    }

    public String getCurrentAirportCode() {
        return currentAirportCode;
    }

    public void setCurrentAirportCode(String currentAirportCode) {
        this.currentAirportCode = currentAirportCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
