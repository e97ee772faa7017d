/*
 * Walks every catalog entry in the internal repository, sets a status on each one, and writes each
 * entry back through insertMediaInfo, all on the thread that runs this task.
 */
package com.tornemex.paxsdk

import logging.Logger
import app.repository.InternalRepositoryPool
import java.util.concurrent.Callable

object RepositoryInitTask : Callable<Unit> {
    override fun call() {
        // The check only logs and does not return, so the following !! throws if the internal
        // repository is null.
        if (InternalRepositoryPool.getInternalRepository() == null ||
            InternalRepositoryPool.getExternalRepository() == null
        ) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        val internalRepository = InternalRepositoryPool.getInternalRepository()!!
        // Every catalog entry gets status 5 and is stored again
        internalRepository.getCatalogs().forEach { downloadInfo ->
            downloadInfo.state = 5

            // The same pool check runs again for every catalog entry and, as above, only logs.
            if (InternalRepositoryPool.getInternalRepository() == null ||
                InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }
            // Each entry is saved through a fresh lookup of the internal repository instead of the
            // instance fetched before the loop.
            val repository = InternalRepositoryPool.getInternalRepository()!!
            repository.insertMediaInfo(downloadInfo)
        }
    }
}
