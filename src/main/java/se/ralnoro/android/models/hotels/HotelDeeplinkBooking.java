/*
 * Builds a hotel deeplink copy of a booking: the constructor takes the PNR and converts each leg
 * and traveller into its HotelDeeplinkLeg or HotelDeeplinkTraveller counterpart, keeping their
 * order. Setters then let callers replace any part.
 */
package se.ralnoro.android.models.hotels;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.Traveller;

public class HotelDeeplinkBooking {

    private String pnr;
    private List<HotelDeeplinkLeg> legs;
    private List<HotelDeeplinkTraveller> travellers;

    /**
     * The booking's leg and traveller lists must be non-null, since the for-each loops dereference
     * them; empty lists give empty results.
     */
    public HotelDeeplinkBooking(Booking booking) {
        pnr = booking.getPnr();
        legs = new ArrayList<HotelDeeplinkLeg>();
        for (Leg leg : booking.getLegs()) {
            legs.add(new HotelDeeplinkLeg(leg));
        }
        travellers = new ArrayList<HotelDeeplinkTraveller>();
        for (Traveller traveller : booking.getTravellers()) {
            travellers.add(new HotelDeeplinkTraveller(traveller));
        }
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public List<HotelDeeplinkLeg> getLegs() {
        return legs;
    }

    public void setLegs(List<HotelDeeplinkLeg> legs) {
        this.legs = legs;
    }

    public List<HotelDeeplinkTraveller> getTravellers() {
        return travellers;
    }

    public void setTravellers(List<HotelDeeplinkTraveller> travellers) {
        this.travellers = travellers;
    }

}
