package se.ralnoro.android.models.checkin

/**
 * A check-in bound with origin and destination airports, an id and a type.
 */
interface CheckinBoundModel {
    val origin: CheckinAirport

    val destination: CheckinAirport

    val hasAlternatives: Boolean

    val id: String

    val type: String
}
