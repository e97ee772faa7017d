/*
 * Connects widget broadcasts to a headless Dart isolate. The engine and the readiness flag are
 * static, so one engine serves every receiver instance for the life of the process. The
 * backgroundReady monitor serializes engine creation, queueing and draining. The Dart side reports
 * readiness by calling "HomeWidget.backgroundInitialized" on the "widget_plugin/background"
 * channel. onMethodCall then flushes the queued payloads and only afterwards sets the flag. Each
 * payload is a list holding the saved callback handle and, for refresh broadcasts, a marker
 * string. Every payload is sent with an empty method name.
 */
package com.ralnoro.widget_plugin

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.Toast
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterCallbackInformation
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean
import widget.WidgetStrings

/**
 * Handles widget broadcasts.
 *
 * For copy-number broadcasts it copies the Eurobonus number to the clipboard and returns
 * without entering the Flutter pipeline. For all other broadcasts it starts a background
 * engine from the saved dispatcher handle, if none is running yet, and forwards the saved
 * callback handle to the background isolate, queuing calls until that isolate has
 * signalled readiness.
 */
class WidgetBroadcastReceiver : BroadcastReceiver(), MethodChannel.MethodCallHandler {
    /**
     * Rebuilt on every slow-path broadcast over the shared engine's messenger, so it always
     * belongs to the current receiver instance.
     */
    private var channel: MethodChannel? = null

    companion object {
        private const val TAG = "SasWidget:Receiver"

        /**
         * Created at most once per process; later broadcasts reuse it and skip the Dart callback
         * lookup.
         */
        private var flutterEngine: FlutterEngine? = null
        /**
         * Serves as both the readiness flag and the lock object for all engine and queue access.
         * It goes from false to true once and never back.
         */
        private val backgroundReady = AtomicBoolean(false)
        // All access routed through `backgroundReady`'s monitor; no separate lock needed.
        private val pendingCalls: ArrayDeque<List<Any>> = ArrayDeque()
    }

    private fun copyToClipboard(
        context: Context,
        number: String,
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = ClipData.newPlainText("eurobonus", number)
        clipboard.setPrimaryClip(clip)
        // Shows a short toast with the WidgetStrings.copied text so the user sees that the copy
        // took effect.
        Toast.makeText(context, WidgetStrings.copied, Toast.LENGTH_SHORT).show()
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Only the readiness signal is acted on.
        if (call.method == "HomeWidget.backgroundInitialized") {
            synchronized(backgroundReady) {
                // Draining before setting the flag, all under the lock, keeps order. Any onReceive
                // holding the lock either queues before the drain or sees true and posts
                // afterwards.
                while (pendingCalls.isNotEmpty()) {
                    channel?.invokeMethod("", pendingCalls.remove())
                }
                backgroundReady.set(true)
            }
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Fast-path: just copy the eurobonus number to clipboard.
        intent.getStringExtra("EXTRA_COPY_NUMBER")?.let { number ->
            copyToClipboard(context, number)
            return
        }

        // Slow-path: dispatch the Dart callback to the background isolate.
        val flutterLoader = FlutterInjector.instance().flutterLoader()
        // ensureInitializationComplete blocks until the Flutter loader is ready. findAppBundlePath
        // and engine creation below depend on this.
        flutterLoader.startInitialization(context)
        flutterLoader.ensureInitializationComplete(context, null)

        synchronized(backgroundReady) {
            if (flutterEngine == null) {
                val callbackHandle = WidgetPlugin.getDispatcherHandle(context)
                // 0 is the default getDispatcherHandle returns when registerBackgroundCallback has
                // never stored a handle.
                if (callbackHandle == 0L) {
                    Log.e(
                        TAG,
                        "No callbackHandle saved. Did you call HomeWidget.registerBackgroundCallback?",
                    )
                    return
                }

                // Resolves the stored handle to the Dart entry point's information; the result is
                // null when the handle no longer matches a function.
                val callbackInfo = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle)
                if (callbackInfo == null) {
                    Log.e(TAG, "Failed to find FlutterCallbackInformation callback")
                    return
                }

                // Assigned inside the lock before the Dart callback starts, so a concurrent
                // broadcast sees a non-null engine and does not start a second one.
                flutterEngine = FlutterEngine(context)

                val dartCallback =
                    DartExecutor.DartCallback(
                        context.assets,
                        FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                        callbackInfo,
                    )
                flutterEngine?.dartExecutor?.executeDartCallback(dartCallback)
            }
        }

        // Every path that leaves the engine null has already returned, so the assertion holds
        // here.
        channel = MethodChannel(flutterEngine!!.dartExecutor.binaryMessenger, "widget_plugin/background")
        channel?.setMethodCallHandler(this)

        val refreshTrips = intent.getBooleanExtra("EXTRA_IS_WIDGET_UPDATING", false)
        // For a handle of 12345 on a refresh broadcast, args becomes [12345,
        // "widget_plugin/refresh_trips"]; otherwise it is just [12345].
        val args = mutableListOf<Any>(WidgetPlugin.getCallbackHandle(context))

        if (refreshTrips) {
            args += "widget_plugin/refresh_trips"
        }

        synchronized(backgroundReady) {
            if (refreshTrips) {
                // The provider sees the same extra and redraws every instance in the loading state
                // before the Dart refresh runs.
                val intent = Intent(context, SasWidgetProvider::class.java)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra("EXTRA_IS_WIDGET_UPDATING", true)
                context.sendBroadcast(intent)
            }
            if (!backgroundReady.get()) {
                // ArrayDeque<List<Any>> resolves += to the single-element overload, so the whole
                // list is queued as one payload.
                pendingCalls += args
            } else {
                // The isolate is prepared; channel calls must go through the main looper.
                Handler(context.mainLooper).post {
                    // The empty method name matches the drain in onMethodCall; the payload list
                    // alone carries the handle and the optional refresh marker.
                    channel?.invokeMethod("", args)
                }
            }
        }
    }
}
