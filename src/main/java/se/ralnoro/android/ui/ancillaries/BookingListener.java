/*
 * Callback for picking a booking by server, passenger, flight and bound index.
 */
package se.ralnoro.android.ui.ancillaries;

public interface BookingListener {
    void onBookingSelected(String serverId, String passengerId, String flightId, int boundIndex);
}
