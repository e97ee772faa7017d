package com.ralnoro.widget_plugin.models

import androidx.annotation.Keep
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * Scheduled time of a departure or arrival, in local and UTC form, and the actual time once known
 * ("yyyy-MM-dd'T'HH:mm:ss" strings in the trips JSON).
 */
@Keep
@Serializable
data class OperationalTimes(
    @Serializable(with = DateSerializer::class) val scheduledTime: Date,
    @Serializable(with = DateSerializer::class) val timeUtc: Date,
    @Serializable(with = DateSerializer::class) val actualTime: Date? = null,
)
