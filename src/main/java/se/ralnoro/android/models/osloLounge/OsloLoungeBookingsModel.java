/*
 * Holds massage bookings and gym booking slots, both starting as empty lists. It can also find the
 * first gym slot that has any bookings.
 */
package se.ralnoro.android.models.osloLounge;

import java.util.ArrayList;

public class OsloLoungeBookingsModel {
    private ArrayList<OsloLoungeSingleBooking> massageBookings = new ArrayList<>();
    private ArrayList<OsloLoungeMultiBooking> gymBookings = new ArrayList<>();

    public ArrayList<OsloLoungeSingleBooking> getMassageBookings() {
        return massageBookings;
    }

    public ArrayList<OsloLoungeMultiBooking> getGymBookings() {
        return gymBookings;
    }

    public int getFirstGymBookingIndex() {
        // Example: slots with 0, 0 and 2 bookings give 2. If no slot has bookings, or the list is
        // empty, the result is 0, the same as when the first slot has bookings.
        int i = 0;
        for (OsloLoungeMultiBooking multiBooking : gymBookings) {
            if (!multiBooking.getBookings().isEmpty()) {
                return i;
            }
            i++;
        }
        return 0;
    }
}
