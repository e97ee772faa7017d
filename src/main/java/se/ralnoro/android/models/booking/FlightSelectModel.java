package se.ralnoro.android.models.booking;

import android.os.Parcelable;

/**
 * Pairs a chosen flight with a chosen fare in two protected fields, leaving to parcelable
 * subclasses how these, the fare type and the flight id are returned.
 */
public abstract class FlightSelectModel implements Parcelable {
    protected FlightModel flight;
    protected FareModel fare;

    public abstract FlightModel getFlight();

    public abstract FareModel getFare();

    public abstract String getFareType();

    public abstract String getFlightId();
}
