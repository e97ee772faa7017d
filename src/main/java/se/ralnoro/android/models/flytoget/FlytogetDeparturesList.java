/*
 * Wraps a list of departures; the getter hands back the stored list itself, not a copy, so changes
 * to it are shared.
 */
package se.ralnoro.android.models.flytoget;

import java.util.ArrayList;

public class FlytogetDeparturesList {
    private ArrayList<FlytogetDepartureModel> departures;

    public ArrayList<FlytogetDepartureModel> getDepartures() {
        return departures;
    }

    public void setDepartures(ArrayList<FlytogetDepartureModel> departures) {
        this.departures = departures;
    }
}
