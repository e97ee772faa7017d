/*
 * Declares the read view of a flight leg for callers that never see the concrete class: route
 * codes and names, times, durations, terminals, carrier and flight number, a landed check and one
 * setter. As a Parcelable, each implementation must also write itself to a Parcel and be recreated
 * from one.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcelable;

public interface LegModel extends Parcelable {

    String getCarrierCode();

    String getAirplane();

    String getFlightNumber();

    String getDestCode();

    String getDestName();

    String getBaggageAllowance();

    String getOrgCode();

    String getOrgName();

    boolean isRebooked();

    String getArrivalDateTimeLocal();

    String getDepartureDateTimeLocal();

    String getDuration();

    String getInTime();

    String getOutTime();

    void setFareLabel(String dest_description);

    String getStopOverDuration();

    /**
     * Leg computes this from the stop-over text when present, otherwise from a stored seconds
     * value.
     */
    int getStopOverDurationSeconds();

    boolean hasLanded();

    String getCarrier();

    String getFlightNum();

    String getFlightDate();

    String getAircraftType();

    String getBookingclass();

    String getDepartureTerminal();

    String getArrivalTerminal();
}
