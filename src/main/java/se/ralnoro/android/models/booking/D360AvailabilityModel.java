/*
 * Holds an offer id, header text and separate inbound and outbound lists of D360FlightModel; only
 * getters exist, so the fields stay null unless filled by code outside this class.
 */
package se.ralnoro.android.models.booking;

import java.util.ArrayList;

public class D360AvailabilityModel {
    private String offerId;
    private ArrayList<D360FlightModel> inboundFlights;
    private ArrayList<D360FlightModel> outboundFlights;
    private String headerText;

    public String getOfferId() {
        return offerId;
    }

    public ArrayList<D360FlightModel> getInboundFlights() {
        return inboundFlights;
    }

    public ArrayList<D360FlightModel> getOutboundFlights() {
        return outboundFlights;
    }

    public String getHeaderText() {
        return headerText;
    }
}
