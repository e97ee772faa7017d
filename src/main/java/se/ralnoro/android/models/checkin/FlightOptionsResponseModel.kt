/*
 * Response form of the flight options: a list of AlternatveFlightResponseModel entries.
 */
package se.ralnoro.android.models.checkin

data class FlightOptionsResponseModel(val flights: List<AlternatveFlightResponseModel>)
