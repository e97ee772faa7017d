/*
 * Reports a passenger change together with whether that passenger is now selected.
 */
package se.ralnoro.android.callbacks;

import se.ralnoro.android.models.Passenger;

public interface PassengerCallback {

    void onPassengerChanged(Passenger p, boolean selected);

}
