/*
 * Reads catalog items, medias, visuals, item groups, download states and download progress from
 * the local database DAOs and maps the entities to SDK models. The synchronous methods log
 * failures and return fallback values such as null, an empty list or NotDownloaded instead of
 * throwing. Most Async variants run the same work through apxExecutors.runInBackground and hand
 * the result to the callback through apxExecutors.mainThread(). Filtered item lists are built by
 * combining criteria objects into a query string, which itemDao().getItemsByQuery runs. Every
 * item, however it is fetched, passes through addItems, which loads that item's medias before
 * mapping.
 */
package com.tornemex.paxsdk.internal.repository

import com.tornemex.paxsdk.criteria.APXAndCriteria
import com.tornemex.paxsdk.criteria.APXCriteria
import com.tornemex.paxsdk.criteria.APXDownloadedCriteria
import com.tornemex.paxsdk.criteria.APXDownloadingCriteria
import com.tornemex.paxsdk.criteria.APXItemTypeCriteria
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItem.APXDownloadState
import com.tornemex.paxsdk.model.APXItemGroup
import com.tornemex.paxsdk.model.APXMedia
import com.tornemex.paxsdk.model.APXVisual
import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import entities.CatalogItem
import entities.VisualItemMedia
import executors.ApxExecutors
import logging.Logger
import mapper.PaxDatabaseMapper
import app.repository.ApxRepository

/**
 * Repository
 * getting all pax objects from the local database
 */
