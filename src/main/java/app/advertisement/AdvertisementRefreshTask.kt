/*
 * Runs one advertisement download pass on an executor thread: it keeps only ads that are paused or
 * not downloaded, asks the download manager to observe each, and tallies results as the download
 * listener fires. When every selected item has ended, as downloaded or failed, it calls onFinished
 * on its RefreshListener. An interruption leads to onCancelled if cancel was called, and other
 * exceptions are added to errors before onFailed. The public result lists are cleared at the start
 * of each run and read by the listener afterwards.
 */
package app.advertisement

import android.os.Process
import logging.Logger
import app.download.DownloadManager
import com.tornemex.paxsdk.APXDownloadListener
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMediaCategory
import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import encryption.EncryptionManager

private const val TAG = "AdvertisementRefreshTask"

internal class AdvertisementRefreshTask(
        private val listener: RefreshListener,
        private val advertisementsToDownload: List<APXAdvertisementItem>,
        private val downloadManager: DownloadManager,
        private val encryptionManager: EncryptionManager
) : Runnable {

    /**
     * Thread executing run, kept so cancel can interrupt it; null while run is not executing.
     */
    private var workerThread: Thread? = null

    /**
     * Set while run executes; cancel uses it to decide whether to report onCancelled itself or leave
     * that to run's interrupt handling.
     */
    private var running = false

    private var cancelled = false

    val errors: MutableList<APXError> = ArrayList()

    private val itemsToDownload: MutableList<APXAdvertisementItem> = ArrayList()

    val failedUuids: MutableList<String> = ArrayList()

    val downloadedUuids: MutableList<String> = ArrayList()

    private val downloadListener: APXDownloadListener = object : APXDownloadListener {

        override fun onDownloadStart(item: APXItem, mediaCategory: String) {
            // No op
        }

        // Each ended download goes into exactly one of downloadedUuids or failedUuids, with its
        // error kept when not Complete. onFinished fires only once both lists together reach the
        // selected count, e.g. 2 downloaded plus 1 failed out of 3.
        override fun onDownloadEnd(item: APXItem, mediaCategory: String, completionType: APXDownloadListener.CompletionType, error: APXError?) {
            val toModify: MutableList<String>

            Logger.debug(TAG, "Download end for Ads: " + item.title + ".")

            if (completionType != APXDownloadListener.CompletionType.Complete) {
                error?.let {errors.add(it)}
                toModify = failedUuids
            } else {
                toModify = downloadedUuids
            }
            toModify.add(item.uuid)
            if (downloadedUuids!!.size + failedUuids.size != itemsToDownload.size) {
                return
            }
            Logger.debug(TAG, "Cleans download and catalog orphans items is started")
            checkInterrupt()
            // A cancel already reported onCancelled, so the caller is not told twice.
            if (cancelled) return

            listener.onFinished(this@AdvertisementRefreshTask)
        }
    }

    /**
     * Thread.interrupted clears the flag as it reads it, turning a pending interrupt into an
     * InterruptedException.
     */
    private fun checkInterrupt() {
        if (Thread.interrupted())
            throw InterruptedException()
    }

    /**
     * If run has not started yet, the listener is notified here and a later run exits early on the
     * cancelled flag.
     */
    fun cancel() {
        Logger.debug(TAG, "cancelling")
        workerThread?.interrupt()
        cancelled = true

        if (!running){
            listener.onCancelled(this@AdvertisementRefreshTask)
        }
    }

    override fun run() {
        if (cancelled) {
            Logger.debug(TAG, "task skipped as it was cancelled")
            return
        }

        Logger.debug(TAG, "run start")
        running = true

        Process.setThreadPriority(-1)

        try {
            workerThread = Thread.currentThread()

            // The following sequence can be interrupted at any time
            checkInterrupt()

            itemsToDownload.clear()
            failedUuids.clear()
            downloadedUuids.clear()

            itemsToDownload.addAll(advertisementsToDownload
                    // Skip already (being) downloaded ones
                .filter {
                    // Ads already downloaded or in any other state are left out of this pass and
                    // of the expected count.
                    it.getDownloadStateSync() == APXItem.APXDownloadState.Paused
                    || it.getDownloadStateSync() == APXItem.APXDownloadState.NotDownloaded
                })

            Logger.debug(TAG, "Start downloading " + itemsToDownload.size + " advs")
            checkInterrupt()

            // With nothing to download no listener callback would arrive, so onFinished is called
            // at once with empty result lists.
            if (itemsToDownload.isEmpty()) {
                failedUuids.addAll(itemsToDownload.map { it.uuid })
                listener.onFinished(this)
                return
            }

            // run returns after registering observers; results arrive later through
            // downloadListener.
            for (item in itemsToDownload) {
                Logger.debug(TAG, "Start downloads of " + item.title)
                downloadManager.observeDownloadState(item, APXMediaCategory.MAIN.category, downloadListener, encryptionManager)
            }
        } catch (e: InterruptedException) {
            Logger.debug(TAG, "run interrupted")
            if (cancelled) {
                listener.onCancelled(this@AdvertisementRefreshTask)
            }
        } catch (exception: APXException) {
            Logger.error(TAG, "Synchronization failed with exception $exception")
            errors.add(APXError(exception.message, exception.errorKind, exception))
            listener.onFailed(this@AdvertisementRefreshTask)
        } catch (exception: Exception) {
            Logger.error(TAG, "Synchronization failed with exception $exception")
            errors.add(APXError("Synchronization failed with exception  $exception",
                    APXErrorKind.INTERNAL_ERROR, exception))
            listener.onFailed(this@AdvertisementRefreshTask)
        } finally {
            Logger.debug(TAG, "run end")

            workerThread = null
            running = false
        }
    }

    /**
     * Each callback receives the task itself so the callee can read downloadedUuids, failedUuids
     * and errors.
     */
    interface RefreshListener {
        fun onFinished(task: AdvertisementRefreshTask)
        fun onCancelled(task: AdvertisementRefreshTask)

        fun onFailed(task: AdvertisementRefreshTask)
    }
}
