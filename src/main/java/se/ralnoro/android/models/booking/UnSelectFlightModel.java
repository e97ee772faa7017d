/*
 * Builds a flight-selection request from a FlightSelectionModel. It copies the session, plus the
 * fare type and flight id of each chosen leg, and marks the device as "android". All values are
 * copied once, in the constructor. The setters allow later changes.
 */
package se.ralnoro.android.models.booking;

import se.ralnoro.android.fragments.bookings.FlightSelectionModel;

public class UnSelectFlightModel {
    private UnSessionModel session;
    private String inFareType;
    private String inFlightId;
    private String outFlightId;
    private String outFareType;
    /**
     * No getter or setter touches device, so every instance keeps "android" from construction.
     */
    private String device = "android";

    public UnSelectFlightModel(FlightSelectionModel flightSelectionModel) {
        this.session = flightSelectionModel.getSession();
        // The outbound leg fills inFareType and inFlightId, and the inbound leg fills outFareType
        // and outFlightId. A null leg leaves its two fields null. With no inbound leg, for
        // example, outFareType and outFlightId stay null.
        if (flightSelectionModel.getOutbound() != null) {
            this.inFareType = flightSelectionModel.getOutbound().getFareType();
            this.inFlightId = flightSelectionModel.getOutbound().getFlightId();
        }
        if (flightSelectionModel.getInbound() != null) {
            this.outFareType = flightSelectionModel.getInbound().getFareType();
            this.outFlightId = flightSelectionModel.getInbound().getFlightId();
        }
    }

    public String getInFareType() {
        return inFareType;
    }

    public void setInFareType(String inFareType) {
        this.inFareType = inFareType;
    }

    public String getInFlightId() {
        return inFlightId;
    }

    public void setInFlightId(String inFlightId) {
        this.inFlightId = inFlightId;
    }

    public String getOutFlightId() {
        return outFlightId;
    }

    public void setOutFlightId(String outFlightId) {
        this.outFlightId = outFlightId;
    }

    public String getOutFareType() {
        return outFareType;
    }

    public void setOutFareType(String outFareType) {
        this.outFareType = outFareType;
    }

    public UnSessionModel getSession() {
        return session;
    }

    public void setSession(UnSessionModel session) {
        this.session = session;
    }
}
