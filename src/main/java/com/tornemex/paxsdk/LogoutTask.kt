/*
 * Clears local state for a logout by removing every MAIN category item through the download
 * manager, clearing the cover cache, and then logging out through the auth manager.
 */
package com.tornemex.paxsdk

import logging.Logger
import com.tornemex.paxsdk.model.APXMediaCategory
import app.repository.InternalRepositoryPool
import java.util.concurrent.Callable

object LogoutTask : Callable<Unit> {

    override fun call() {
        // Any exception is logged and swallowed, so call() returns normally and every step after
        // the failing one is skipped.
        try {
            // the downloads under way too, else they land on disk after the logout
            InternalRepositoryPool.getExternalRepository().let { repository ->
                repository.getDownloadedItems(APXMediaCategory.MAIN.category) +
                    repository.getDownloadingItems(APXMediaCategory.MAIN.category)
            }.forEach { item ->
                APXManager.instance.downloadManager.deleteDownload(item, APXMediaCategory.MAIN.category)
            }
            APXManager.instance.coverManager.clearCache()
            APXManager.instance.authManager.logout()
        } catch (e: Exception) {
            Logger.error("APXManager", "Error while login out user")
        }
    }
}
