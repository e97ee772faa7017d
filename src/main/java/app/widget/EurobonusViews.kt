/*
 * Builds the RemoteViews for a Eurobonus card. Its colors and tier icon are chosen from the
 * member's tierCode, and it then fills in the number, tier name and point texts. A single when
 * maps each known code to a header background, a footer background, a footer text color, and a
 * tier icon with its visibility. Unknown codes fall back to the default backgrounds and a hidden
 * icon. Two tap targets are set: the container opens the Eurobonus deep link, and the number text
 * sends the number to WidgetBroadcastReceiver.
 */
package app.widget

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.ralnoro.widget_plugin.WidgetBroadcastReceiver
import com.ralnoro.widget_plugin.models.Eurobonus
import plugin.DeepLinks
import plugin.WidgetColors
import plugin.WidgetDrawables
import plugin.WidgetIds
import plugin.WidgetLayouts

/**
 * Eurobonus widget to display different info of the [Eurobonus].
 *
 * @param context The [Context] to retrieve values.
 * @param eurobonus The [Eurobonus] to be displayed.
 */
class EurobonusViews(context: Context, eurobonus: Eurobonus) :
    RemoteViews(context.packageName, WidgetLayouts.eurobonusWidget) {
    init {
        // These vals have no initializers, so Kotlin requires every branch of the when to assign
        // all five. A new tier branch that misses one will not compile.
        val headerBackgroundResourceId: Int
        val footerBackgroundResourceId: Int
        val footerTextColor: Int
        val diamondIconVisibility: Int
        val diamondImageResourceId: Int
        // Codes are matched as exact strings, so a lowercase or longer code falls into the else
        // branch. "D" and "S" share their backgrounds and differ only in the icon.
        when (eurobonus.tierCode) {
            "D" -> {
                headerBackgroundResourceId = WidgetColors.headerTierDS
                footerBackgroundResourceId = WidgetColors.footerTierDS
                // Text colors are resolved to color ints here, while the background values stay
                // resource ids because they are applied through setBackgroundResource.
                footerTextColor = context.resources.getColor(WidgetColors.tierTextColor)
                diamondIconVisibility = View.VISIBLE
                diamondImageResourceId = WidgetDrawables.tierIconPrimary
            }

            "S" -> {
                headerBackgroundResourceId = WidgetColors.headerTierDS
                footerBackgroundResourceId = WidgetColors.footerTierDS
                footerTextColor = context.resources.getColor(WidgetColors.tierTextColor)
                diamondIconVisibility = View.VISIBLE
                diamondImageResourceId = WidgetDrawables.tierIconSecondary
            }

            "P" -> {
                headerBackgroundResourceId = WidgetColors.headerTierP
                footerBackgroundResourceId = WidgetColors.footerTierP
                footerTextColor = context.resources.getColor(WidgetColors.tierTextColorAlternative)
                diamondIconVisibility = View.VISIBLE
                diamondImageResourceId = WidgetDrawables.tierIconPrimary
            }

            "G" -> {
                headerBackgroundResourceId = WidgetColors.headerTierG
                footerBackgroundResourceId = WidgetColors.footerTierG
                footerTextColor = context.resources.getColor(WidgetColors.tierTextColor)
                diamondIconVisibility = View.VISIBLE
                diamondImageResourceId = WidgetDrawables.tierIconPrimary
            }

            "B" -> {
                headerBackgroundResourceId = WidgetColors.headerTierB
                footerBackgroundResourceId = WidgetColors.footerDefault
                footerTextColor = context.resources.getColor(WidgetColors.tierTextColor)
                diamondIconVisibility = View.GONE
                // Even when the icon is hidden, an image resource is still assigned below, so
                // every branch must supply a valid drawable.
                diamondImageResourceId = WidgetDrawables.tierIconSecondary
            }

            else -> {
                headerBackgroundResourceId = WidgetColors.headerDefault
                footerBackgroundResourceId = WidgetColors.footerDefault
                footerTextColor = context.resources.getColor(WidgetColors.tierTextColorAlternative)
                diamondIconVisibility = View.GONE
                diamondImageResourceId = WidgetDrawables.tierIconSecondary
            }
        }

        setViewVisibility(WidgetIds.tierIcon, diamondIconVisibility)
        setImageViewResource(WidgetIds.tierIcon, diamondImageResourceId)

        // The header resource is applied to both the header container and the header background
        // view, so both show the same tier color.
        setInt(WidgetIds.headerContainer, "setBackgroundResource", headerBackgroundResourceId)
        setInt(WidgetIds.headerBackground, "setBackgroundResource", headerBackgroundResourceId)
        setInt(WidgetIds.footerContainer, "setBackgroundResource", footerBackgroundResourceId)

        // The shown number carries an "EB" prefix plus the tier code; for example, tier "G" and
        // number "123456789" give "EBG 123456789".
        setTextViewText(WidgetIds.eurobonusNumberText, "EB${eurobonus.tierCode} ${eurobonus.eurobonusNumber}")
        setTextViewText(WidgetIds.tierNameText, eurobonus.tierName)
        setTextViewText(WidgetIds.pointsForUseText, eurobonus.pointsForUse)
        setTextViewText(WidgetIds.pointsExpireText, eurobonus.pointsExpire)

        // Only the label, number and tier name take the tier text color; the point texts keep the
        // colors set in the layout.
        setTextColor(WidgetIds.eurobonusLabelText, footerTextColor)
        setTextColor(WidgetIds.eurobonusNumberText, footerTextColor)
        setTextColor(WidgetIds.tierNameText, footerTextColor)

        val eurobonusIntent = Intent(Intent.ACTION_VIEW, DeepLinks.eurobonusUri())
        // These flags are reused below for the broadcast PendingIntent.
        val eurobonusFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) FLAG_UPDATE_CURRENT + FLAG_IMMUTABLE else FLAG_UPDATE_CURRENT
        val eurobonusPendingIntent = PendingIntent.getActivity(context, 0, eurobonusIntent, eurobonusFlags)
        setOnClickPendingIntent(WidgetIds.eurobonusContainer, eurobonusPendingIntent)

        val copyEurobonusIntent = Intent(context, WidgetBroadcastReceiver::class.java)
        // The receiver gets the bare number, without the "EB" and tier prefix shown in the text.
        copyEurobonusIntent.putExtra("EXTRA_COPY_NUMBER", eurobonus.eurobonusNumber)
        val eurobonusNumberId = PendingIntent.getBroadcast(context, 0, copyEurobonusIntent, eurobonusFlags)
        setOnClickPendingIntent(WidgetIds.eurobonusNumberText, eurobonusNumberId)
    }
}
