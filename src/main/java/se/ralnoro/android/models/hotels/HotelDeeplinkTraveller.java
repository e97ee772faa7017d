package se.ralnoro.android.models.hotels;

import se.ralnoro.android.models.booking.Traveller;

/**
 * One traveller of the booking sent to the hotel link request.
 */
public class HotelDeeplinkTraveller {

    private String type;
    private String title;
    private String firstName;
    private String lastName;

    public HotelDeeplinkTraveller(Traveller traveller) {
        type = traveller.getType();
        title = traveller.getTitle();
        firstName = traveller.getFirstname();
        lastName = traveller.getLastname();
    }
}
