/*
 * Holds a list of airports behind a single getter; the field has no initializer.
 */
package se.ralnoro.android.models;

import java.util.List;

public class AirportListModel {

    private List<AirportModel> airports;

    public List<AirportModel> getAirports() {
        return airports;
    }
}
