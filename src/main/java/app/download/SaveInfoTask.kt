/*
 * Stores a download task's DownloadInfo through the internal repository of InternalRepositoryPool.
 * DownloadTask.setStage runs it on an executor and waits for it each time the public download
 * state changes.
 */
package app.download

import app.repository.InternalRepositoryPool
import logging.Logger
import java.util.concurrent.Callable

internal class SaveInfoTask(private val task: DownloadTask) : Callable<Unit> {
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
        instance!!.insertMediaInfo(task.info)
    }
}
