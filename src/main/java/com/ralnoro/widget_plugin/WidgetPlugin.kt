/*
 * Bridges the Dart "widget_plugin" channel to the widget. Most calls first check that at least one
 * widget instance exists. They then start RequestResult fetches whose success callbacks write
 * WidgetStorage and broadcast ACTION_APPWIDGET_UPDATE with every widget id.
 * SasWidgetProvider.onUpdate redraws from that storage. The Dart result is answered right away,
 * before any fetch finishes. The companion persists the dispatcher and callback handles in
 * SharedPreferences for WidgetBroadcastReceiver, and it can read them without a plugin instance.
 * onAttachedToEngine must run first because it sets the lateinit fields that every handler uses.
 */
package com.ralnoro.widget_plugin

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import data.RequestResult
import data.ResultCallback
import data.WidgetStorage

class WidgetPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private lateinit var widgetStorage: WidgetStorage

    companion object {
        /**
         * The file name and keys are read back by WidgetBroadcastReceiver through the two getters
         * below, so they must stay in step with writeCallbackHandles.
         */
        private const val SharedPreferencesName = "InternalHomeWidgetPreferences"
        private const val DispatcherKey = "callbackDispatcherHandle"
        private const val CallbackKey = "callbackHandle"

        private fun writeCallbackHandles(
            context: Context,
            dispatcherHandle: Long,
            callbackHandle: Long,
        ) {
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // getters see the new handles immediately.
            context
                .getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
                .edit()
                .putLong(DispatcherKey, dispatcherHandle)
                .putLong(CallbackKey, callbackHandle)
                .apply()
        }

        /**
         * Returns 0 when nothing was registered; the receiver treats 0 as "no callback".
         */
        fun getDispatcherHandle(context: Context): Long =
            context
                .getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
                .getLong(DispatcherKey, 0)

        fun getCallbackHandle(context: Context): Long =
            context
                .getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
                .getLong(CallbackKey, 0)
    }

    private fun hasWidgets(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds =
            appWidgetManager.getAppWidgetIds(
                ComponentName(context, SasWidgetProvider::class.java),
            )
        // A placed widget gives a non-empty array, for example [17]; with none placed, every
        // update path below is skipped.
        return appWidgetIds.isNotEmpty()
    }

    private fun updateWidgets() {
        // Returns before the broadcast when no instance exists, so callers such as "clear" need no
        // guard of their own.
        if (!hasWidgets()) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds =
            appWidgetManager.getAppWidgetIds(
                ComponentName(context, SasWidgetProvider::class.java),
            )
        // This explicit intent carries the ids, so AppWidgetProvider.onReceive hands it to
        // onUpdate. That draws each instance with isLoading false.
        val intent = Intent(context.applicationContext, SasWidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        context.sendBroadcast(intent)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel =
            MethodChannel(
                flutterPluginBinding.binaryMessenger,
                "widget_plugin",
            )
        channel.setMethodCallHandler(this)
        // RequestResult gets this channel before any fetch can start, and the hook is released
        // again in onDetachedFromEngine.
        RequestResult.setChannel(channel)
        // The application context is kept because this plugin outlives any single activity.
        context = flutterPluginBinding.applicationContext
        widgetStorage = WidgetStorage.get(context)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler and the RequestResult hook are released; the lateinit fields stay set.
        channel.setMethodCallHandler(null)
        RequestResult.dispose()
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "update" -> {
                if (!hasWidgets()) {
                    result.success(null)
                    return
                }
                // The two fetches run independently, and each success saves its own value and
                // triggers its own redraw, so the widget may redraw twice.
                RequestResult.fetchEurobonus(
                    object : ResultCallback<String> {
                        override fun onSuccess(value: String) {
                            widgetStorage.setEurobonus(value)
                            updateWidgets()
                        }
                    },
                )
                // The boolean is passed as true here and in "updateTrips", as false in
                // "refreshTrips", and left at RequestResult's default in "updateBackground".
                RequestResult.fetchTrips(
                    object : ResultCallback<String> {
                        override fun onSuccess(trips: String) {
                            widgetStorage.setTrips(trips)
                            updateWidgets()
                        }
                    },
                    true,
                )
                // Answered before either fetch finishes; Dart learns nothing about fetch success
                // from this result.
                result.success(null)
            }

            "updateEurobonus" -> {
                if (!hasWidgets()) {
                    result.success(null)
                    return
                }
                RequestResult.fetchEurobonus(
                    object : ResultCallback<String> {
                        override fun onSuccess(value: String) {
                            widgetStorage.setEurobonus(value)
                            updateWidgets()
                        }
                    },
                )
                result.success(null)
            }

            "refreshTrips" -> {
                if (!hasWidgets()) {
                    result.success(null)
                    return
                }
                RequestResult.fetchTrips(
                    object : ResultCallback<String> {
                        override fun onSuccess(trips: String) {
                            widgetStorage.setTrips(trips)
                            updateWidgets()
                        }
                    },
                    false,
                )
                result.success(null)
            }

            "updateTrips" -> {
                if (!hasWidgets()) {
                    result.success(null)
                    return
                }
                RequestResult.fetchTrips(
                    object : ResultCallback<String> {
                        override fun onSuccess(trips: String) {
                            widgetStorage.setTrips(trips)
                            updateWidgets()
                        }
                    },
                    true,
                )
                result.success(null)
            }

            "clearTrips" -> {
                if (!hasWidgets()) {
                    result.success(null)
                    return
                }
                // Removing the trip data makes the provider fall back to the Eurobonus view, or to
                // app launch when no Eurobonus value is stored.
                widgetStorage.setTrips(null)
                updateWidgets()
                result.success(null)
            }

            "clear" -> {
                // Storage is cleared even when no widget exists, because this branch has no
                // hasWidgets guard.
                widgetStorage.clear()
                updateWidgets()
                result.success(null)
            }

            "registerBackgroundCallback" -> {
                // Expects a list of [dispatcher, callback]. Casting through Number accepts both
                // Int and Long from Dart. For example, [42, 7] stores dispatcher 42 and callback
                // 7.
                val dispatcherHandle = ((call.arguments as Iterable<*>).toList()[0] as Number).toLong()
                val callbackHandle = ((call.arguments as Iterable<*>).toList()[1] as Number).toLong()
                writeCallbackHandles(context, dispatcherHandle, callbackHandle)
                // This is the only branch that replies with true instead of null.
                result.success(true)
            }

            "updateBackground" -> {
                if (!hasWidgets()) {
                    result.success(null)
                    return
                }
                // Trips are fetched before Eurobonus here, the reverse of the order used by
                // "update".
                RequestResult.fetchTrips(
                    object : ResultCallback<String> {
                        override fun onSuccess(trips: String) {
                            widgetStorage.setTrips(trips)
                            updateWidgets()
                        }
                    },
                )
                RequestResult.fetchEurobonus(
                    object : ResultCallback<String> {
                        override fun onSuccess(value: String) {
                            widgetStorage.setEurobonus(value)
                            updateWidgets()
                        }
                    },
                )
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }
}
