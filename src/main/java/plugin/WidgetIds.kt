/*
 * These are R.id values of views in the widget's three layouts, gathered under readable names.
 * There is one container per content (app launch, loyalty card, flight status), followed by the
 * header, footer and tier views, the points texts, and the flight status fields.
 */
package plugin

import se.ralnoro.android.R

/**
 * The views of the widget's layouts.
 */
object WidgetIds {
    val appLaunchContainer = R.id.widget_app_launch_container
    val eurobonusContainer = R.id.widget_eurobonus_container
    val headerContainer = R.id.widget_header_container
    val headerBackground = R.id.widget_header_background
    val footerContainer = R.id.widget_footer_container
    val tierIcon = R.id.widget_tier_icon
    val tierNameText = R.id.widget_tier_name_text
    val eurobonusLabelText = R.id.widget_eurobonus_label_text
    val eurobonusNumberText = R.id.widget_eurobonus_number_text
    val pointsForUseText = R.id.widget_points_for_use_text
    val pointsExpireText = R.id.widget_points_expire_text
    val flightStatusContainer = R.id.widget_flight_status_container
    val flightStatusText = R.id.widget_flight_status_text
    val lastUpdatedText = R.id.widget_last_updated_text
    /**
     * The indicator shown while the widget's data refreshes, next to the last-updated text.
     */
    val updatingIndicator = R.id.widget_updating_indicator
    val gateText = R.id.widget_gate_text
    val seatText = R.id.widget_seat_text
    val flightNumberText = R.id.widget_flight_number_text
    val departureCityText = R.id.widget_departure_city_text
    val arrivalCityText = R.id.widget_arrival_city_text
    val departureCodeText = R.id.widget_departure_code_text
    val arrivalCodeText = R.id.widget_arrival_code_text
    val flightDurationText = R.id.widget_flight_duration_text
    val departureTimeText = R.id.widget_departure_time_text
    val arrivalTimeText = R.id.widget_arrival_time_text
    /**
     * This button's view shows a boarding pass; DeepLinks builds that link from the booking's pnr
     * and the segment id.
     */
    val boardingPassButton = R.id.widget_boarding_pass_button
}
