package plugin

import android.net.Uri
import com.ralnoro.widget_plugin.models.Booking

/**
 * The app links the widget opens; the host names the screen (see DeepLinkHandler): the start
 * screen, the EuroBonus card, a booking's details and a segment's boarding pass.
 */
object DeepLinks {
    private const val SCHEME = "app"

    fun appLaunchUri(): Uri = Uri.parse("$SCHEME://mysas")

    fun eurobonusUri(): Uri = Uri.parse("$SCHEME://eurobonus")

    fun flightStatusUri(pnr: String, refId: String, segmentIndex: Int): Uri =
        Uri.Builder().scheme(SCHEME).authority("bookingPnr")
            .appendQueryParameter("pnr", pnr)
            .appendQueryParameter("refId", refId)
            .appendQueryParameter("segment", segmentIndex.toString())
            .build()

    fun boardingPassUri(booking: Booking, segmentId: String): Uri =
        Uri.Builder().scheme(SCHEME).authority("boardingpass")
            .appendQueryParameter("uniquekey", booking.pnr + segmentId)
            .build()
}
