/*
 * Groups the flight segments of one connection within a Booking.
 */
package com.ralnoro.widget_plugin.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Connection(
    val segments: List<FlightSegment>
)
