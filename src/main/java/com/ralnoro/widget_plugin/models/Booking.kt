/*
 * Holds a serializable reservation whose connections each list flight segments. getCurrentSegment
 * picks the segment to show and pairs it with the index of its connection, and a set
 * selectedSegmentId wins over the time-based choice.
 */
package com.ralnoro.widget_plugin.models

import androidx.annotation.Keep
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Booking(
    val reservationId: String,
    val pnr: String,
    val connections: List<Connection>,
    val securityQuestionIds: List<String>,
    val selectedSegmentId: String = ""
) {
    // Returns the chosen segment with the index of its connection; without a selection,
    // the segment in flight or the one following the last segment that has arrived.
    fun getCurrentSegment(): Pair<FlightSegment, Int> {
        // Both paths need at least one connection whose first segment list is non-empty, or
        // first() throws.
        if (selectedSegmentId.isEmpty()) {
            var outputSegment = connections.first().segments.first()
            var outputConnection = 0
            connections.forEachIndexed { connectionIndex, connection ->
                connection.segments.forEachIndexed { segmentIndex, segment ->
                    if (segment.flightStatus.isNotEmpty() && segment.arrivalTime.actualTime == null) {
                        // A segment with a status but no actual arrival counts as in flight and is
                        // returned at once, so the earliest such segment wins.
                        return Pair(segment, connectionIndex)
                    }
                    // Later arrived segments overwrite earlier ones, so the last one decides. With
                    // A arrived and B not in connection 0, the result is B with index 0.
                    if (Date(Calendar.getInstance(TimeZone.getTimeZone("GMT")).timeInMillis).after(segment.arrivalTime.timeUtc)) {
                        if (segmentIndex + 1 < connection.segments.size) {
                            outputConnection = connectionIndex
                            outputSegment = connection.segments[segmentIndex + 1]
                        } else {
                            outputConnection = connectionIndex
                            outputSegment = segment
                        }
                    }
                }
            }
            return Pair(outputSegment, outputConnection)
        } else {
            connections.forEachIndexed { connectionIndex, connection ->
                connection.segments.forEach { segment ->
                    if (segment.segmentId == selectedSegmentId) {
                        return Pair(segment, connectionIndex)
                    }
                }
            }
        }
        // Reached only when no segment id matches the selection.
        return Pair(connections.first().segments.first(), 0)
    }
}
