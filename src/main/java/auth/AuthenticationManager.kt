/*
 * Coordinates login and logout by validating input, building the request body and running a
 * LoginTask in the background, tracking at most one task at a time. currentTask and loginThread
 * are shared between the caller's thread and the task's thread. Starting a login cancels the
 * earlier task, and a finishing task clears both fields. A listener whose task is no longer the
 * current one treats the login as cancelled. Input and setup errors are reported synchronously to the caller,
 * while task results are delivered on the context's callback executor.
 */
package auth

import logging.Logger
import app.events.EventsManager
import core.ApxContext
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import org.json.JSONObject

class AuthenticationManager(private val context: ApxContext) {

    var currentTask: LoginTask? = null
    var loginThread: Thread? = null
    /**
     * When set, it is told to start event uploads and a session once a login succeeds.
     */
    var session: EventsManager? = null

    /**
     * The body has the shape {"credentials": {...}, "app_id": ...}, with the credentials map
     * copied into a nested object.
     */
    private fun buildRequestBody(credentials: Map<String, String>): JSONObject {
        val credentialsJson = JSONObject(credentials)
        val body = JSONObject()
        body.put("credentials", credentialsJson)
        body.put("app_id", context.setupParameter()?.applicationId)
        return body
    }

    private fun startLogin(json: JSONObject,
                           success: () -> Unit,
                           failure: (APXError) -> Unit) {

        if (!context.isSetUp()) {
            failure(APXError("Pax must be setted up before performing this action.", APXErrorKind.SETUP_ERROR))
            return
        }

        // The earlier task is interrupted and forgotten before its replacement is assigned, so its
        // later callbacks see different field values.
        if (currentTask != null) {
            cancelCurrentTask()
        }

        var task: LoginTask? = null
        // True when the login was cancelled meanwhile; the cancellation is then reported to the failure callback
        val taskEndedCheck = {  ->
            if (currentTask !== task) {
                Logger.debug("AuthenticationManager", "LoginTask is ended with a previous cancel login.")
                context.executors().callbackExecutor().execute { failure(APXError("Login request was cancelled.", APXErrorKind.ACTION_CANCELED_ERROR)) }
                true
            } else {
                false
            }
        }

        task = LoginTask(json, object: LoginTask.LoginListener {
            override fun onError(error: APXError) {
                if (taskEndedCheck()) return
                Logger.debug("AuthenticationManager", "LoginTask failure: $error")
                loginThread = null
                currentTask = null
                context.executors().callbackExecutor().execute { failure(error) }
            }

            override fun onSuccess(token: String) {
                if (taskEndedCheck()) return
                Logger.debug("AuthenticationManager", "LoginTask success.")
                // A blank token makes the AuthToken constructor throw before the fields are
                // cleared. LoginTask's catch then calls onError, which reports INTERNAL_ERROR to
                // the caller.
                context.setAuthToken(AuthToken(token))
                loginThread = null
                currentTask = null
                // Runs in this order: schedule uploads, set the session timeout from the current
                // time, then send the session start. Each step is skipped when no session is set.
                this@AuthenticationManager.session?.scheduleEventUpload()
                this@AuthenticationManager.session?.setSessionTimeout(System.currentTimeMillis())
                this@AuthenticationManager.session?.sendSessionStart()
                context.executors().callbackExecutor().execute { success() }
            }

            override fun onStarted(task: LoginTask, thread: Thread) {
                // A task replaced or cancelled before its thread started interrupts itself here.
                // Otherwise the thread is recorded so cancelCurrentTask can interrupt it.
                synchronized(this@AuthenticationManager) {
                    if (task != currentTask) {
                        thread.interrupt()
                    } else {
                        loginThread = thread
                    }
                }
            }
        }, context)
        currentTask = task

        Logger.debug("AuthenticationManager", "starting login task")
        // The listener callbacks above run on the background thread that executes this task, not
        // on the caller's thread.
        context.executors().runInBackground(currentTask!!)
    }

    /**
     * Cancels the login task currently running in the background, if any.
     */
    fun cancelCurrentTask() {
        // Clearing both fields is what lets the interrupted task's listener detect the
        // cancellation through taskEndedCheck. If the thread has not started yet, onStarted later
        // interrupts it because the task is no longer current.
        synchronized(this) {
            if (currentTask != null) {
                Logger.debug("AuthenticationManager", "cancelling currently running task")
                loginThread?.interrupt()
                loginThread = null
                currentTask = null
            }
        }
    }

    fun loginWithToken(externalToken: String,
                       success: () -> Unit,
                       failure: (APXError) -> Unit) {

        // Only the empty string is rejected here; a blank token is still sent.
        if (externalToken.isEmpty()) {
            failure(APXError("AuthToken should not be an empty String.", APXErrorKind.DATA_FORMAT_ERROR))
            return
        }

        startLogin(buildRequestBody(mapOf("token" to externalToken)), success, failure)
    }

    fun loginWithCredentials(credentials: Map<String, String>,
                             success: () -> Unit,
                             failure: (APXError) -> Unit) {

        // Only absent keys are rejected; empty username or password values pass through to the
        // request.
        if (credentials["username"] == null) {
            failure(APXError("Credentials map is missing username.", APXErrorKind.DATA_FORMAT_ERROR))
            return
        }

        if (credentials["password"] == null) {
            failure(APXError("Credentials map is missing password.", APXErrorKind.DATA_FORMAT_ERROR))
            return
        }

        startLogin(buildRequestBody(credentials), success, failure)
    }

    fun isAuthenticated(): Boolean {
        return context.isAuthenticated()
    }

    fun logout() {
        // Cancelling first ensures a running login cannot store a token after the token has been
        // cleared.
        cancelCurrentTask()
        context.setAuthToken(null)
    }
}
