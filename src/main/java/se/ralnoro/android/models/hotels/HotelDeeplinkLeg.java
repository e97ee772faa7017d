package se.ralnoro.android.models.hotels;

import se.ralnoro.android.models.booking.Leg;

/**
 * One flight of the booking sent to the hotel link request: where and when it goes.
 */
public class HotelDeeplinkLeg {

    private String origin;
    private String destination;
    private String departureDate;
    private String departureTime;
    private String arrivalDate;
    private String arrivalTime;
    private String flightNumber;

    public HotelDeeplinkLeg(Leg leg) {
        origin = leg.getOrgCode();
        destination = leg.getDestCode();
        departureDate = leg.getFlightDate();
        departureTime = leg.getDepartureTime();
        arrivalDate = leg.getArrivalDate();
        arrivalTime = leg.getArrivalTime();
        flightNumber = leg.getFlightNumber();
    }
}
