/*
 * Response data for a next-departures lookup: the departures to list, related stations and an
 * external URL. Only the departures list has a setter; stations and externalUrl have getters only
 * and stay null unless filled some other way.
 */
package se.ralnoro.android.models.rejseplanen;

import java.util.ArrayList;

import se.ralnoro.android.models.groundtransportation.GroundTransportationStationModel;

public class RejseplanenNextDeparturesResponseModel
{
    private ArrayList<RejseplanenDepartureModel> departures;
    private ArrayList<GroundTransportationStationModel> stations;
    private String externalUrl;

    public ArrayList<RejseplanenDepartureModel> getDepartures()
    {
        return departures;
    }

    public void setDepartures(ArrayList<RejseplanenDepartureModel> departures)
    {
        this.departures = departures;
    }

    public ArrayList<GroundTransportationStationModel> getStations()
    {
        return stations;
    }

    public String getExternalUrl()
    {
        return externalUrl;
    }
}
