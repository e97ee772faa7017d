/*
 * These are R.color ids for the widget: the delayed-flight background, header and footer colours
 * by tier, and tier text. The header has a default and four tier colours, while the footer has a
 * default and three, none for B. Each value is a resource id, not a colour.
 */
package plugin

import se.ralnoro.android.R

/**
 * Colours of the widget's contents, by EuroBonus tier (D/S, P, G, B, else default).
 */
object WidgetColors {
    val delayedBackground = R.color.widget_delayed_background
    val headerDefault = R.color.widget_header_default
    val headerTierB = R.color.widget_header_tier_b
    val headerTierG = R.color.widget_header_tier_g
    val headerTierP = R.color.widget_header_tier_p
    val headerTierDS = R.color.widget_header_tier_ds
    val footerDefault = R.color.widget_footer_default
    val footerTierG = R.color.widget_footer_tier_g
    val footerTierP = R.color.widget_footer_tier_p
    val footerTierDS = R.color.widget_footer_tier_ds
    val tierTextColor = R.color.widget_tier_text
    val tierTextColorAlternative = R.color.widget_tier_text_alternative
}
