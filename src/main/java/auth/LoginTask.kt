/*
 * Runs one login request on a background thread and reports the outcome to a LoginListener. The
 * task posts the JSON parameters to the token endpoint, then calls onSuccess with the returned
 * token or onError with an APXError chosen from the response status or a thrown exception.
 * onStarted hands the running thread to the listener before the request, so the owner can
 * interrupt it. Interrupt checks between steps turn a cancellation into ACTION_CANCELED_ERROR.
 */
package auth

import android.os.Process
import logging.Logger
import app.network.RequestCallable.RequestBuilder
import core.ApxContext
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import java.net.URL
import org.json.JSONObject

open class LoginTask(private val parameters: JSONObject,
                private val listener: LoginListener,
                private val context: ApxContext) : Runnable {



    interface LoginListener {
        fun onStarted(task: LoginTask, thread: Thread)
        fun onError(error: APXError)
        fun onSuccess(token: String)
    }

    /**
     * Resolved when the task is constructed, so construction throws a NullPointerException if the
     * context has no base URL.
     */
    private val url = URL(context.baseUrl()!!, "content/token/")

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        Thread.sleep(500)
        val thread = Thread.currentThread()
        // The listener uses the thread either to interrupt a task it no longer tracks or to
        // remember it for later cancellation.
        listener.onStarted(this, thread)

        try {
            // Thread.interrupted() also clears the flag; throwing here routes every cancellation
            // into the single InterruptedException handler below.
            if (Thread.interrupted()) {
                throw InterruptedException()
            }

            // A missing setup parameter throws a NullPointerException here, which the generic
            // catch reports as INTERNAL_ERROR.
            val requestCallable = RequestBuilder(url, "POST", context.setupParameter()!!.applicationId, context.setupParameter()!!.requestTimeout)
                    .setBody(parameters)
                    .build()

            val response = requestCallable.call()
            if (Thread.interrupted()) {
                throw InterruptedException()
            }
            // A successful status with a non-object body falls into the status-based branch. For
            // example, a 200 with such a body is reported as NETWORK_ERROR.
            if (response.success && response.body is JSONObject) {
                if (Thread.interrupted()) {
                    throw InterruptedException()
                }
                val responseBody = response.body as JSONObject
                // A missing "token" key yields null, which the elvis branch reports as
                // INVALID_TOKEN_ERROR instead of success.
                val token = if (responseBody.has("token")) responseBody.getString("token") else null
                token?.let {
                    listener.onSuccess(token)
                } ?: listener.onError(APXError("Registration failed: status: REJECTED, UNAUTHORIZED.Expected token key is missed.", APXErrorKind.INVALID_TOKEN_ERROR))
            } else {
                if (Thread.interrupted()) {
                    throw InterruptedException()
                }
                val errorKind: APXErrorKind
                val message: String
                // Both 401 and 403 map to INVALID_TOKEN_ERROR with different messages. Any other
                // code, for example 500, becomes NETWORK_ERROR.
                when (response.code) {
                    401 -> {
                        errorKind = APXErrorKind.INVALID_TOKEN_ERROR
                        message = "The given login info is not valid. ${response.code} and response ${response.body}"
                    }
                    403 -> {
                        errorKind = APXErrorKind.INVALID_TOKEN_ERROR
                        message = "The login method is not available using the given data. ${response.code} and response ${response.body}"
                    }
                    else -> {
                        errorKind = APXErrorKind.NETWORK_ERROR
                        message = "Login request failed with code:  ${response.code} and response ${response.body}"
                    }
                }

                listener.onError(APXError(message, errorKind))
            }
        } catch (e: InterruptedException) {
            listener.onError(APXError("Login request was cancelled.", APXErrorKind.ACTION_CANCELED_ERROR))
            Logger.debug("LoginTask", "task interrupted by pax")
        } catch (e: Exception) {
            listener.onError(APXError("Login request failed with exception.", APXErrorKind.INTERNAL_ERROR, e))
        }
    }

}
