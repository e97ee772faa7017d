package plugin

import se.ralnoro.android.R

/**
 * The tier icons of the widget's EuroBonus content.
 */
object WidgetDrawables {
    val tierIconPrimary = R.drawable.widget_tier_icon_primary
    val tierIconSecondary = R.drawable.widget_tier_icon_secondary
}
