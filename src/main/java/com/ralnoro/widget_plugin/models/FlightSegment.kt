/*
 * Holds one flight segment as a kotlinx-serializable value, with departure and arrival times as
 * OperationalTimes and an optional PreviousFlight.
 */
package com.ralnoro.widget_plugin.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Only showBoardingPassButton, boardingPassImage and previousFlight have defaults, so decoding
 * fails when any other field is missing.
 */
@Serializable
@Keep
data class FlightSegment(
    val segmentId: String,
    val showBoardingPassButton: Boolean = false,
    val flightId: String,
    val flightNumber: String,
    val flightStatus: String,
    val gate: String,
    val seat: String,
    val departureCityName: String,
    val departureCode: String,
    val arrivalCityName: String,
    val arrivalCode: String,
    val departureTime: OperationalTimes,
    val arrivalTime: OperationalTimes,
    val flightDuration: String,
    val terminal: String,
    val flightStatusIndicator: String,
    val boardingPassImage: String = "",
    val previousFlight: PreviousFlight? = null
)
