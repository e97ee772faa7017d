/*
 * Notified with the airport the user picked.
 */
package se.ralnoro.android.callbacks.airport;

import se.ralnoro.android.models.AirportModel;

public interface AirportSelectionListener {
    void onAirportSelected(AirportModel arrival);
}
