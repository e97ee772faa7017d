/*
 * Sorts bookings by the GMT departure timestamp of each booking's next leg, earliest first, with
 * equal times tied. Each booking must return a non-null next leg.
 */
package se.ralnoro.android.models.bp;

import java.util.Comparator;

import se.ralnoro.android.models.booking.Booking;

public class BookingDateComparator implements Comparator<Booking> {

    public BookingDateComparator() {
    }

    @Override
    public int compare(Booking booking1, Booking booking2) {
        long departure_nextleg1 = booking1.getNextLeg().getDeparture_gmt_ts();

        long departure_nextleg2 = booking2.getNextLeg().getDeparture_gmt_ts();
        // Uses explicit comparisons rather than subtracting the two longs, which could overflow
        // when cast to an int result.
        return departure_nextleg1 < departure_nextleg2 ? -1 : (departure_nextleg1 == departure_nextleg2 ? 0 : 1);
    }

}
