package se.ralnoro.android.models.booking;

import android.os.Parcelable;

import java.util.List;

/**
 * Declares the data every flight must expose (origin, destination, flight id, legs, fares, and
 * out, in and flight times) and requires it to be parcelable.
 */
public interface FlightModel extends Parcelable {
    String getOrg();

    void setOrg(String org);

    String getDest();

    void setDest(String dest);

    String getFlightId();

    void setFlightId(String orgFlightId);

    List getLegs();

    List getFares();

    String getOutTime();

    String getInTime();

    String getFlightTime();
}
