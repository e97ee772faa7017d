/*
 * A time span together with the single bookings made within it. The booking list starts empty
 * rather than null.
 */
package se.ralnoro.android.models.osloLounge;

import java.util.ArrayList;

public class OsloLoungeMultiBooking {
    private String fromTime;
    private String toTime;
    private ArrayList<OsloLoungeSingleBooking> bookings = new ArrayList<>();

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public ArrayList<OsloLoungeSingleBooking> getBookings() {
        return bookings;
    }
}
