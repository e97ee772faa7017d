/*
 * The SDK's log: one place the SDK's classes write to, through android.util.Log, under their tag.
 * Debug lines are written only while the setup parameter asks for verbose logging.
 */
package logging

import android.util.Log

object Logger {
    @Volatile
    var isVerbose = true

    fun debug(tag: String, message: String) {
        if (isVerbose) Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun error(tag: String, message: String, e: Throwable) {
        Log.e(tag, message, e)
    }
}
