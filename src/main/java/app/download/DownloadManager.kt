/*
 * Starts, tracks, pauses and deletes downloads for one item and media category, and reports their
 * state to listeners. observeDownloadState reads the item's current state, and dispatchState then
 * either enqueues a DownloadRequest or reports the state on the callback executor. For a request,
 * TaskCreationListener builds a DownloadTask and starts it. Running tasks live in downloadTasks,
 * and ManagerTaskListener keeps that map and the repositories in step as each task ends.
 * Repository work runs on the executors and is awaited with get() before the listener and state
 * manager are told.
 */
package app.download

import logging.Logger
import core.ApxContext
import com.tornemex.paxsdk.APXDownloadListener
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMediaOpenMode
import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import app.repository.InternalRepositoryPool
import listeners.ItemListenerManager
import encryption.EncryptionManager
import request.DownloadRequest
import entities.DownloadInfo
import java.io.File
import java.util.concurrent.Callable

internal class DownloadManager(
    private val apxContext: ApxContext,
    private val apxStateManager: ItemListenerManager
) {
    /**
     * Maps each registered task to its worker thread. The value is null from creation in
     * onInfoReady until onStarted, and every access inside the listeners synchronizes on the map
     * itself.
     */
    private val downloadTasks: MutableMap<DownloadTask, Thread?> = mutableMapOf()

    /**
     * Item uuid and media category of each download asked for by observeDownloadState. A
     * deleteDownload that finds no task yet takes the pair out, and onInfoReady then cancels the
     * task it registers. Guarded by downloadTasks.
     */
    private val requested: MutableSet<Pair<String, String>> = mutableSetOf()

    /**
     * NotDownloaded and Error start a fresh request, and Getting reports back to the caller's
     * listener. Any other state only runs a StateTask on the callback executor.
     */
    private fun dispatchState(
        state: APXItem.APXDownloadState,
        item: APXItem,
        mediaCategory: String,
        listener: APXDownloadListener,
        encryptionManager: EncryptionManager
    ) {
        when (state) {
            APXItem.APXDownloadState.NotDownloaded, APXItem.APXDownloadState.Paused -> {
                // The request's callback creates and starts the task once the DownloadInfo is
                // ready, so nothing appears in downloadTasks before then.
                val req = DownloadRequest(
                    item.uuid, mediaCategory,
                    TaskCreationListener(this, item, mediaCategory, listener, encryptionManager)
                )
                apxContext.executors().enqueue(req)
            }
            APXItem.APXDownloadState.Downloading -> apxContext.executors().callbackExecutor().execute(
                StateListenerTask(
                    listener,
                    item,
                    mediaCategory,
                    state
                )
            )
            else -> apxContext.executors().callbackExecutor().execute(StateTask(state))
        }
    }

    /**
     * Each task gets its own listener, which updates downloadTasks, the repositories and the state
     * manager across the task's lifecycle. It forwards start and end events to the caller's
     * APXDownloadListener on the callback executor.
     */
    inner class ManagerTaskListener(
        private val item: APXItem,
        private val mediaCategory: String,
        private val listener: APXDownloadListener,
        private val info: DownloadInfo,
    ) : DownloadTask.DownloadListener {
        override fun onItemChanged(item: APXItem, mediaCategory: String) {
            // The state is read from the DownloadInfo captured at construction, not from the item
            // argument, so it reflects whatever that info's state field holds now.
            updateState(item.uuid, mediaCategory, APXItem.APXDownloadState.valueOf(info.state))
        }

        override fun onFinished(task: DownloadTask, info: DownloadInfo, th: Thread) {
            // Once removed, findTask no longer sees this task, so later pause or delete calls take
            // the no-task path.
            synchronized(downloadTasks) { downloadTasks.remove(task) }
        }

        override fun onProgress(task: DownloadTask, info: DownloadInfo, progress: Float) {
            apxStateManager.notifyProgress(info.itemUuid, info.mediaCategory, progress)
        }

        override fun onStarted(task: DownloadTask, info: DownloadInfo, th: Thread) {
            synchronized(downloadTasks) {
                // Storing the thread lets pauseDownload and deleteDownload interrupt it. Before
                // this point the value is null and the interrupt is skipped.
                downloadTasks[task] = th
            }
            apxContext.executors().callbackExecutor()
                .execute { listener.onDownloadStart(item, mediaCategory) }
        }

        override fun onInterrupted(task: DownloadTask, info: DownloadInfo) {
            // The info is set to Paused before it is persisted, so the stored record and the state
            // reported next both read Paused.
            info.state = APXItem.APXDownloadState.Paused.value
            // get() blocks this callback until the record is written, so the Paused state is
            // reported only after it is persisted.
            apxContext.executors().submit(InfoRemovalCallable(info)).get()
            updateState(item.uuid, mediaCategory, APXItem.APXDownloadState.valueOf(info.state))
        }

        override fun onSuccess(task: DownloadTask, info: DownloadInfo) {
            // Blocks until the info record is written, so the listener hears of completion only
            // after the repository reflects it.
            apxContext.executors().submit(Callable {
                deleteInfoRecord(info)
            }).get()

            apxContext.executors()
                .callbackExecutor().execute {
                    listener.onDownloadEnd(
                        item,
                        mediaCategory,
                        APXDownloadListener.CompletionType.Complete,
                        null
                    )
                }

            updateState(item.uuid, mediaCategory, APXItem.APXDownloadState.Downloaded)
        }

        override fun onError(task: DownloadTask, info: DownloadInfo, error: APXError) {
            synchronized(downloadTasks) { downloadTasks.remove(task) }
            // The order matters: deleteDownloadedFiles reads the component records to find local
            // files before updateRepositories deletes those records.
            apxContext.executors().submit(Callable {
                deleteDownloadedFiles(info)
                updateRepositories(info)
                deleteInfoRecord(info)
            }).get()
            apxContext.executors().callbackExecutor().execute {
                listener.onDownloadEnd(
                    item,
                    mediaCategory,
                    APXDownloadListener.CompletionType.Error,
                    error
                )
            }
            updateState(item.uuid, mediaCategory, APXItem.APXDownloadState.NotDownloaded)

        }

        override fun onCancelled(task: DownloadTask, info: DownloadInfo) {
            // a task cancelled before it ran never reaches onFinished
            synchronized(downloadTasks) { downloadTasks.remove(task) }
            // The item and category for the listener come from the task and its info. The final
            // state update uses this listener's own item and category.
            val item = task.item
            val infoMediaCategory = info.mediaCategory
            apxContext.executors().submit(Callable {
                deleteDownloadedFiles(info)
                updateRepositories(info)
                deleteInfoRecord(info)
                try {
                    // Sets downloadedSize to zero on every DOWNLOAD-mode media of this category
                    // that recorded progress. A failure is only logged, and the rest of the
                    // cleanup still runs.
                    InternalRepositoryPool.getInternalRepository().let { repo ->
                        repo.getMedias(
                            item.uuid,
                            info.mediaCategory,
                            APXMediaOpenMode.DOWNLOAD
                        )
                            .forEach { m ->
                                if (m.downloadedSize > 0) {
                                    m.downloadedSize = 0
                                    InternalRepositoryPool.getInternalRepository().saveMedia(m)
                                }
                            }
                    }
                } catch (e: java.lang.Exception) {
                    Logger.error("DownloadManager", "error deleting downloaded medias when cancel")
                }
                InternalRepositoryPool.getInternalRepository().apply {
                    updateMediaInfo(info)
                    // If we need to remove the item
                    val itemEntity = getItem(item.uuid)
                    // The folder and item entity are removed only for a top-level item (no parent)
                    // that the external repository allows deleting. Child items keep their data.
                    if (itemEntity != null && itemEntity.catalogId == null &&
                        InternalRepositoryPool.getExternalRepository().hasNoRecords(
                            itemEntity.id
                        )
                    ) {
                        // The folder sits under the configured data folder, so setupParameter()
                        // must be set by the time a cancel reaches this point.
                        val file = File(
                            apxContext.setupParameter()!!.dataFolderPath, itemEntity.id
                        )
                        if (file.exists()) file.deleteRecursively()

                        deleteItemEntity(itemEntity)
                    }
                }
            }).get()
            apxContext.executors().callbackExecutor()
                .execute {
                    listener.onDownloadEnd(
                        item,
                        infoMediaCategory,
                        APXDownloadListener.CompletionType.Cancelled,
                        null
                    )
                }
            updateState(this.item.uuid, mediaCategory, APXItem.APXDownloadState.NotDownloaded)
        }

    }

    /**
     * Every state change reaches observers only through the state manager.
     */
    private fun updateState(
        itemUuid: String,
        mediaCategory: String,
        state: APXItem.APXDownloadState
    ) {
        apxStateManager.notifyStateChanged(itemUuid, mediaCategory, state)
    }

    /**
     * Deletes the component records of every DOWNLOAD-mode media for the info's item and category.
     * The media records themselves remain.
     */
    private fun updateRepositories(info: DownloadInfo) {
        InternalRepositoryPool.getInternalRepository().let { repository ->
            repository.getMedias(info.itemUuid, info.mediaCategory, APXMediaOpenMode.DOWNLOAD)
                .forEach { media ->
                    InternalRepositoryPool.getInternalRepository().let { repository ->
                        repository.getComponentsForMedia(media.id)
                            .also { components ->
                                InternalRepositoryPool.getInternalRepository().deleteComponents(components)
                            }
                    }
                }
        }
    }

    /**
     * This is a nested class rather than an inner one, so it holds its DownloadManager explicitly
     * in order to register and start the task.
     */
    class TaskCreationListener(
        private val downloadManager: DownloadManager,
        private val item: APXItem,
        private val mediaCategory: String,
        private val listener: APXDownloadListener,
        private val encryptionManager: EncryptionManager
    )
        : DownloadRequest.RequestCallback {
        override fun onInfoReady(info: DownloadInfo) {
            val task = DownloadTask(
                info,
                item,
                encryptionManager,
                downloadManager.ManagerTaskListener(item, mediaCategory, listener, info),
                downloadManager.apxContext
            )
            // The task is registered with a null thread so findTask can find it even before it
            // starts running.
            synchronized(downloadManager.downloadTasks) {
                downloadManager.downloadTasks[task] = null
            }
            // Advertisement items start without a Pending notification, while all other items
            // report Pending before the download begins.
            if (item !is APXAdvertisementItem) {
                downloadManager.updateState(
                    item.uuid,
                    mediaCategory,
                    APXItem.APXDownloadState.Pending
                )
            }
            // A delete since the download was asked for found no task, so the task is cancelled
            // here and run() skips it.
            if (synchronized(downloadManager.downloadTasks) { (item.uuid to mediaCategory) !in downloadManager.requested }) {
                task.cancel()
            }
            downloadManager.apxContext.executors().startDownload(task)
        }
    }

    /**
     * Matches on item uuid and the task's media category and returns the first hit. It returns
     * null when no task is registered for that pair.
     */
    private fun findTask(item: APXItem, mediaCategory: String): DownloadTask? {
        return this.downloadTasks.keys.find { task ->
            task.item.uuid == item.uuid && task.info.mediaCategory == mediaCategory
        }
    }

    private fun deleteInfoRecord(info: DownloadInfo) =
        InternalRepositoryPool.getInternalRepository().deleteMediaInfo(info)

    /**
     * For each DOWNLOAD-mode media, deletes every component's local file that has a path. It then
     * clears the path and writes the component back, so the records no longer point at removed
     * files.
     */
    private fun deleteDownloadedFiles(info: DownloadInfo) =
        InternalRepositoryPool.getInternalRepository().getMedias(
            info.itemUuid,
            info.mediaCategory,
            APXMediaOpenMode.DOWNLOAD
        )
            .forEach { media ->
                val components =
                    InternalRepositoryPool.getInternalRepository().getComponentsForMedia(
                        media.id
                    )
                components.forEach { m ->
                    m.localPath?.let { path ->
                        // localPath is the media's folder (UnzipAndMoveWorker)
                        File(path).deleteRecursively()
                    }
                    // the part of a file that was still downloading
                    m.tempLocalPath?.let { File(it).delete() }
                    m.localPath = null
                    InternalRepositoryPool.getInternalRepository().insertComponent(m)
                }
                // the media is no longer downloaded, so its state reads NotDownloaded again
                media.downloadedAt = 0
                InternalRepositoryPool.getInternalRepository().saveMedia(media)

            }

    /**
     * Writes the info as a media info record through insertMediaInfo. onInterrupted submits it and
     * waits for it to finish.
     */
    internal class InfoRemovalCallable(private val info: DownloadInfo) : Callable<Unit> {
        override fun call() {
            InternalRepositoryPool.getInternalRepository().insertMediaInfo(info)
        }

    }

    /**
     * When a task is registered, it is cancelled and its thread is interrupted if it has started.
     * Otherwise the stored download record is cleaned up directly on an executor.
     * A download asked for whose task is not registered yet is cancelled by onInfoReady.
     */
    fun deleteDownload(item: APXItem, mediaCategory: String) {
        val task = synchronized(downloadTasks) {
            findTask(item, mediaCategory).also { if (it == null) requested.remove(item.uuid to mediaCategory) }
        }
        if (task != null) {
            task.cancel()
            // under onFinished's lock: the thread is interrupted only while it runs this task
            synchronized(downloadTasks) { downloadTasks[task]?.interrupt() }
        } else {
            // Nothing happens when no media info is stored for the pair, so deleting something
            // never downloaded emits no state change.
            val condition = Callable {
                // a finished download keeps no record, so one is made up to delete its files
                (InternalRepositoryPool.getInternalRepository().getMediaInfo(
                    item.uuid, mediaCategory
                ) ?: DownloadInfo().apply { itemUuid = item.uuid; this.mediaCategory = mediaCategory }).let { info ->
                    deleteDownloadedFiles(info)
                    updateRepositories(info)
                    deleteInfoRecord(info)
                    InternalRepositoryPool.getInternalRepository().updateMediaInfo(info)
                    // If we need to remove the item
                    val itemEntity = InternalRepositoryPool.getInternalRepository()
                        .getItem(item.uuid)
                    if (itemEntity != null && itemEntity.catalogId == null &&
                        InternalRepositoryPool.getExternalRepository().hasNoRecords(
                            itemEntity.id
                        )
                    ) {
                        val file = File(
                            apxContext.setupParameter()!!.dataFolderPath, itemEntity.id
                        )
                        if (file.exists()) file.deleteRecursively()
                        InternalRepositoryPool.getInternalRepository().deleteItemEntity(
                            itemEntity
                        )
                    }
                    updateState(item.uuid, mediaCategory, APXItem.APXDownloadState.NotDownloaded)
                }
            }
            // The job is submitted without get(), so deleteDownload returns before cleanup
            // finishes. The NotDownloaded notification arrives later from the executor thread.
            apxContext.executors().submit(condition)
        }
    }

    fun pauseDownload(item: APXItem, mediaCategory: String) {
        // Does nothing when no task is registered. A task that is registered but not yet started
        // has a null thread, so it is only paused and not interrupted.
        synchronized(downloadTasks) { findTask(item, mediaCategory) }?.apply {
            synchronized(downloadTasks) { downloadTasks[this]?.interrupt() }
            pause()
        }
    }

    /**
     * The item reports its state through the callback, which drives dispatchState. As a result,
     * observing an item in NotDownloaded or Error state starts a download.
     */
    fun observeDownloadState(
        item: APXItem,
        mediaCategory: String,
        listener: APXDownloadListener,
        encryptionManager: EncryptionManager
    ) {
        synchronized(downloadTasks) { requested += item.uuid to mediaCategory }
        item.getDownloadState { state ->
            dispatchState(state, item, mediaCategory, listener, encryptionManager)
        }
    }

}
