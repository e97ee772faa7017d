package com.ralnoro.widget_plugin.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The flight that brings the aircraft of a segment, shown instead of the segment's own status.
 */
@Keep
@Serializable
data class PreviousFlight(
    val flightNumber: String = "",
    val isDelayed: Boolean = false,
)
