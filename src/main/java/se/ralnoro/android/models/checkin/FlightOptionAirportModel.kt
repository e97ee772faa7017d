/*
 * Airport terminal, code and names, plus UTC and local dates.
 */
package se.ralnoro.android.models.checkin

data class FlightOptionAirportModel(
    val terminal: String,
    val airportCode: String,
    val airportName: String,
    val cityName: String,
    val utcDate: String,
    val localDate: String
)
