package widget

import se.ralnoro.android.R

/**
 * Texts of the widget's broadcast receiver.
 */
object WidgetStrings {
    val copied = R.string.widget_copied
}
