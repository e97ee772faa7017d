package plugin

import se.ralnoro.android.R

/**
 * The layouts of the widget's three contents.
 */
object WidgetLayouts {
    val appLaunchWidget = R.layout.widget_app_launch
    val eurobonusWidget = R.layout.widget_eurobonus
    val flightStatusWidget = R.layout.widget_flight_status
}