class ApxExtRepository(
    private val database: PaxDatabase,
    private val apxExecutors: ApxExecutors
) : ApxRepository {

    /**
     * Reuses addItems so the single item gets its medias attached. The result is null when the id
     * is unknown, when the entity maps to null or is skipped because mapping threw, or when the
     * DAO call throws.
     */
    override fun getItem(itemId: String): APXItem? {
        return try {
            val catalogItem = database.itemDao().getItem(itemId)
            val items = ArrayList<APXItem>()
            catalogItem?.let {
                addItems(listOf(catalogItem), items)
            }
            items.firstOrNull()
        } catch (e: Exception) {
            Logger.error(TAG, "Error getting item from BD. Error : ${e.localizedMessage}")
            null
        }
    }

    /**
     * The inner try covers the work done on the background thread. The outer try covers
     * runInBackground itself throwing, in which case a NullItemNotifier is posted so the caller
     * still receives null on the main thread.
     */
    override fun getItemAsync(itemId: String, callback: (item: APXItem?) -> Unit) {
        try {
            apxExecutors.runInBackground {
                try {
                    val item = getItem(itemId)
                    apxExecutors.mainThread().execute { callback(item) }
                } catch (e: Exception) {
                    Logger.error(TAG, "Error getting item from BD. Error : ${e.localizedMessage}")
                    apxExecutors.mainThread().execute { callback(null) }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error getting item from BD. Error : ${e.localizedMessage}")
            apxExecutors.mainThread().execute(NullItemNotifier(callback))
        }
    }

    /**
     * Stored download-state rows take priority. Only when none exist for the item and category is
     * the state derived from the media rows.
     */
    override fun getDownloadState(itemId: String, mediaCategory: String): APXDownloadState {
        try {
            val downloadStates = database.downloadInfoDao().getByItem(itemId, mediaCategory)
            if (downloadStates.isEmpty()) {
                val medias = database.mediaDao().getItemMedias(itemId)
                    .filter { it.mediaCategory.compareTo(mediaCategory, true) == 0 }
                // With no media in the category the result is NotDownloaded, never Downloaded.
                if (medias.isNotEmpty()) {
                    val mediasDownloaded = medias.count { it.downloadedAt > 0 }
                    // Every matching media needs a positive downloadedAt. With 3 medias and 2
                    // downloaded, the count is 2, which differs from 3, so the result is
                    // NotDownloaded.
                    if (mediasDownloaded == medias.size) {
                        return APXDownloadState.Downloaded
                    }
                }
                return APXDownloadState.NotDownloaded
            } else {
                // Only the first stored row is used, and its state string is converted through
                // APXDownloadState.Companion.valueOf. A conversion that throws falls to the catch
                // below and yields NotDownloaded.
                return APXDownloadState.Companion.valueOf(downloadStates.first().state)
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "Using the default value for state to solve exception")
            return APXDownloadState.NotDownloaded
        }
    }

    override fun getDownloadingItems(mediaCategory: String): List<APXItem> {
        val downloadingCriteria = APXDownloadingCriteria(mediaCategory)
        // The item-type criteria takes the extra true flag here, as it does in every list query of
        // this class that uses the name onlyNonAdvertisementCriteria.
        val onlyNonAdvertisementCriteria: APXCriteria = APXItemTypeCriteria(APXAdvertisementItem::class.java, true)
        // Both criteria are joined with APXAndCriteria, and createQuery(null) renders the combined
        // query string passed to queryItems.
        val combinedCriteria = APXAndCriteria(listOf(downloadingCriteria, onlyNonAdvertisementCriteria))
        return queryItems(combinedCriteria.createQuery(null))
    }

    override fun getDownloadedItems(mediaCategory: String): List<APXItem> {
        val alldownloadedCriteria = APXDownloadedCriteria(mediaCategory)
        val onlyNonAdvertisementCriteria: APXCriteria = APXItemTypeCriteria(APXAdvertisementItem::class.java, true)
        val combinedCriteria = APXAndCriteria(listOf(alldownloadedCriteria, onlyNonAdvertisementCriteria))
        return queryItems(combinedCriteria.createQuery(null))
    }

    /**
     * Rewrites the caller's query so that it carries the flagged item-type clause exactly once
     * before running it.
     */
    override fun queryItemsOfType(criteriaQuery: String): List<APXItem> {
        var query = criteriaQuery
        // Determine the criteria corresponding to the content of the item in the database
        // that will be compared to the query object type or a criteria that is created from the query
        val apxItemTypeCriteria = APXItemTypeCriteria(APXAdvertisementItem::class.java, true)
        val dbItemType = apxItemTypeCriteria.createQuery(null)
        // Plain type clause, swapped for the database one when the query contains it
        val internalApxItemTypeCriteria = APXItemTypeCriteria(APXAdvertisementItem::class.java)
        val internalQueryItemType = internalApxItemTypeCriteria.createQuery(null)
        // If the plain, unflagged type clause is present, its " and "-prefixed occurrence is
        // removed and the flagged clause is put in front. A plain clause at the very start of the
        // query is removed together with the " and " that follows it.
        if (query.contains(internalQueryItemType)) {
            val cleanQuery = query.replace(" and " + internalQueryItemType.trim(), "").trim()
                .removePrefix(internalQueryItemType.trim()).trim().removePrefix("and ").trim()
            query = if (cleanQuery.isEmpty()) dbItemType else "$dbItemType and $cleanQuery"
        } else if (!query.contains(dbItemType)) {
            query = "$dbItemType and ${query.trim()}"
        }

        return queryItems(query)
    }

    /**
     * Ensures the plain type clause is present, runs the query, then keeps only results that
     * actually map to APXAdvertisementItem.
     */
    fun queryAdvertisements(criteriaQuery: String): List<APXAdvertisementItem> {
        // Determine the criteria corresponding to the content of the item in the database
        // that will be compared to the query object type or a criteria that is created from the query
        val apxItemTypeCriteria = APXItemTypeCriteria(APXAdvertisementItem::class.java)
        val dbItemType = apxItemTypeCriteria.createQuery(null)

        val queryWithType = if (criteriaQuery.contains(dbItemType)) {
            criteriaQuery
        } else {
            "$dbItemType and ${criteriaQuery.trim()}"
        }
        // Items that mapped to any other model type are dropped here instead of failing the whole
        // call.
        return queryItems(queryWithType).mapNotNull {
            if (it is APXAdvertisementItem) it else null
        }
    }


    /* ************************************************

                  APXQuery Queries

     ************************************************ */
    private fun queryItems(criteriaQuery: String): List<APXItem> {
        // Shared by every criteria-based lookup. If the DAO call throws, the error is logged and
        // an empty list is returned. Per-item mapping failures are already absorbed inside
        // addItems.
        val result = ArrayList<APXItem>()
        try {
            val entities = database.itemDao().getItemsByQuery(criteriaQuery)
            addItems(entities, result)
        } catch (e: Exception) {
            Logger.error(TAG, "Error getting the list of items with criterias. Error: ${e.localizedMessage}")
        }
        return result
    }

    /**
     * Unlike most Async variants, this one and queryItemsAsync have no outer try around
     * runInBackground. Errors inside the query itself are already absorbed by queryItems.
     */
    override fun queryAdvertisementsAsync(criteriaQuery: String, callback: (List<APXAdvertisementItem>) -> Unit) {
        apxExecutors.runInBackground {
            val ads = queryAdvertisements(criteriaQuery)
            apxExecutors.mainThread().execute { callback(ads) }
        }
    }

    override fun queryItemsAsync(criteriaQuery: String, callback: (List<APXItem>) -> Unit) {
        apxExecutors.runInBackground {
            val items = queryItems(criteriaQuery)
            apxExecutors.mainThread().execute { callback(items) }
        }
    }

    override fun getDownloadingItemsAsync(mediaCategory: String, callback: (items: List<APXItem>) -> Unit) {
        try {
            // This builds the same combined criteria as getDownloadingItems, but it runs on the
            // background thread.
            apxExecutors.runInBackground {
                try {
                    val downloadingCriteria = APXDownloadingCriteria(mediaCategory)
                    val onlyNonAdvertisementCriteria: APXCriteria =
                        APXItemTypeCriteria(APXAdvertisementItem::class.java, true)
                    val combinedCriteria = APXAndCriteria(listOf(downloadingCriteria, onlyNonAdvertisementCriteria))
                    val itemList = queryItems(combinedCriteria.createQuery(null))
                    apxExecutors.mainThread().execute { callback(itemList) }
                } catch (e: Exception) {
                    Logger.error(TAG, "Error getting or sending the list of downloading items")
                    apxExecutors.mainThread().execute { callback(emptyList()) }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error executing the getDownloading items")
            // Posted only when runInBackground itself throws, so the callback still receives an
            // empty list on the main thread.
            apxExecutors.mainThread().execute(EmptyDownloadingItemsNotifier(callback))
        }
    }

    override fun getDownloadedItemsAsync(mediaCategory: String, callback: (items: List<APXItem>) -> Unit) {
        try {
            apxExecutors.runInBackground {
                try {
                    // This builds the same combined criteria as getDownloadedItems, and it also
                    // logs the result size at debug level.
                    val alldownloadedCriteria = APXDownloadedCriteria(mediaCategory)
                    val onlyNonAdvertisementCriteria: APXCriteria =
                        APXItemTypeCriteria(APXAdvertisementItem::class.java, true)
                    val combinedCriteria = APXAndCriteria(listOf(alldownloadedCriteria, onlyNonAdvertisementCriteria))
                    val itemList = queryItems(combinedCriteria.createQuery(null))
                    Logger.debug(TAG, "All downloaded items in db, size : ${itemList.size}")
                    apxExecutors.mainThread().execute { callback(itemList) }
                } catch (e: Exception) {
                    Logger.error(TAG, "Error getting or sending the list of downloaded items")
                    apxExecutors.mainThread().execute { callback(emptyList()) }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error executing the getAllDownloadedItems items")
            apxExecutors.mainThread().execute(EmptyDownloadedItemsNotifier(callback))
        }
    }

    /**
     * Despite the name, this loads every item of the catalog through getCatalogItems and applies
     * no download criteria.
     */
    override fun getCatalogDownloadingItemsAsync(
        catalogId: String,
        callback: (items: List<APXItem>) -> Unit
    ) {
        try {
            apxExecutors.runInBackground {
                val itemList = ArrayList<APXItem>()
                try {
                    val catalogItems = database.itemDao().getByCatalog(catalogId)
                    addItems(catalogItems, itemList)
                    apxExecutors.mainThread().execute { callback(itemList) }
                } catch (e: Exception) {
                    Logger.error(TAG, "Error getting or sending the list of downloading items")
                    // On failure, the list built so far is delivered. Because addItems catches its
                    // own errors, that list is empty when getCatalogItems threw.
                    apxExecutors.mainThread().execute { callback(itemList) }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error executing the getDownloading items")
            apxExecutors.mainThread().execute(EmptyCatalogItemsNotifier(callback))
        }
    }

    /**
     * A null language loads all of the item's visuals, and any other value loads only that
     * language.
     */
    override fun getVisuals(itemId: String, language: String?): List<APXVisual> {
        return try {
            val entities = ArrayList<VisualItemMedia>()
            entities.addAll(if (language == null) {
                database.visualDao().getItemVisuals(itemId)
            } else {
                database.visualDao().getItemVisualsByLanguage(itemId, language)
            })
            val visuals = ArrayList<APXVisual>(10)
            entities.forEach {
                // A mapper returning null makes !! throw, which the catch turns into an empty list
                // for the whole call rather than a partial one.
                visuals.add(PaxDatabaseMapper.toModel(it)!!)
            }
            visuals
        } catch (e: Exception) {
            Logger.error(TAG, "Error getting the list of visuals for item $itemId. Error: ${e.localizedMessage}")
            emptyList()
        }
    }

    /**
     * getVisuals never throws, so the callback always receives a list once the background task
     * runs.
     */
    override fun getVisualsAsync(itemId: String, language: String?, callback: (visuals: List<APXVisual>) -> Unit) {
        apxExecutors.runInBackground {
            val visuals = getVisuals(itemId, language)
            apxExecutors.mainThread().execute { callback(visuals) }
        }
    }

    override fun getItemVisualIdsAsync(itemId: String, callback: (List<String>) -> Unit) {
        apxExecutors.runInBackground {
            val visualIds = database.visualDao().getItemVisualIds(itemId)
            apxExecutors.mainThread().execute { callback(visualIds) }
        }
    }

    override fun getMediaVisualsAsync(
        mediaId: String,
        language: String?,
        callback: (visuals: List<APXVisual>) -> Unit
    ) {
        // This repeats the visual mapping of getVisuals but is keyed by media id. It has no catch,
        // so a throwing DAO call or mapper prevents the callback from running.
        apxExecutors.runInBackground {
            val entities = ArrayList<VisualItemMedia>()
            entities.addAll(if (language == null) {
                database.visualDao().getMediaVisuals(mediaId)
            } else {
                database.visualDao().getMediaVisualsByLanguage(mediaId, language)
            })
            val visuals = ArrayList<APXVisual>(10)
            entities.forEach {
                visuals.add(PaxDatabaseMapper.toModel(it)!!)
            }
            apxExecutors.mainThread().execute { callback(visuals) }
        }
    }

    override fun getMediaVisualIdsAsync(mediaId: String, callback: (List<String>) -> Unit) {
        apxExecutors.runInBackground {
            val visualIds = database.visualDao().getMediaVisualIds(mediaId)
            apxExecutors.mainThread().execute { callback(visualIds) }
        }
    }

    override fun getDownloadStateAsync(
        itemId: String,
        mediaCategory: String,
        callback: (APXDownloadState) -> Unit
    ) {
        apxExecutors.runInBackground {
            val state = getDownloadState(itemId, mediaCategory)
            apxExecutors.mainThread().execute { callback(state) }
        }
    }

    /**
     * Progress is a fraction from 0 to 1, computed from byte counts summed over every file of
     * every media in the category.
     */
    override fun getDownloadProgressAsync(itemId: String, mediaCategory: String, callback: (Float) -> Unit) {
        apxExecutors.runInBackground {
            val medias = database.mediaDao().getItemMediasByCategory(itemId, mediaCategory)
            var progress = 0.0f
            // An item with no medias in the category reports 0 progress.
            if (medias.isEmpty()) {
                Logger.debug(TAG, "No medias where found to the provided item")
            } else {
                var totalItemFileByteCount = 0L
                var totalDownloadedFileByteCount = 0L
                // This issues one mediaFileDao query per media. The totals are summed as Long, so
                // large files do not overflow an Int.
                medias.forEach {
                    val mediaFiles = database.componentDao().getByMedia(it.id)
                    mediaFiles.forEach { mediaFile ->
                        totalItemFileByteCount += mediaFile.size
                        totalDownloadedFileByteCount += mediaFile.downloadedSize
                    }
                }
                // The guard avoids dividing by zero when all files report 0 total bytes. Example:
                // files of 100 and 300 bytes with 100 and 50 downloaded give 150 / 400 = 0.375.
                if (totalItemFileByteCount > 0) {
                    progress = totalDownloadedFileByteCount.toFloat() / totalItemFileByteCount
                }
            }
            apxExecutors.mainThread().execute { callback(progress) }
        }
    }

    /**
     * Returns true only when the item has neither download-state rows nor media rows. State rows
     * are checked first, so the media query is skipped when they exist.
     */
    override fun hasNoRecords(itemId: String): Boolean {
        if (database.downloadInfoDao().getByItemId(itemId).isNotEmpty()) {
            return false
        }
        return database.mediaDao().getItemMedias(itemId).isEmpty()
    }


    /* ************************************************

                  Groups Queries

     ************************************************ */
    override fun getItemGroups(itemId: String, groupId: String?): List<APXItemGroup> {
        // Errors are logged and the groups mapped before the failure are still returned.
        val groups = ArrayList<APXItemGroup>()
        try {
            // A null groupId returns all of the item's groups, and otherwise only the groups under
            // that groupId. Note the argument order of getItemGroupsByGroup: groupId first, then
            // itemId.
            val entities = if (groupId == null) {
                database.itemGroupDao().getItemGroups(itemId)
            } else {
                database.itemGroupDao().getItemGroupsByGroup(groupId, itemId)
            }
            entities.forEach {
                // Entities that map to null are skipped silently, unlike visuals, where a null
                // fails the whole list.
                PaxDatabaseMapper.toModel(it)?.let { group -> groups.add(group) }
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "Error getting the list of item groups for item $itemId. Error: ${e.localizedMessage}"
            )
        }
        return groups
    }

    override fun getItemGroupsAsync(itemId: String, groupId: String?, callback: (groups: List<APXItemGroup>) -> Unit) {
        try {
            apxExecutors.runInBackground {
                val groups = getItemGroups(itemId, groupId)
                apxExecutors.mainThread().execute { callback(groups) }
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "Error getting the list of item groups for item $itemId. Error: ${e.localizedMessage}"
            )
            // Reached only if scheduling the background task throws. The callback then gets an
            // empty list.
            apxExecutors.mainThread().execute(EmptyItemGroupsNotifier(callback))
        }
    }

    override fun getCatalogItemGroups(catalogId: String, groupId: String?): ArrayList<APXItemGroup> {
        val groups = ArrayList<APXItemGroup>()
        try {
            // groupId is forwarded unchanged, including null, so the DAO decides how a missing
            // group filter behaves.
            database.itemGroupDao().getCatalogGroups(catalogId, groupId).forEach {
                PaxDatabaseMapper.toModel(it)?.let { group -> groups.add(group) }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error getting the list of items groups. Error: ${e.localizedMessage}")
        }
        return groups
    }

    override fun getCatalogItemGroupsAsync(
        catalogId: String,
        groupId: String?,
        callback: (groups: List<APXItemGroup>) -> Unit
    ) {
        // getCatalogItemGroups catches its own errors, so this always posts a list once the task
        // runs.
        apxExecutors.runInBackground {
            val groups = getCatalogItemGroups(catalogId, groupId)
            apxExecutors.mainThread().execute { callback(groups) }
        }
    }

    /* ************************************************

                      Private

     ************************************************ */
    private fun addItems(
        itemList: List<CatalogItem>,
        result: ArrayList<APXItem>
    ) {
        // Each entity is converted on its own: one that throws is logged and skipped, and the rest
        // are still added. An entity whose toModel returns null is dropped without a log.
        itemList.forEach {
            try {
                // Medias are loaded before mapping because toModel needs them to build the item.
                val item = it.toModel(loadMedias(it.id))
                if (item != null) {
                    result.add(item)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "error getting item ${it.name}")
            }
        }
    }

    /**
     * Any failure, including a null from the mapper that trips !!, yields an empty media list. The
     * item is then still mapped, only without medias.
     */
    private fun loadMedias(itemId: String) = try {
        val entities = database.mediaDao().getItemMedias(itemId)
        val result = ArrayList<APXMedia>(10)
        entities.forEach {
            result.add(PaxDatabaseMapper.toModel(it)!!)
        }
        result
    } catch (e: Exception) {
        emptyList<APXMedia>()
    }

    companion object {
        /**
         * The log tag differs in capitalisation from the class name.
         */
        private const val TAG = "APXExtRepository"
    }
}
