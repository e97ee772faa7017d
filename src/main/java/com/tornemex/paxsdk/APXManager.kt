/*
 * The SDK's entry point, written from its callers (the Flutter plugin, the model classes and the
 * callback bridges): setup, login and logout, catalog refresh, item, group and download-state
 * look-ups through the repository pool, downloads and their deletion, covers, and the item
 * listeners, and opening a downloaded item in the press reader (com/tornemex/adr), which the setup
 * sets up too. Results reach the host on the main thread.
 */
package com.tornemex.paxsdk

import android.app.Activity
import android.graphics.Bitmap
import app.download.DownloadManager
import app.reader.ReadersManager
import app.events.EventsManager
import app.repository.InternalRepositoryPool
import auth.AuthenticationManager
import catalog.CatalogManager
import com.tornemex.adr.ADRListener
import com.tornemex.adr.ADRManager
import com.tornemex.paxsdk.criteria.APXCriteria
import com.tornemex.paxsdk.criteria.APXItemTypeCriteria
import com.tornemex.paxsdk.internal.managers.cover.CoverManager
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItemGroup
import com.tornemex.paxsdk.model.APXMediaCategory
import com.tornemex.paxsdk.model.APXReaderType
import com.tornemex.paxsdk.model.APXVisual
import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import core.ApxContext
import encryption.EncryptionManager
import listeners.ItemListenerManager
import logging.Logger

class APXManager private constructor() {
    val apxContext = ApxContext()
    val eventsManager = EventsManager(apxContext)
    val authManager = AuthenticationManager(apxContext).also { it.session = eventsManager }
    val catalogManager = CatalogManager(apxContext)
    val itemListenerManager = ItemListenerManager(apxContext.executors().callbackExecutor())
    internal val downloadManager = DownloadManager(apxContext, itemListenerManager)
    val coverManager = CoverManager(apxContext)
    internal val readersManager = ReadersManager(apxContext, itemListenerManager, eventsManager)

