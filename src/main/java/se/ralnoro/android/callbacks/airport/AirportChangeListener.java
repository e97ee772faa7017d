/*
 * Notified with the new airport when the current one changes.
 */
package se.ralnoro.android.callbacks.airport;

import se.ralnoro.android.models.AirportModel;

public interface AirportChangeListener {
    void onAirportChanged(AirportModel airport);
}
