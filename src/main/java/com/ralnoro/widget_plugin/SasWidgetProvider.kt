/*
 * Draws the home-screen widget from stored data. Every redraw builds a fresh RemoteViews from the
 * background layout for each widget id and fills its container with one child view. That child is
 * a flight-status view when a booking is stored, a Eurobonus view when only a Eurobonus value is
 * stored, and an app-launch view otherwise. onUpdate draws in the normal state. onReceive redraws
 * every instance with the loading flag when an intent carries EXTRA_IS_WIDGET_UPDATING. Enabling
 * the first instance wakes WidgetBroadcastReceiver, and disabling the last one wipes
 * WidgetStorage.
 */
package com.ralnoro.widget_plugin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.widget.AppLaunchViews
import app.widget.EurobonusViews
import app.widget.FlightStatusViews
import widget.WidgetContentType
import se.ralnoro.android.R
import data.WidgetStorage

class SasWidgetProvider : AppWidgetProvider() {

    companion object {

        // Sends a broadcast to the receiver, which starts the background Flutter isolate.
        private fun notifyReceiver(context: Context?) {
            val intent = Intent(context, WidgetBroadcastReceiver::class.java)
            context?.sendBroadcast(intent)
        }

        private fun bindWidgetContent(
            context: Context?,
            views: RemoteViews,
            widgetId: Int,
            isLoading: Boolean = false,
        ) {
            // Returns without touching the views when the id is -1 or the context is null, so the
            // caller still pushes the bare background layout.
            if (widgetId == -1 || context == null) return

            // Each call adds exactly one child, so clearing first keeps repeated binds on the same
            // views from stacking content.
            views.removeAllViews(R.id.container)

            val eurobonus = WidgetStorage.get(context).eurobonus()
            val booking = WidgetStorage.get(context).booking()

            // A booking outranks Eurobonus data. With both stored, the trip view is shown and the
            // Eurobonus view is not.
            val contentType = when {
                booking != null -> WidgetContentType.nextTrip
                eurobonus != null -> WidgetContentType.eurobonus
                else -> WidgetContentType.empty
            }

            val contentViews = when (contentType) {
                // The non-null assertions here and on eurobonus hold because each content type is chosen
                // only when its value was non-null just above.
                WidgetContentType.nextTrip -> FlightStatusViews(
                    context,
                    booking!!,
                    isLoading,
                    WidgetStorage.get(context).lastUpdated(),
                )
                WidgetContentType.eurobonus -> EurobonusViews(context, eurobonus!!)
                else -> AppLaunchViews(context)
            }

            views.addView(R.id.container, contentViews)
        }
    }

    override fun onDisabled(context: Context?) {
        // The platform calls onDisabled when the last instance is removed, so stored widget data
        // is dropped here.
        context?.let { WidgetStorage.get(it).clear() }
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        notifyReceiver(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class routes standard actions. For example, APPWIDGET_UPDATE reaches onUpdate
        // only when it carries widget ids. The receiver's refresh broadcast carries none, so the
        // block below looks the ids up itself.
        super.onReceive(context, intent)

        if (intent?.getBooleanExtra("EXTRA_IS_WIDGET_UPDATING", false) == true) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context!!, SasWidgetProvider::class.java)
            )
            for (appWidgetId in appWidgetIds!!) {
                val resultSasWidget = RemoteViews(context.packageName, R.layout.widget_background)
                bindWidgetContent(context, resultSasWidget, appWidgetId, true)
                // Redraws each instance with isLoading set to true, unlike onUpdate, which takes
                // the default of false.
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, resultSasWidget)
            }
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // appWidgetIds, context and appWidgetManager are asserted non-null; the platform supplies
        // all three on update broadcasts.
        for (appWidgetId in appWidgetIds!!) {
            val resultSasWidget =
                RemoteViews(context!!.packageName, R.layout.widget_background)
            bindWidgetContent(context, resultSasWidget, appWidgetId)
            appWidgetManager!!.updateAppWidget(appWidgetId, resultSasWidget)
        }
    }
}
