/*
 * Holds an availability result: the session, fare labels, outbound and inbound flight lists, and a
 * flag for paying in points. Fields are only read through getters; nothing in this class assigns
 * them.
 */
package se.ralnoro.android.models.booking;

import java.util.List;

public class UnAvailabilityModel {
    private UnSessionModel session;
    private List<UnFareLabels> fareLabels;
    private List<UnFlightModel> availabilityOut;
    private List<UnFlightModel> availabilityIn;
    private boolean payInPoints;

    public List<UnFlightModel> getAvailabilityIn() {
        return availabilityIn;
    }

    public List<UnFlightModel> getAvailabilityOut() {
        return availabilityOut;
    }

    public List<UnFareLabels> getFareLabels() {
        return fareLabels;
    }

    public UnSessionModel getSession() {
        return session;
    }

    public boolean isPayInPoints() {
        return payInPoints;
    }
}
