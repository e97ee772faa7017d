/*
 * Runs one background download of an item's media for a single media category, as a Runnable
 * executed on some thread. run() loads the media-to-components map, refetches component lists from
 * the server when required, downloads component files with overall progress, obtains decryption
 * keys, then unpacks every component into the data folder. Each phase calls setStage, which
 * persists the info and notifies the listener only when the public download state changes.
 * Repository writes run as Callables on apxContext.executors() and are waited on with get(), except
 * progress saves, and run() always ends with onFinished from its finally block.
 */
package app.download

import android.os.Process
import app.repository.InternalRepositoryPool
import app.worker.ComponentsUpdateWorker
import app.worker.ConnectionCheckWorker
import app.worker.DecryptionKeyWorker
import app.worker.FileDownloadWorker
import app.worker.MediaCategoryWorker
import app.worker.MediaFetchWorker
import app.worker.UnzipAndMoveWorker
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItem.APXDownloadState
import core.ApxContext
import encryption.EncryptionManager
import logging.Logger
import entities.Component
import entities.DownloadInfo
import entities.Media
import java.io.File
import java.net.URL
import java.util.Calendar
import java.util.concurrent.Callable

/**
 * Equality uses only info.itemUuid and info.mediaCategory, so two tasks built from different item
 * objects still compare equal for the same item and category.
 */
