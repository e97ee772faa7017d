/*
 * Immutable recycler row for a time slot booked by the current user. It holds the slot's start and
 * end times, the user's booking count in that slot and a booking id.
 */
package se.ralnoro.android.models.osloLounge;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class OsloLoungeBookedByMeTimeSlotModel implements RecyclerViewModel{

    private String fromTime;
    private String toTime;
    private int numBookingsByMe;
    private int bookingId;

    public OsloLoungeBookedByMeTimeSlotModel(String fromTime, String toTime, int numBookingsByMe, int bookingId) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.numBookingsByMe = numBookingsByMe;
        this.bookingId = bookingId;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public int getNumBookingsByMe() {
        return numBookingsByMe;
    }

    public int getBookingId() {
        return bookingId;
    }

    @Override
    public int getType() {
        // 18 is this row's kind in a recycler list. The other row models shown return 1, 16 and
        // 17.
        return 18;
    }
}
