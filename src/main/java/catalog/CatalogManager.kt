/*
 * Checks that the context is set up and logged in, then starts a CatalogRefreshTask whose listener
 * passes each new or finished worker to the context's worker pool and reports the result. Every
 * success and failure callback is posted to the context executor instead of running on the calling
 * thread. On success the new catalog id is stored in the context before the caller's success
 * callback runs.
 */
package catalog

import logging.Logger
import core.ApxContext
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import app.catalog.NetworkWorker

class CatalogManager(private val apxContext: ApxContext) {

    private var refreshTask: CatalogRefreshTask? = null

    fun refreshCatalog(
        requestedCatalogId: String?,
        success: () -> Unit,
        failure: (APXError) -> Unit
    ) {
        if (refreshTask != null) {
            Logger.debug(TAG, "Cancelling current catalog refresh task to launch a new one")
        }

        // Setup is checked before login, so a context that is neither set up nor logged in reports
        // SETUP_ERROR; both early returns leave refreshTask unchanged.
        if (!apxContext.isSetUp()) {
            apxContext.getWorkers().executor.execute {
                failure.invoke(APXError("Pax must be setted up before performing this action.", APXErrorKind.SETUP_ERROR))
            }
            return
        }

        if (!apxContext.isAuthenticated()) {
            apxContext.getWorkers().executor.execute {
                failure.invoke(APXError("User must be logged in before performing this action.", APXErrorKind.AUTHENTICATION_ERROR))
            }
            return
        }

        Logger.debug(TAG, "Launching catalog refresh task")

        val task = CatalogRefreshTask(
            requestedCatalogId,
            apxContext,
            object : CatalogRefreshTask.RefreshListener {
                override fun onWorkerAdded(worker: NetworkWorker) {
                    apxContext.getWorkers().addWorker(worker)
                }

                override fun onWorkerRemoved(worker: NetworkWorker) {
                    apxContext.getWorkers().removeWorker(worker)
                }

                override fun onError(error: APXError) {
                    // The field is cleared on the task's callback thread before the failure is
                    // posted, so a new refreshCatalog call made from inside failure sees no held
                    // task.
                    refreshTask = null
                    apxContext.getWorkers().executor.execute {
                        failure.invoke(error)
                    }
                }

                override fun onSuccess(newCatalogId: String) {
                    refreshTask = null
                    apxContext.getWorkers().executor.execute {
                        // The id is stored before success runs, so the success callback can read
                        // the new catalog id from the context.
                        apxContext.setCatalogId(newCatalogId)
                        success.invoke()
                    }
                }
            }
        )

        // The field is assigned before start, so the first worker's callbacks can only clear it
        // after it holds this task.
        refreshTask = task
        task.start()
    }

    companion object {
        private const val TAG = "CatalogManager"
    }

}