class DownloadTask(
    val info: DownloadInfo,
    val item: APXItem,
    private val encryptionManager: EncryptionManager,
    private val listener: DownloadListener,
    private val apxContext: ApxContext
) : Runnable {

    /**
     * Set to true when run() begins. cancel() and pause() use it to decide whether they must
     * notify the listener themselves, because a running task reports through its
     * InterruptedException handler instead.
     */
    private var running: Boolean = false
    /**
     * Checked at the top of run() to skip the task, by checkInterrupted, and in the interrupt
     * handler to choose onCancelled over onInterrupted.
     */
    @Volatile private var cancelled: Boolean = false

    /**
     * Starts at Initial. setStage compares against it so repeated calls with the same stage do
     * nothing.
     */
    private var stage: DownloadStage = DownloadStage.Initial

    /**
     * Only sets a flag. A running task stops when its thread is interrupted, for example by a
     * holder of the thread passed to onStarted, or at its next checkInterrupted.
     */
    fun cancel() {
        Logger.debug("DownloadTask", "cancelling")
        // together with run()'s start, so that exactly one of them goes on: run() or onCancelled
        if (synchronized(this) { cancelled = true; !running }) {
            listener.onCancelled(this, info)
        }
    }

    /**
     * Leaves cancelled false, so a running task that is later interrupted reports onInterrupted,
     * while a task that has not started is reported through onCancelled.
     */
    fun pause() {
        Logger.debug("DownloadTask", "pausing")
        if (!running) {
            listener.onCancelled(this, info)
        }
    }

    /**
     * Maps the internal stage to an APXDownloadState and saves only when the stored value differs.
     * Example: FetchingComponents, then DownloadingComponents, saves PreparingDownload and then
     * Downloading. FetchingDecryption followed by MovingFiles both map to Finalizing, so the
     * second call neither saves nor notifies.
     */
    private fun setStage(newStage: DownloadStage) {
        val changed = newStage != stage
        stage = newStage
        if (changed) {
            val state = when (newStage) {
                DownloadStage.Initial, DownloadStage.FetchingComponents -> APXDownloadState.PreparingDownload
                DownloadStage.DownloadingComponents -> APXDownloadState.Downloading
                DownloadStage.MovingFiles, DownloadStage.FetchingDecryption -> APXDownloadState.Finalizing
            }
            if (info.state != state.value) {
                info.state = state.value
                // Blocks until the info is stored, so the listener is notified only after the new
                // state has been written.
                apxContext.executors().submit(SaveInfoTask(this)).get()
                listener.onItemChanged(item, info.mediaCategory)
            }
        }
    }

    override fun run() {
        if (synchronized(this) { running = !cancelled; cancelled }) {
            Logger.debug("DownloadTask", "task skipped as it was cancelled")
            return
        }

        Logger.debug("DownloadTask", "run start")

        // Lowers the priority of whichever thread is executing this task, not of a new thread.
        val newThreadPriority = Process.THREAD_PRIORITY_BACKGROUND
        Process.setThreadPriority(newThreadPriority)

        try {
            // The current thread is handed over so the listener side can interrupt this run.
            listener.onStarted(this, info, Thread.currentThread())
            // Stop early if the thread was interrupted
            checkInterrupted()

            // Get all Medias and components media category
            // mediaAndComponents = medias -> components
            val mediaAndComponents = apxContext.executors().submit(MediaCategoryWorker(item, info.mediaCategory)).get().mediasAndComponentsMap
            // Keys are Media objects and values are their component lists, which later steps read
            // and update in place.
            Logger.debug("DownloadTask", "medias to download: ${mediaAndComponents.keys}")

            // fetch components if there is not previous
            if (isFetchRequired(mediaAndComponents)) {
                fetchComponents(mediaAndComponents)
                // Stop early if the thread was interrupted
                checkInterrupted()
            }

            // The download step runs only when at least one media reports a size of zero or less;
            // otherwise the task goes straight to key fetching and moving.
            if (hasUnknownSizes(mediaAndComponents)) {
                downloadComponents(mediaAndComponents)
            }

            // Keys must be stored before moveFiles, which decrypts media.encryptedKey and passes
            // it to UnzipAndMoveWorker.
            fetchDecryptionKeys(mediaAndComponents)

            moveFiles(mediaAndComponents)

            listener.onSuccess(this, info)
        } catch (e: InterruptedException) {
            Logger.debug("DownloadTask", "run interrupted")
            if (cancelled) {
                listener.onCancelled(this, info)
            } else {
                listener.onInterrupted(this, info)
            }
        } catch (e: APXException) {
            // An APXException keeps its own error kind, while any other exception, including a
            // failed !! on setupParameter, is reported as INTERNAL_ERROR.
            listener.onError(this, info, APXError(e.message, e.errorKind, e))
        } catch (e: Exception) {
            listener.onError(
                this,
                info,
                APXError("Download failed with exception $e", APXErrorKind.INTERNAL_ERROR, e)
            )
        } finally {
            Logger.debug("DownloadTask", "run end")
            listener.onFinished(this, info, Thread.currentThread())
            // Clear the interrupted flag
            Thread.interrupted()
        }
    }

    override fun equals(other: Any?): Boolean {
        val task = other as? DownloadTask ?: return false
        return task.info.itemUuid == info.itemUuid && task.info.mediaCategory == info.mediaCategory
    }

    override fun hashCode(): Int {
        var result = info.itemUuid.hashCode()
        result = 31 * result + info.mediaCategory.hashCode()
        return result
    }

    /**
     * Handles only media that are encrypted, have a decryption URL and hold no key yet, so a rerun
     * skips keys already stored. The key is fetched synchronously on this thread, encrypted with
     * encryptionManager, then saved and waited on.
     */
    private fun fetchDecryptionKeys(mediaAndComponents: HashMap<Media, List<Component>>) {
        setStage(DownloadStage.FetchingDecryption)
        Logger.debug("DownloadTask", "fetching decryption")
        for (media in mediaAndComponents.keys) {
            if (media.isEncrypted && media.keyUrl != null && media.encryptedKey == null) {
                val decryptionKey = apxContext.getAuthToken().let { token ->
                    val url = URL(media.keyUrl)
                    DecryptionKeyWorker(url, token, applicationId, requestTimeout).call().clearKey
                }
                media.encryptedKey = encryptionManager.encrypt(decryptionKey)
                apxContext.executors().submit(SaveMediaTask(media)).get()
            }
        }
    }

    /**
     * For each media, only components without a localPath are unpacked. Each gets its localPath
     * set, its downloadPath cleared and is saved. downloadedAt is stamped for every media, even
     * when all of its components were already in place.
     */
    private fun moveFiles(mediaAndComponents: HashMap<Media, List<Component>>) {
        setStage(DownloadStage.MovingFiles)
        Logger.debug("DownloadTask", "moving files")
        for (media in mediaAndComponents.keys) {
            for (component in mediaAndComponents.getValue(media)) {
                if (component.localPath == null) {
                    val decryptionKey: String? = media.encryptedKey?.let { encryptionManager.decrypt(it) }
                    val itemUuid = item.uuid
                    val mediaUuid = media.id

                    // setupParameter!! throws if the context is not set up, and the error is then
                    // reported by run() as an internal error.
                    component.localPath = UnzipAndMoveWorker(component, itemUuid, mediaUuid, apxContext.setupParameter()!!.dataFolderPath, decryptionKey).call().localPath
                    component.downloadPath = null
                    apxContext.executors().submit(SaveComponentUpdateTask(component)).get()
                }
            }
            media.downloadedAt = Calendar.getInstance().timeInMillis
            apxContext.executors().submit(SaveMediaUpdateTask(media)).get()
        }
    }

    /**
     * Read from setupParameter on every access, so each worker uses the currently configured
     * timeout.
     */
    private val requestTimeout: Int
        get() {
            return apxContext.setupParameter()!!.requestTimeout
        }

    /**
     * True when any media has no components, or when a media with size zero or less has a
     * component whose URL fails ConnectionCheckWorker. Example: a size-0 media with two components
     * returns true at the first failed check. Media with positive sizes are never checked.
     */
    private fun isFetchRequired(mediaAndComponents: Map<Media, List<Component>>): Boolean {
        for (entry in mediaAndComponents.entries) {
            if (entry.value.isEmpty()) {
                return true
            }
            if (entry.key.downloadedSize <= 0) {
                for (mediaComp in entry.value) {
                    if (!ConnectionCheckWorker(mediaComp.downloadPath!!, applicationId, requestTimeout).call()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * toList() snapshots the keys, so writing entries back into the map does not disturb the loop.
     * Each media is fetched over the network, then its components are updated through the
     * executor, and the returned pair replaces that map entry.
     */
    private fun fetchComponents(mediaAndComponents: HashMap<Media, List<Component>>) {
        setStage(DownloadStage.FetchingComponents)
        Logger.debug("DownloadTask", "fetching components")
        for (media in mediaAndComponents.keys.toList()) {
            val mediaComponentsJson = MediaFetchWorker(media, apxContext.getAuthToken(), applicationId, requestTimeout).call().mediaComponentsJSONArray
            val updatedMedia = apxContext.executors().submit(ComponentsUpdateWorker(mediaComponentsJson)).get().componentsForMedia
            mediaAndComponents[updatedMedia.first] = updatedMedia.second
        }
    }

    private val applicationId: String
        get() {
            return apxContext.setupParameter()!!.applicationId
        }

    /**
     * Returns true at the first media whose size is zero or less. An empty map returns false.
     */
    private fun hasUnknownSizes(mediaAndComponents: Map<Media, List<Component>>): Boolean {
        for (media in mediaAndComponents.keys) {
            if (media.downloadedSize <= 0) {
                return true
            }
        }
        return false
    }

    /**
     * The first pass sums the sizes of all components across all media, giving the total for
     * progress. The second pass downloads the components one by one on this thread.
     */
    private fun downloadComponents(mediaAndComponents: HashMap<Media, List<Component>>) {
        setStage(DownloadStage.DownloadingComponents)
        Logger.debug("DownloadTask", "downloading components")
        val allComponents = ArrayList<Component>()
        var totalSize : Long = 0
        for (media in mediaAndComponents.keys) {
            for (component in mediaAndComponents.getValue(media)) {
                allComponents.add(component)
                totalSize += component.size
            }
        }
        for (media in mediaAndComponents.keys) {
            for (component in mediaAndComponents.getValue(media)) {
                // we need to generate the path to where we are going to download the component
                var downloadPath: String? = null
                if (component.tempLocalPath == null) {
                    val name: String = component.downloadPath!!
                    // Remove query string and fragment if they exist, before taking the name
                    var folder: String = name.split("?")[0].split("#")[0]
                    folder = folder.substring(folder.lastIndexOf('/') + 1)
                    downloadPath = apxContext.setupParameter()!!.tempFolderPath.path + File.separator + folder
                    // A component that already has a downloadPath keeps it. A new path is saved
                    // before the download starts, so it persists even if the download fails.
                    component.tempLocalPath = downloadPath
                    apxContext.executors().submit(SaveComponentTask(component)).get()
                }
                var lastPublishedProgress = 0f
                var totalDownloadedSize : Long = 0
                FileDownloadWorker(component, object : FileDownloadWorker.ProgressListener {
                    // Progress covers all components, not only the current one: the downloaded
                    // sizes of every component are summed and divided by totalSize. It is
                    // published only when the whole percent changes. Example: totalSize 2000 and a
                    // sum of 1010 give 0.505, or 50; if the last published value was 0.499, or 49,
                    // it is published.
                    override fun onProgress(downloadedComponent: Component) {
                        var sumDownloadedSize : Long = 0
                        for (compo in allComponents) {
                            sumDownloadedSize += compo.downloadedSize
                        }
                        totalDownloadedSize = sumDownloadedSize
                        val downloadedProgress = (totalDownloadedSize / totalSize.toFloat())
                        if ((downloadedProgress * 100).toInt() != (lastPublishedProgress * 100).toInt()) {
                            lastPublishedProgress = downloadedProgress
                            listener.onProgress(this@DownloadTask, info, lastPublishedProgress)
                            // The save is submitted without get(), so the download is not held up
                            // by the repository write.
                            apxContext.executors().submit(SaveDownloadedComponentTask(downloadedComponent))
                        }
                    }
                }, applicationId, requestTimeout).call()
                Logger.debug("DownloadTask", "Component downloaded")
            }
        }
    }

    /**
     * Thread.interrupted() also clears the flag, so the exception replaces the flag rather than
     * adding to it.
     */
    private fun checkInterrupted() {
        if (Thread.interrupted() || cancelled) {
            throw InterruptedException()
        }
    }

    /**
     * Declaration order does not follow execution order: run() enters FetchingDecryption before
     * MovingFiles, and both map to Finalizing.
     */
    enum class DownloadStage {
        Initial,
        FetchingComponents,
        DownloadingComponents,
        MovingFiles,
        FetchingDecryption
    }

    /**
     * Logs when either pool repository is missing but still calls the internal one. A null there
     * makes !! throw, and the exception reaches run() through get() as an ExecutionException.
     */
    private class SaveComponentUpdateTask(private val component: Component) :
        Callable<Unit> {
        override fun call() {
            if (InternalRepositoryPool.getInternalRepository() == null
                || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }
            val instance = InternalRepositoryPool.getInternalRepository()
            instance!!.insertComponent(component)
        }
    }

    private class SaveComponentTask(private val component: Component) :
        Callable<Unit> {
        override fun call() {
            if (InternalRepositoryPool.getInternalRepository() == null
                || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }
            val instance = InternalRepositoryPool.getInternalRepository()
            instance!!.insertComponent(component)
        }

    }

    /**
     * Submitted without get(), so any exception it throws stays in a Future that nothing reads.
     */
    private class SaveDownloadedComponentTask(private val component: Component) :
        Callable<Unit> {
        override fun call() {
            if (InternalRepositoryPool.getInternalRepository() == null
                || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }
            val instance = InternalRepositoryPool.getInternalRepository()
            instance!!.insertComponent(component)
        }
    }

    /**
     * Used by moveFiles after downloadedAt is set. SaveMediaTask makes the same saveMedia call for
     * newly stored decryption keys.
     */
    private class SaveMediaUpdateTask(private val media: Media) :
        Callable<Unit> {
        override fun call() {
            if (InternalRepositoryPool.getInternalRepository() == null
                || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }
            val instance = InternalRepositoryPool.getInternalRepository()
            instance!!.saveMedia(media)
        }

    }

    private class SaveMediaTask(private val media: Media) :
        Callable<Unit> {
        override fun call() {
            if (InternalRepositoryPool.getInternalRepository() == null
                || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }
            val instance = InternalRepositoryPool.getInternalRepository()
            instance!!.saveMedia(media)
        }

    }

    /**
     * Specific Listener interface for DownloadTask
     */
    interface DownloadListener {
        fun onSuccess(task: DownloadTask, info: DownloadInfo)
        fun onError(task: DownloadTask, info: DownloadInfo, error: APXError)
        fun onCancelled(task: DownloadTask, info: DownloadInfo)
        fun onInterrupted(task: DownloadTask, info: DownloadInfo)
        /**
         * The thread given here is the one that checkInterrupted watches, and interrupting it is
         * what stops a running task.
         */
        fun onStarted(task: DownloadTask, info: DownloadInfo, thread: Thread)
        fun onFinished(task: DownloadTask, info: DownloadInfo, thread: Thread)
        fun onProgress(task: DownloadTask, info: DownloadInfo, progress: Float)
        /**
         * Called from setStage only, after the changed state has been saved.
         */
        fun onItemChanged(item: APXItem, mediaCategory: String)
    }
}
