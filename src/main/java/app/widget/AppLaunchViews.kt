/*
 * Builds a RemoteViews whose only behavior is this: tapping its container opens the app-launch
 * deep link as an ACTION_VIEW activity. The PendingIntent is immutable on API 23 and above. It
 * uses request code 0 with FLAG_UPDATE_CURRENT, so an existing matching PendingIntent is reused.
 */
package app.widget

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import plugin.DeepLinks
import plugin.WidgetIds
import plugin.WidgetLayouts

/**
 * App launch widget to redirect user to the app.
 *
 * @param context The [Context] to retrieve values.
 */
class AppLaunchViews(
    context: Context
) : RemoteViews(context.packageName, WidgetLayouts.appLaunchWidget) {
    init {
        val appLaunchIntent = Intent(Intent.ACTION_VIEW, DeepLinks.appLaunchUri())
        val appLaunchFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) FLAG_UPDATE_CURRENT + FLAG_IMMUTABLE else FLAG_UPDATE_CURRENT
        val appLaunchPendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, appLaunchIntent, appLaunchFlags)
        setOnClickPendingIntent(WidgetIds.appLaunchContainer, appLaunchPendingIntent)
    }
}
