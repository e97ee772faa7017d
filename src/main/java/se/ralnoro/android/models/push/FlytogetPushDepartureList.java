package se.ralnoro.android.models.push;

import java.util.ArrayList;

/**
 * Wraps the departures list. The getter returns the held list itself.
 */
public class FlytogetPushDepartureList {

    private ArrayList<FlytogetPushDeparture> departures;

    public ArrayList<FlytogetPushDeparture> getDepartures() {
        return departures;
    }
}
