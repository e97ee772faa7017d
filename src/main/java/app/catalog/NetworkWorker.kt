/*
 * Base for the catalog refresh workers: each is a Runnable that runs one RefreshStep on a worker
 * thread and reports to a WorkerListener. Subclasses call super.run() first. They call
 * checkInterrupted around blocking work and checkResponse on each HTTP result. They store any
 * failure in error and report success or failure through onTaskStateChanged.
 */
package app.catalog

import android.os.Process
import app.network.HttpResponse
import catalog.CatalogRefreshTask.RefreshStep
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException

abstract class NetworkWorker
/**
 * @param listener the listener for task states
 */
constructor(protected val listener: WorkerListener) : Runnable {
    // The subclasses set this only when their step fails, so it stays null after success or
    // interruption.
    var error: APXError? = null

    abstract val taskKind: RefreshStep

    /**
     * <p>Checks if the http response code described by result on [HttpResponse]
     * is valid.</p> *
     * @param result the response from a request which finished normally.
     * @throws Exception if the http response is not successful
     */
    @Throws(Exception::class)
    open fun checkResponse(result: HttpResponse) {
        if (!result.success) {
            // 401 and 403 map to INVALID_TOKEN_ERROR, and any other unsuccessful code, e.g. 500,
            // maps to NETWORK_ERROR. A success with a null body throws a plain Exception, which
            // the workers turn into INTERNAL_ERROR.
            if (result.code == 401 || result.code == 403) {
                throw APXException("User session expired.",
                    APXErrorKind.INVALID_TOKEN_ERROR)
            } else {
                throw APXException("request failed with http code " + result.code,
                    APXErrorKind.NETWORK_ERROR)
            }
        }
        if (result.body == null) {
            throw Exception("request succeeded but without response body.")
        }
    }

    /**
     * <p>Checks if the task was interrupted.</p>
     * @throws InterruptedException if thread was interrupted
     */
    @Throws(InterruptedException::class)
    open fun checkInterrupted() {
        // Thread.interrupted() also clears the flag, so a second call without a new interrupt
        // passes.
        if (Thread.interrupted()) {
            throw InterruptedException()
        }
    }

    override fun run() {
        // Lowers this thread's priority and reports the step kind before the subclass does any
        // work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        listener.onTaskCompleted(taskKind, Thread.currentThread())
    }

    interface WorkerListener {
        /**
         * <p>Called when a worker changed the state of a [RefreshStep].
         * This method is called from the worker thread.</p>
         * @param worker the worker that changed state
         * @param step the step being executed
         * @param state the new state
         * @param executingThread the current thread
         */
        fun onTaskStateChanged(worker: NetworkWorker,
                               step: RefreshStep,
                               state: Int,
                               executingThread: Thread)

        /**
         * <p>Called when a worker starts running a [RefreshStep].
         * This method is called from the worker thread.</p>
         * @param completedTaskKind the task being run
         * @param executingThread the current thread
         */
        fun onTaskCompleted(completedTaskKind: RefreshStep, executingThread: Thread)

    }
}
