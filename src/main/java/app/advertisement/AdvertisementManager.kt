/*
 * Coordinates advertisement items: it logs analytics events when a downloaded ad's action or
 * display media is requested, resolves the local media path to show, and launches background
 * refreshes. refreshAdvertisements keeps one AdvertisementRefreshTask in currentTask and cancels
 * the earlier one before checking setup, login and catalog. RefreshCallbacks turns the task's
 * listener events into calls to the caller's completion lambda, always on the context's callback
 * executor. After a finished refresh, every repository item goes through the historic deleter
 * before completion fires.
 */
package app.advertisement

import android.net.Uri
import app.download.DownloadManager
import app.events.EventsManager
import app.repository.InternalRepository
import app.repository.InternalRepositoryPool
import logging.Logger
import core.ApxContext
import historic.ItemDeleter
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMediaCategory
import com.tornemex.paxsdk.model.APXMediaOpenMode
import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import kotlin.jvm.internal.Ref
import encryption.EncryptionManager
import catalog.Component

private const val TAG = "AdvertisementManager"

internal class AdvertisementManager(
        private val apxContext: ApxContext,
        private val downloadManager: DownloadManager,
        private val historicManager: ItemDeleter,
        private val eventsManager : EventsManager
) {

    /**
     * Task from the latest refreshAdvertisements call; replaced on each call.
     */
    private var currentTask: AdvertisementRefreshTask? = null

    /**
     * Both internal and external repositories must be configured in the pool first; if either is
     * missing, an error is logged.
     */
    private fun requireRepositoryPool() : InternalRepository {
        if (InternalRepositoryPool.getInternalRepository() == null ||
                InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }

        return InternalRepositoryPool.getInternalRepository()!!
    }

    /**
     * Yields the action only for fully downloaded ads, logging an "advertisement_action" event
     * first; any exception while doing so gives null instead of propagating.
     */
    fun getAdvertisementAction(advertisementItem: APXAdvertisementItem): APXAdvertisementItem.APXAdvertisementAction? {
        var toReturn: APXAdvertisementItem.APXAdvertisementAction? = null
        if (advertisementItem.getDownloadStateSync() == APXItem.APXDownloadState.Downloaded) {
            try {
                val params: Map<String, Any?> = mapOf(
                        "ad_uuid" to advertisementItem.uuid,
                        "ad_title" to advertisementItem.title,
                        "action_type" to advertisementItem.advertisementAction.actionType
                )

                eventsManager.logEvent("advertisement_action", params)
                toReturn = advertisementItem.advertisementAction
            } catch (ignored: Exception) {}
        }
        return toReturn
    }

    fun refreshAdvertisements(advertisements: List<APXAdvertisementItem>,
                              encryptionManager: EncryptionManager,
                              completion: (downloaded: Int, error: APXError?) -> Unit) {
        // Cancelling comes before the precondition checks, so even a rejected call stops the
        // earlier refresh, which reports through the completion it was created with.
        currentTask?.let { previousTask ->
            previousTask.cancel()
            Logger.info(TAG, "Cancelling current Advertisement refresh task to launch a new one")
            this.currentTask = null
        }

        // A failed precondition calls completion synchronously on the caller's thread with zero
        // downloads, and no task is started.
        if (!apxContext.isSetUp()) {
            completion(0, APXError("Pax must be setted up before performing this action.",
                    APXErrorKind.SETUP_ERROR))
            return
        }

        if(!apxContext.isAuthenticated()){
            completion(0, APXError("User must be logged in before performing this action.",
                    APXErrorKind.AUTHENTICATION_ERROR))
            return
        }

        if (apxContext.getCatalogId() == null){
            completion(0, APXError("You must refresh your catalog before execute this method.",
                    APXErrorKind.FETCH_DATA_ERROR))
            return
        }

        // A fresh RefreshCallbacks wraps this call's completion, so each refresh reports to its
        // own caller.
        val task = AdvertisementRefreshTask(
                RefreshCallbacks(completion),
                advertisements,
                downloadManager,
                encryptionManager
        )
        this.currentTask = task

        apxContext.executors().executeTask(task)
    }

    /**
     * Takes the first MAIN media opened in DOWNLOAD mode, looks up its components in the internal
     * repository and parses the first component's local path. Returns null when the ad is not
     * downloaded, has no such media, or any step throws.
     */
    fun getDisplayUri(advertisementItem: APXAdvertisementItem): Uri? {
        val toReturn: Uri? = null
        if (advertisementItem.getDownloadStateSync() == APXItem.APXDownloadState.Downloaded) {
            try {
                val medias = advertisementItem.mediasForCategory(APXMediaCategory.MAIN.category, APXMediaOpenMode.DOWNLOAD.mode)
                if (medias == null || medias.isEmpty()) {
                    return null
                }
                val mediaId = requireRepositoryPool().getComponentsForMedia(medias.first().mediaId)
                val component: Component? = mediaId.firstOrNull()
                val mediaPath = component?.localPath ?: ""
                val params: Map<String, Any?> = mapOf(
                        "ad_uuid" to advertisementItem.uuid,
                        "ad_title" to advertisementItem.title
                )

                eventsManager.logEvent("display_advertisement", params)
                return Uri.parse(mediaPath)
            } catch (ignored: Exception){}
        }
        return toReturn
    }

    /**
     * Each callback hops to callbackExecutor, so completion runs there whatever thread the task
     * reports from.
     */
    inner class RefreshCallbacks(
            private val completion: (downloaded: Int, error: APXError?) -> Unit
    ) : AdvertisementRefreshTask.RefreshListener {

        override fun onFinished(task: AdvertisementRefreshTask) {
            // Final step of a finished refresh: reports the download count and the first collected
            // error, so a partly failed refresh still carries an error.
            val taskCompletion: (AdvertisementRefreshTask) -> Unit = refresh@ { task ->
                apxContext.executors().callbackExecutor().execute {
                    Logger.debug(TAG, "Ads synchro was succeed with downloaded: "
                            + "${task.downloadedUuids.size}, not downloaded: ${task.failedUuids.size}"
                            + " and total of errors: ${task.errors.size}")

                    completion(task.downloadedUuids.size, task.errors.firstOrNull())
                }
            }

            // Cleans orphan items of the catalog, then reports completion once every item was handled
            apxContext.executors().executeInBackground(Runnable {
                val items = requireRepositoryPool().items

                // IntRef is a mutable counter shared with the delete callbacks and also their
                // lock; with three items, completion waits for three delete callbacks.
                val remainingAdvertisements = Ref.IntRef()
                remainingAdvertisements.element = items.size
                // An empty repository triggers no delete callbacks, so completion is reported
                // directly.
                if (remainingAdvertisements.element == 0) {
                    taskCompletion(task)
                    return@Runnable
                }

                for (item in items) {
                    val apxItem = item.toApxItem(emptyList())
                    if (apxItem == null) {
                        // An item that cannot be converted gets no delete callback, so it is
                        // counted as handled here.
                        synchronized(remainingAdvertisements) {
                            remainingAdvertisements.element--
                            if (remainingAdvertisements.element <= 0) {
                                taskCompletion(task)
                            }
                        }
                        continue
                    }
                    apxItem.let {
                        historicManager.delete(it,
                                APXMediaCategory.MAIN.category
                        ) {
                            // Delete callbacks may come from other threads, so the decrement and
                            // check are synchronized; completion fires when the last callback
                            // brings the count to zero.
                            synchronized(remainingAdvertisements) {
                                remainingAdvertisements.element--
                                if (remainingAdvertisements.element <= 0) {
                                    taskCompletion(task)
                                }
                            }
                        }
                    }
                }
            })
        }

        /**
         * Reports the downloads finished before cancellation along with an ACTION_CANCELED_ERROR,
         * ignoring any collected errors.
         */
        override fun onCancelled(task: AdvertisementRefreshTask) {
            apxContext.executors().callbackExecutor().execute {
                Logger.debug(TAG, "Ads synchro was canceled with downloaded: "
                        + "${task.downloadedUuids.size}, not downloaded: ${task.failedUuids.size}"
                        + "and ${task.errors.size}")

                completion(task.downloadedUuids.size,
                        APXError(
                                "The current process was cancelled.",
                                APXErrorKind.ACTION_CANCELED_ERROR,
                                null
                        )
                )
            }
        }

        /**
         * run adds an error just before calling onFailed, so the first error is the failure cause.
         */
        override fun onFailed(task: AdvertisementRefreshTask) {
            apxContext.executors().callbackExecutor().execute {
                Logger.debug(TAG, "Ads synchro was failed with downloaded:" +
                        " ${task.downloadedUuids.size}, not downloaded: ${task.failedUuids.size}"
                        + "and ${task.errors.size}")

                completion(task.downloadedUuids.size, task.errors.firstOrNull())
            }
        }
    }
}
