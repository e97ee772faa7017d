/*
 * These are R.string ids for the flight status content: the last-updated text, the previous-flight
 * delayed and on-time notices, the unavailable message, and the gate, seat and flight-number
 * labels.
 */
package plugin

import se.ralnoro.android.R

/**
 * Texts of the widget's flight status content.
 */
object WidgetStrings {
    val lastUpdated = R.string.widget_last_updated
    val previousFlightDelayed = R.string.widget_previous_flight_delayed
    val previousFlightOnTime = R.string.widget_previous_flight_on_time
    val flightStatusUnavailable = R.string.widget_flight_status_unavailable
    val gateLabel = R.string.widget_gate_label
    val seatLabel = R.string.widget_seat_label
    val flightNumberLabel = R.string.widget_flight_number_label
}
