/*
 * Recycler list item of type 13 that holds one departure's direction, start and end times, and
 * departure and arrival tracks, and builds a display string for each end of the journey.
 */
package se.ralnoro.android.models.rejseplanen;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class RejseplanenDepartureModel implements RecyclerViewModel
{
    private String direction;
    private String journeyStartTime;
    private String journeyEndTime;
    private String departureTrack;
    private String arrivalTrack;

    public String getDirection()
    {
        return direction;
    }

    public String getJourneyStartTime()
    {
        return journeyStartTime;
    }

    public String getJourneyEndTime()
    {
        return journeyEndTime;
    }

    public String getDepartureTrack()
    {
        return departureTrack;
    }

    public String getArrivalTrack()
    {
        return arrivalTrack;
    }

    public String getDepartureText()
    {
        // Appends three spaces and the track only when a track is set. For example, start "10:05"
        // with track "3" gives "10:05   track 3", and a null track gives "10:05". A null time is
        // concatenated as the text "null"; getArrivalText works the same way.
        return journeyStartTime + (departureTrack != null ? "   track " + departureTrack : "");
    }

    public String getArrivalText()
    {
        return journeyEndTime + (arrivalTrack != null ? "   track " + arrivalTrack : "");
    }

    @Override
    public int getType()
    {
        return 13;
    }
}
