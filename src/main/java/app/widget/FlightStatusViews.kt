/*
 * Builds the RemoteViews for a flight status widget from one booking, and sets every text, color
 * and click target once in the constructor. The booking's current segment and its index drive
 * everything shown: a status line whose text and background depend on whether a previous flight
 * exists and is delayed, gate, seat and boarding-pass views that are hidden when empty or
 * disabled, the route labels, and the departure and arrival times. Two kinds of tap target are
 * attached. One is a broadcast to WidgetBroadcastReceiver that asks for a refresh; the others are
 * activities that open deep links built from the booking. The caller supplies the updating flag
 * and the timestamp, so the same constructor draws both the in-progress state and the finished
 * state.
 */
package app.widget

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import com.ralnoro.widget_plugin.WidgetBroadcastReceiver
import com.ralnoro.widget_plugin.models.Booking
import plugin.DeepLinks
import plugin.WidgetColors
import plugin.WidgetIds
import plugin.WidgetLayouts
import plugin.WidgetStrings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Flight status widget to display different information of the booking.
 * @param context The [Context] to retrieve values.
 * @param booking The [Booking] which is linked to the widget.
 * @param isWidgetUpdating true if widget is currently being updated.
 * @param widgetUpdatedTimestamp The timestamp of when the widget was updated.
 */