    companion object {
        private const val TAG = "APXManager"

        @JvmStatic
        val instance = APXManager()

        private val repository get() = InternalRepositoryPool.getExternalRepository()

        fun hasReader(readerType: APXReaderType): Boolean = ReadersManager().isReaderAvailable(readerType)

        /**
         * Checks the parameter, opens the local store and keeps the parameter; throws an
         * APXException when either fails.
         */
        fun setupAPXManager(parameter: APXSetupParameter) {
            if (!parameter.isValid()) {
                throw APXException("An application id and at least one server are needed.", APXErrorKind.SETUP_ERROR)
            }
            Logger.isVerbose = parameter.isVerbose
            Logger.debug(TAG, parameter.toString())
            if (!InternalRepositoryPool.initialize(parameter.application.applicationContext, instance.apxContext.executors())) {
                throw APXException("The local database could not be opened.", APXErrorKind.DATABASE_ERROR)
            }
            instance.apxContext.setup(parameter)
            parameter.adrSetupParameter?.let { ADRManager.Singleton.get().setupAPR(it) }
            instance.eventsManager.init(InternalRepositoryPool.getInternalRepository(), mapOf("AdaptiveSDK" to APXSetupParameter.sdkVersion))
            instance.apxContext.executors().submit(RepositoryInitTask)
        }

        fun login(token: String, success: () -> Unit, failure: (APXError) -> Unit) =
            instance.authManager.loginWithToken(token, success, failure)

        /** Removes the downloads and cached covers, then ends the session. */
        fun logout() {
            instance.apxContext.executors().submit(LogoutTask)
        }

        fun isLoggedIn(): Boolean = instance.authManager.isAuthenticated()

        fun refreshCatalog(onSuccess: () -> Unit, onFailure: (APXError) -> Unit) =
            instance.catalogManager.refreshCatalog(instance.apxContext.getCatalogId(), onSuccess, onFailure)

        fun itemById(itemId: String, callback: (APXItem?) -> Unit) = repository.getItemAsync(itemId, callback)

        /** Every item of the store but advertisements. */
        fun allItems(callback: (List<APXItem>) -> Unit) =
            repository.queryItemsAsync(APXItemTypeCriteria(APXAdvertisementItem::class.java, true).createQuery(null), callback)

        fun allItemGroups(callback: (List<APXItemGroup>) -> Unit) =
            repository.getCatalogItemGroupsAsync(instance.apxContext.getCatalogId() ?: "", null, callback)

        fun itemGroupsForCategorySync(category: String): List<APXItemGroup> =
            repository.getCatalogItemGroups(instance.apxContext.getCatalogId() ?: "", category)

        fun itemsWithCriteria(criteria: APXCriteria): List<APXItem> = repository.queryItemsOfType(criteria.createQuery(null))

        fun allDownloadedItemsForMainCategory(callback: (List<APXItem>) -> Unit) =
            repository.getDownloadedItemsAsync(APXMediaCategory.MAIN.category, callback)

        fun getDownloadState(item: APXItem, mediaCategory: String, callback: (APXItem.APXDownloadState) -> Unit) =
            repository.getDownloadStateAsync(item.uuid, mediaCategory, callback)

        fun getDownloadStateSync(item: APXItem, mediaCategory: String): APXItem.APXDownloadState =
            repository.getDownloadState(item.uuid, mediaCategory)

        fun getDownloadProgress(item: APXItem, mediaCategory: String, callback: (Float) -> Unit) =
            repository.getDownloadProgressAsync(item.uuid, mediaCategory, callback)

        fun addItemListener(item: APXItem, mediaCategory: String, listener: APXItemListener) =
            instance.itemListenerManager.addListener(item.uuid, mediaCategory, listener)

        fun removeItemListener(item: APXItem, mediaCategory: String, listener: APXItemListener) =
            instance.itemListenerManager.removeListener(item.uuid, mediaCategory, listener)

        /** Downloads the item's main medias (or resumes, or joins the download under way). */
        fun download(item: APXItem, listener: APXDownloadListener) = instance.downloadManager.observeDownloadState(
            item, APXMediaCategory.MAIN.category, listener, EncryptionManager(instance.apxContext.setupParameter()!!.encryptionKey)
        )

        /** Stops the item's download under way (its partial files are removed). */
        fun cancelDownload(item: APXItem) = instance.downloadManager.deleteDownload(item, APXMediaCategory.MAIN.category)

        /** Removes the item's downloaded files; the callback runs once the item reads NotDownloaded. */
        fun deleteItem(item: APXItem, callback: (Boolean) -> Unit) {
            val category = APXMediaCategory.MAIN.category
            instance.itemListenerManager.addListener(item.uuid, category, object : APXItemListener {
                override fun onIsReadDidChange(itemId: String, newState: Boolean) {}
                override fun onProgressDidChange(itemId: String, kind: String, progress: Float) {}
                override fun onStateDidChange(itemId: String, kind: String, state: APXItem.APXDownloadState) {
                    if (state == APXItem.APXDownloadState.NotDownloaded) {
                        instance.itemListenerManager.removeListener(item.uuid, category, this)
                        callback(true)
                    }
                }
            })
            instance.downloadManager.deleteDownload(item, category)
        }

        /** The item's cover, as a Bitmap, on the main thread. */
        fun fetchCoverForItem(
            itemId: String,
            onStart: (APXVisual?) -> Unit,
            onSuccess: (Bitmap, APXVisual?) -> Unit,
            onFailure: (APXError, APXVisual?) -> Unit
        ) = instance.coverManager.fetchCover(itemId, CoverWidthDownloadListener(onStart, onSuccess, onFailure))

        /** Opens the downloaded item in the press reader over the source activity; the listener hears how it went. */
        fun openWithPressReader(apxOpenInfo: APXItem.OpenInfo, listener: ADRListener?, source: Activity) =
            instance.apxContext.executors().runInBackground(ItemOpenRunnable(apxOpenInfo, instance.readersManager, source, listener))
    }
}
