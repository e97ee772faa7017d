/*
 * Keeps the current Flutter event sink and sends each item's state change to it as JSON with uuid
 * and state; with no listener, events are dropped.
 */
package com.ralnoro.pax_plugin

import com.google.gson.Gson
import io.flutter.plugin.common.EventChannel

object DownloadStateStreamHandler : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
        this.sink = sink
    }

    override fun onCancel(arguments: Any?) {
        this.sink = null
    }

    fun onStateChanged(itemUuid: String, state: String) {
        sink?.success(Gson().toJson(ItemDownloadState(itemUuid, state)))
    }
}
