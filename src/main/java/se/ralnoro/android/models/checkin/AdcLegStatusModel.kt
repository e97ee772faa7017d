package se.ralnoro.android.models.checkin

/**
 * Pairs a leg's origin and destination airports with each passenger's visa state on that leg.
 */
data class AdcLegStatusModel(
        /**
         * Leg id (flight segment identifier)
         */
        val id: Int,
        /**
         * Origin airport
         */
        val origin: CheckinAirport,
        /**
         * Destination airport
         */
        val destination: CheckinAirport,
        /**
         * Passengers
         */
        val passengers: List<AdcLegTravelerModel>
)
