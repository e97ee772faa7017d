/*
 * Response holding a default arrival station and a list of stations, with a helper that maps that
 * list to station names in the same order.
 */
package se.ralnoro.android.models.notifications;

import java.util.ArrayList;

import se.ralnoro.android.models.groundtransportation.GroundTransportationStationModel;

public class DefaultNotificationsStationResponseModel {
    private GroundTransportationStationModel defaultArrival;
    private ArrayList<GroundTransportationStationModel> stations;

    public GroundTransportationStationModel getDefaultArrivalStation() {
        return defaultArrival;
    }

    public ArrayList<GroundTransportationStationModel> getStations() {
        return stations;
    }

    public ArrayList<String> getStationNames() {
        ArrayList<String> names = new ArrayList<>();
        // A null stations list throws NullPointerException here, while an empty list gives an
        // empty name list.
        for (GroundTransportationStationModel station : stations) {
            names.add(station.getName());
        }
        return names;
    }
}
