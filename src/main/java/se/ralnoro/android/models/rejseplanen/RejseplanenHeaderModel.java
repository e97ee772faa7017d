/*
 * Observable header state for a departure lookup: the chosen departure and arrival stations plus
 * the stations offered for selection. Setting either station calls notifyChange so data-bound
 * views refresh. The selectable list is stored without notifying. A parallel list of station names
 * is derived from it each time it is asked for.
 */
package se.ralnoro.android.models.rejseplanen;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;

import se.ralnoro.android.models.groundtransportation.GroundTransportationStationModel;

public class RejseplanenHeaderModel extends BaseObservable
{
    private GroundTransportationStationModel departureStation;
    private GroundTransportationStationModel arrivalStation;
    private ArrayList<GroundTransportationStationModel> selectableStations;

    public GroundTransportationStationModel getArrivalStation()
    {
        return arrivalStation;
    }

    public void setArrivalStation(GroundTransportationStationModel arrivalStation)
    {
        this.arrivalStation = arrivalStation;
        notifyChange();
    }

    public GroundTransportationStationModel getDepartureStation()
    {
        return departureStation;
    }

    public void setDepartureStation(GroundTransportationStationModel departureStation)
    {
        this.departureStation = departureStation;
        notifyChange();
    }

    public ArrayList<GroundTransportationStationModel> getSelectableStations()
    {
        return selectableStations;
    }

    /**
     * Builds a new list holding each station's name in the same order as selectableStations. If
     * setSelectableStations has not been called, the loop throws NullPointerException; an empty
     * station list gives an empty name list.
     */
    public ArrayList<String> getSelectableStationNames()
    {
        ArrayList<String> names = new ArrayList<>();

        for (GroundTransportationStationModel station : selectableStations)
        {
            names.add(station.getName());
        }
        return names;
    }

    public void setSelectableStations(ArrayList<GroundTransportationStationModel> selectableStations)
    {
        this.selectableStations = selectableStations;
    }
}
