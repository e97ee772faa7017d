/*
 * Mutable holder for a list of connection legs; the list is null unless assigned.
 */
package se.ralnoro.android.models.connection;

import java.util.List;

public class ConnectionBookingModel {
    private List<ConnectionLegModel> legs;

    public List<ConnectionLegModel> getLegs() {
        return legs;
    }

    public void setLegs(List<ConnectionLegModel> legs) {
        this.legs = legs;
    }
}
