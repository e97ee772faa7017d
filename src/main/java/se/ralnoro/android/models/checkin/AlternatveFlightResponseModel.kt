/*
 * Holds one alternative flight offered at check-in, and flags whether it is the current flight.
 */
package se.ralnoro.android.models.checkin

data class AlternatveFlightResponseModel(
    val id: Int,
    val date: String,
    val carrier: CheckinFlightCarrier,
    val origin: FlightOptionAirportModel,
    val destination: FlightOptionAirportModel,
    val seatAvailability: String,
    val currentFlight: Boolean
)
