/*
 * Read-only holder for one departure's direction, start and end times and departure and arrival
 * tracks, exposed through getters and reporting type code 6 through RecyclerViewModel.
 */
package se.ralnoro.android.models.flytoget;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class FlytogetDepartureModel implements RecyclerViewModel {

    /**
     * No constructor or setter in this class assigns these fields, so a plain new instance leaves
     * them all null.
     */
    private String direction;
    private String journeyStartTime;
    private String journeyEndTime;
    private String departureTrack;
    private String arrivalTrack;

    public String getDirection() {
        return direction;
    }

    public String getJourneyStartTime() {
        return journeyStartTime;
    }

    public String getJourneyEndTime() {
        return journeyEndTime;
    }

    public String getDepartureTrack() {
        return departureTrack;
    }

    public String getArrivalTrack() {
        return arrivalTrack;
    }

    /**
     * Fixed code 6, different from the 7 returned by FlytogetHeaderViewModel and FlytogetModel.
     */
    @Override
    public int getType() {
        return 6;
    }
}