class FlightStatusViews(
    context: Context,
    booking: Booking,
    isWidgetUpdating: Boolean,
    widgetUpdatedTimestamp: Long
) : RemoteViews(context.packageName, WidgetLayouts.flightStatusWidget) {
    /**
     * Both formatters follow the device locale, so month names in the last-updated and arrival
     * texts appear in the user's language.
     */
    private val dateFormatTime = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateFormatDate = SimpleDateFormat("MMM dd", Locale.getDefault())
    /**
     * On API 23 and above the PendingIntents are created immutable. The two flags are separate
     * bits, so adding them gives the same value as a bitwise or.
     */
    private val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) FLAG_UPDATE_CURRENT + FLAG_IMMUTABLE else FLAG_UPDATE_CURRENT

    init {
        // The pair holds the segment to display and its position; the position is later passed to
        // the flight-status deep link so the opened screen targets the same segment.
        val (currentSegment, currentSegmentIndex) = booking.getCurrentSegment()

        val refreshIntent = Intent(context, WidgetBroadcastReceiver::class.java)
        // This extra marks the broadcast as a refresh request. Tapping the last-updated text is
        // the only refresh target these views set.
        refreshIntent.putExtra("EXTRA_IS_WIDGET_UPDATING", true)
        val refreshWidgetPendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, flags)

        setOnClickPendingIntent(WidgetIds.lastUpdatedText, refreshWidgetPendingIntent)

        val widgetUpdatedDate = Date(widgetUpdatedTimestamp)
        // The indicator is visible only while an update runs; GONE removes it from the layout
        // instead of leaving an empty gap.
        val refreshingVisibility = if (isWidgetUpdating) View.VISIBLE else View.GONE
        setViewVisibility(WidgetIds.updatingIndicator, refreshingVisibility)

        // The lastUpdated resource receives the "HH:mm" time first and the "MMM dd" date second as
        // format arguments.
        val widgetUpdatedTextContent = context.resources.getString(WidgetStrings.lastUpdated,
            dateFormatTime.format(widgetUpdatedDate),
            dateFormatDate.format(widgetUpdatedDate))
        setTextViewText(WidgetIds.lastUpdatedText, widgetUpdatedTextContent)

        // When a previous flight exists, the status line reports on that flight instead of this
        // segment's own status. A delayed previous flight forces the delayed background; otherwise
        // the segment's indicator color is used if one is given.
        if (currentSegment.previousFlight != null) {
            val flightStatusText = if (currentSegment.previousFlight?.isDelayed == true) context.getString(WidgetStrings.previousFlightDelayed) else context.getString(WidgetStrings.previousFlightOnTime)

            setTextViewText(WidgetIds.flightStatusText, flightStatusText)
            if (currentSegment.previousFlight?.isDelayed == true) {
                val delayedBackgroundColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(WidgetColors.delayedBackground, context.theme) else @Suppress("DEPRECATION") context.resources.getColor(WidgetColors.delayedBackground)
                setInt(WidgetIds.flightStatusText, "setBackgroundColor", delayedBackgroundColor)
            } else if (currentSegment.flightStatusIndicator.isNotEmpty()) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". It throws
                // IllegalArgumentException on other strings, which stops the views from being
                // built.
                val flightIndicatorColor = Color.parseColor(currentSegment.flightStatusIndicator)
                setInt(WidgetIds.flightStatusText, "setBackgroundColor", flightIndicatorColor)
            }
        } else {
            var textFlightStatus: String
            if (currentSegment.flightStatus.isEmpty()) {
                textFlightStatus = context.getString(WidgetStrings.flightStatusUnavailable)
            } else {
                // The status is lowercased and then its first character is capitalized, so "ON
                // TIME" is shown as "On time".
                textFlightStatus = currentSegment.flightStatus.lowercase()
                textFlightStatus = if (textFlightStatus.isNotEmpty()) textFlightStatus[0].uppercaseChar() + textFlightStatus.substring(1) else textFlightStatus
            }
            setTextViewText(WidgetIds.flightStatusText, textFlightStatus)

            if (currentSegment.flightStatusIndicator.isNotEmpty()) {
                val flightIndicatorColor = Color.parseColor(currentSegment.flightStatusIndicator)
                setInt(WidgetIds.flightStatusText, "setBackgroundColor", flightIndicatorColor)
            }
        }

        // The bold span starts at the label's length, so the space and the value are bold. For
        // example, the label "Gate" and gate "A12" give "Gate A12" with " A12" in bold. The seat
        // and flight number texts below follow the same pattern, but the flight number is always
        // shown.
        if (currentSegment.gate.isNotEmpty()) {
            val gate = SpannableString("${context.getString(WidgetStrings.gateLabel)} ${currentSegment.gate}")
            gate.setSpan(StyleSpan(Typeface.BOLD), context.getString(WidgetStrings.gateLabel).length, gate.length, 0)
            setTextViewText(WidgetIds.gateText, gate)
        } else {
            setViewVisibility(WidgetIds.gateText, View.GONE)
        }

        if (currentSegment.seat.isNotEmpty()) {
            val seat = SpannableString("${context.getString(WidgetStrings.seatLabel)} ${currentSegment.seat}")
            seat.setSpan(StyleSpan(Typeface.BOLD), context.getString(WidgetStrings.seatLabel).length, seat.length, 0)
            setTextViewText(WidgetIds.seatText, seat)
        } else {
            setViewVisibility(WidgetIds.seatText, View.GONE)
        }

        val flightNumber = SpannableString("${context.getString(WidgetStrings.flightNumberLabel)} ${currentSegment.flightNumber}")
        flightNumber.setSpan(StyleSpan(Typeface.BOLD), context.getString(WidgetStrings.flightNumberLabel).length, flightNumber.length, 0)
        setTextViewText(WidgetIds.flightNumberText, flightNumber)

        setTextViewText(WidgetIds.departureCityText, currentSegment.departureCityName)
        setTextViewText(WidgetIds.arrivalCityText, currentSegment.arrivalCityName)
        setTextViewText(WidgetIds.departureCodeText, currentSegment.departureCode)
        setTextViewText(WidgetIds.arrivalCodeText, currentSegment.arrivalCode)
        setTextViewText(WidgetIds.flightDurationText, currentSegment.flightDuration)

        // The time of day prefers the actual time over the scheduled one, while the weekday and
        // date part always comes from the scheduled time.
        val departureDateTime = currentSegment.departureTime.actualTime ?: currentSegment.departureTime.scheduledTime
        val departureDate = SimpleDateFormat("EE, MMM dd", Locale.getDefault()).format(currentSegment.departureTime.scheduledTime)
        val departure = "$departureDate at ${dateFormatTime.format(departureDateTime)}"
        setTextViewText(WidgetIds.departureTimeText, departure)

        val arrivalDateTime = currentSegment.arrivalTime.actualTime ?: currentSegment.arrivalTime.scheduledTime
        val diff = (arrivalDateTime.time - departureDateTime.time)
        // Whole days between departure and arrival
        val days: Long = diff / 1000 / 60 / 60 / 24
        // The "+(n)" suffix appears only when arrival is at least 24 hours after departure. A
        // 30-hour gap gives days = 1 and "HH:mm+(1)", whereas a 10-hour overnight flight gives 0
        // and no suffix.
        val arrival: String = if (days > 0) {
            "${dateFormatTime.format(arrivalDateTime)}+($days)"
        } else {
            dateFormatTime.format(arrivalDateTime)
        }
        setTextViewText(WidgetIds.arrivalTimeText, arrival)

        // The reference id is the second "-"-separated piece of reservationId. An id without "-"
        // throws IndexOutOfBoundsException here.
        val refId = booking.reservationId.split("-")[1]
        val flightStatusIntent = Intent(Intent.ACTION_VIEW, DeepLinks.flightStatusUri(booking.pnr, refId, currentSegmentIndex))
        val flightStatusPendingIntent = PendingIntent.getActivity(context, 0, flightStatusIntent, flags)
        setOnClickPendingIntent(WidgetIds.flightStatusContainer, flightStatusPendingIntent)

        // The boarding-pass link is built from the whole booking and this segment's id; when the
        // segment doesn't offer it, the button is removed from the layout.
        if (currentSegment.showBoardingPassButton) {
            val boardingPassIntent = Intent(Intent.ACTION_VIEW, DeepLinks.boardingPassUri(booking, currentSegment.segmentId))
            val boardingPassPendingIntent = PendingIntent.getActivity(context, 0, boardingPassIntent, flags)
            setOnClickPendingIntent(WidgetIds.boardingPassButton, boardingPassPendingIntent)
        } else {
            setViewVisibility(WidgetIds.boardingPassButton, View.GONE)
        }
    }
}
