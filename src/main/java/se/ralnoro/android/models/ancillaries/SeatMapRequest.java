/*
 * Groups a leg id, an offer id and a list of SeatMapPassengerRequest entries into one request. All
 * three must be non-null: the constructor and each setter call checkParameterIsNotNull, which
 * throws on null.
 */
package se.ralnoro.android.models.ancillaries;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SeatMapRequest {
    private String legId;
    private String offerId;
    private List<SeatMapPassengerRequest> passengers;

    public final String getLegId() {
        return this.legId;
    }

    public final void setLegId( String legId) {
        Intrinsics.checkParameterIsNotNull(legId, "<set-?>");

        this.legId = legId;
    }

    public final String getOfferId() {
        return this.offerId;
    }

    public final void setOfferId( String offerId) {
        Intrinsics.checkParameterIsNotNull(offerId, "<set-?>");

        this.offerId = offerId;
    }

    public final List<SeatMapPassengerRequest> getPassengers() {
        return this.passengers;
    }

    public final void setPassengers( List<SeatMapPassengerRequest> passengers) {
        Intrinsics.checkParameterIsNotNull(passengers, "<set-?>");

        this.passengers = passengers;
    }

    /**
     * Parameters come as offerId then legId, the reverse of the field order, so callers passing
     * two strings must keep this order; the list is stored as given, not copied.
     */
    public SeatMapRequest( String offerId,
                           String legId,
                           List<SeatMapPassengerRequest> passengers) {
        Intrinsics.checkParameterIsNotNull(offerId, "offerId");
        Intrinsics.checkParameterIsNotNull(legId, "legId");
        Intrinsics.checkParameterIsNotNull(passengers, "passengers");

        this.offerId = offerId;
        this.legId = legId;
        this.passengers = passengers;
    }
}
