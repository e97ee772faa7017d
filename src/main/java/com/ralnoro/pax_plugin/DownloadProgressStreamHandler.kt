/*
 * Keeps the current Flutter event sink and sends each item's progress to it as JSON with uuid and
 * progress; with no listener, events are dropped.
 */
package com.ralnoro.pax_plugin

import com.google.gson.Gson
import io.flutter.plugin.common.EventChannel

object DownloadProgressStreamHandler : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
        this.sink = sink
    }

    override fun onCancel(arguments: Any?) {
        this.sink = null
    }

    fun onProgressChanged(itemUuid: String, progress: Double) {
        sink?.success(Gson().toJson(ItemDownloadProgress(itemUuid, progress)))
    }
}
