/*
 * Sends an ErrorCode back over a Flutter method channel, using its string form as code and its
 * message, with no details.
 */
package app.channel

import errors.ErrorCode
import io.flutter.plugin.common.MethodChannel

internal class ErrorReporting {

    companion object {
        fun sendError(result: MethodChannel.Result, errorCode: ErrorCode) {
            result.error(
                errorCode.toString(),
                errorCode.message,
                null
            )
        }
    }
}
