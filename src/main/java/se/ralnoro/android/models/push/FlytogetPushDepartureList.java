/*
 * Holds a list of ArlandaExpressDepartureModel departures behind a single getter, with no setter
 * in this class.
 */
package se.ralnoro.android.models.push;

import java.util.ArrayList;

import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;

public class FlytogetPushDepartureList {

    private ArrayList<ArlandaExpressDepartureModel> departures;

    public ArrayList<ArlandaExpressDepartureModel> getDepartures() {
        return departures;
    }
}
