/*
 * Read-only bound view: origin and destination airports, id, type and an alternatives flag.
 */
package se.ralnoro.android.models.checkin;

public interface CheckinBoundModel {
    CheckinAirport getOrigin();

    CheckinAirport getDestination();

    boolean getHasAlternatives();

    String getId();

    String getType();
}
