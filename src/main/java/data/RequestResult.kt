package data

import io.flutter.plugin.common.MethodChannel

/**
 * Asks the Flutter side of the "widget_plugin" channel for the data the widget shows: the
 * EuroBonus card and the trips, both as JSON text. Nothing is asked while no channel is set.
 */
object RequestResult {
    private var channel: MethodChannel? = null

    fun setChannel(channel: MethodChannel) {
        this.channel = channel
    }

    fun dispose() {
        channel = null
    }

    fun fetchEurobonus(callback: ResultCallback<String>) {
        invoke("fetchEurobonus", null, callback)
    }

    /** refresh = true asks the Flutter side to reload the trips first instead of giving its copy. */
    fun fetchTrips(callback: ResultCallback<String>, refresh: Boolean = false) {
        invoke("fetchTrips", mapOf("refresh" to refresh), callback)
    }

    private fun invoke(method: String, arguments: Any?, callback: ResultCallback<String>) {
        channel?.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                if (result is String) {
                    callback.onSuccess(result)
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })
    }
}
