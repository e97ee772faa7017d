/*
 * Wraps a PaxDatabase and gives the SDK's internals reads and writes on catalogs, items, medias,
 * visuals, item groups, download infos, components, languages and analytics events. Each method
 * gets its DAO from the database on every call. Most methods pass straight through to one DAO. The
 * ones with logic filter medias by open mode, pick the visual nearest a requested index or order,
 * group multi-table writes into one transaction, and read or purge events inside a transaction.
 * Several methods catch exceptions and only log or discard them, so callers get an empty result or
 * no effect instead of an error.
 */
package app.repository

import com.tornemex.paxsdk.internal.repository.PaxDatabase
import com.tornemex.paxsdk.model.APXMedia
import com.tornemex.paxsdk.model.APXMediaCategory
import com.tornemex.paxsdk.model.APXMediaOpenMode
import entities.Catalog
import entities.CatalogItem
import entities.Component
import entities.DownloadInfo
import entities.ItemGroup
import entities.Language
import entities.Media
import entities.RelatedItemGroup
import entities.VisualItemMedia
import events.InteractEvent
import events.SessionEvent
import logging.Logger

/**
 * This Repository is only for internal use.
 * External use most be don using [ApxRepository]
 */
class InternalRepository(private val database: PaxDatabase) {

    fun getItems(): List<CatalogItem> {
        return database.itemDao().getItems()
    }

    /**
     * Several download infos may match an item and category; only the first row returned is used,
     * and null comes back when none matches.
     */
    fun getMediaInfo(itemId: String, mediaCategory: String): DownloadInfo? {
        return database.downloadInfoDao().getByItem(itemId, mediaCategory).firstOrNull()
    }

    fun getCatalogs(): List<DownloadInfo> {
        return database.downloadInfoDao().getAll()
    }

    /**
     * Retrieve complete item entity from id.
     * Returns NULL if no entity was found in the database.
     */
    fun getItem(itemId: String): CatalogItem? = database.itemDao().getItemsById(itemId).firstOrNull()

    /**
     * Reads one row through the DAO's single-row query, while getItem takes the first element of
     * the list query getItemsById.
     */
    fun getItemById(itemId: String): CatalogItem? {
        return database.itemDao().getItem(itemId)
    }

    fun getItemsByCatalog(catalogId: String): MutableList<CatalogItem> {
        return database.itemDao().getByCatalog(catalogId)
    }

    /**
     * Always returns a new list built here, so callers can change it without touching the list the
     * DAO returned.
     */
    fun getMedias(itemId: String, mediaCategory: String, openMode: APXMediaOpenMode): MutableList<Media> {
        val itemMedias = database.mediaDao().getItemMediasByCategory(itemId, mediaCategory)
        val filtersMedia: MutableList<Media> = ArrayList()

        // ALL skips the mime-type table and keeps every media. Any other mode keeps only the
        // medias whose mimeType is in APXMedia.OpenModeByMimeType for openMode.mode, and DOWNLOAD
        // also requires isDownloadable. For example, with DOWNLOAD and three medias of an accepted
        // type, one of them not downloadable, two are returned.
        if (openMode != APXMediaOpenMode.ALL) {
            val acceptedValues = APXMedia.OpenModeByMimeType[openMode.mode]

            // A mode with no entry in the table, or an empty one, yields an empty list rather than
            // every media.
            if (!acceptedValues.isNullOrEmpty()) {
                val mediaFiltered = itemMedias.filter { media ->
                    if (openMode == APXMediaOpenMode.DOWNLOAD) {
                        media.isDownloadable && acceptedValues.contains(media.mimeType)
                    } else {
                        acceptedValues.contains(media.mimeType)
                    }
                }

                filtersMedia.addAll(mediaFiltered)
            }
        } else {
            filtersMedia.addAll(itemMedias)
        }

        return filtersMedia
    }

    fun getMedia(mediaId: String): Media? {
        return database.mediaDao().getById(mediaId)
    }

    fun updateMediaInfo(info: DownloadInfo) {
        database.downloadInfoDao().update(info)
    }

    fun refreshMediaInfo(info: DownloadInfo) {
        val mediaInfos = database.downloadInfoDao().save(info)

        // The value save returns is written into the entity's id, so the caller's DownloadInfo
        // object carries that id afterwards.
        info.id = mediaInfos
    }

    /**
     * Keeps the visual with the best index: while the current one is below the requested index a higher one
     * replaces it, while it is above a lower one that is still at least the requested index replaces it.
     */
    fun findClosestVisual(itemId: String, category: String, index: Int): VisualItemMedia? =
        database.visualDao().getByItem(itemId, category)
            .fold(null) { closest: VisualItemMedia?, visual: VisualItemMedia ->
                if (closest == null
                    || closest.index < index && visual.index > closest.index
                    || closest.index > index && visual.index >= index && visual.index < closest.index
                ) visual
                else closest
            }

    /**
     * Same selection as [findClosestVisual], based on the order of the visuals.
     */
    fun findClosestVisualByOrder(itemId: String, category: String, index: Int): VisualItemMedia? =
        database.visualDao().getByItem(itemId, category)
            .fold(null) { closest: VisualItemMedia?, visual: VisualItemMedia ->
                if (closest == null
                    || closest.order < index && visual.order > closest.order
                    || closest.order > index && visual.order >= index && visual.order < closest.order
                ) visual
                else closest
            }

    /**
     * Any exception from the query is caught and ignored, so the result is an empty list, the same
     * as for an item with no groups.
     */
    fun getItemGroups(itemId: String, category: String): MutableList<ItemGroup> {
        val groups: MutableList<ItemGroup> = ArrayList(0)

        try {
            // The DAO takes the category first and the item id second, the reverse of this
            // method's parameter order.
            database.relatedItemGroupDao().getGroupsByItem(category, itemId).let {
                groups.addAll(it)
            }
        } catch (e: Exception) {
        }

        return groups
    }

    /**
     * Uses the same catch-and-return-empty handling as getItemGroups, with no category filter.
     */
    fun getRelatedItemGroups(itemId: String): MutableList<RelatedItemGroup> {
        val groups: MutableList<RelatedItemGroup> = ArrayList(0)

        try {
            database.relatedItemGroupDao().getByItem(itemId).let {
                groups.addAll(it)
            }
        } catch (e: Exception) {
        }

        return groups
    }

    fun hasItemInCategory(itemId: String, category: String = APXMediaCategory.MAIN.category): Boolean {
        // True when the count query finds at least one row; the category defaults to the MAIN
        // media category.
        return database.itemDao().countItemInCategory(itemId, category) > 0
    }

    /**
     * Saves a catalog in the local database, updating it when it already exists
     */
    fun saveCatalog(catalog: Catalog) {
        // Existence is checked first because update and insert are separate DAO calls. The check
        // and the write are two calls, not one transaction.
        val isInserted = database.catalogDao().exists(catalog.id)
        if (isInserted) {
            database.catalogDao().update(catalog)
            Logger.debug("InternalRepository", "Current catalog ${catalog.name} exist in DB: $isInserted, need to update it")
        } else {
            database.catalogDao().insert(catalog)
            Logger.debug("InternalRepository", "Current catalog ${catalog.name} doesn't exist in DB: $isInserted, need to insert it")
        }
    }

    /**
     * Saves a complete CatalogItem into the local database (item itself, medias, visuals and related groups)
     * There is a transaction on this method for the inserts
     */
    fun saveItemWithMedias(
        itemEntity: CatalogItem, itemMedias: List<Media>,
        visualsItemAndMedia: List<VisualItemMedia>, releatedItemGroups: List<RelatedItemGroup>
    ) {
        // Any exception, including one thrown inside the transaction, is logged and not rethrown,
        // so the caller gets no signal that the save failed.
        try {
            Logger.debug("InternalRepository", "Starting transaction to save all item data and relations")
            // The item row is written before the medias, visuals and related groups, and all four
            // writes go through one runInTransaction call.
            database.runInTransaction(Runnable {
                database.itemDao().insert(itemEntity)
                database.mediaDao().insertAll(itemMedias)
                database.visualDao().insertAll(visualsItemAndMedia)
                database.relatedItemGroupDao().insert(releatedItemGroups)
            })
        } catch (e: Exception) {
            Logger.error("InternalRepository", "Error saving a complete item to DB; Error : ${e.localizedMessage}")
        } finally {
            Logger.debug("InternalRepository", "Finishing transaction to save all item data and relations")
        }
    }

    /**
     * Saves a complete CatalogItem into the local database (item itself and groups)
     * There is a transaction on this method for the deletes, inserts and updates
     */
    fun saveItemWithGroups(
        itemEntity: CatalogItem, relatedItemGroupsToDelete: List<RelatedItemGroup>,
        relatedItemGroupsToAdd: List<RelatedItemGroup>
    ) {
        try {
            Logger.debug("InternalRepository", "Starting transaction to save all item data and relations")
            // Updates the item rather than inserting it, so the item row is expected to exist
            // already. Deletes run before inserts, so a group that appears in both lists is
            // inserted.
            database.runInTransaction(Runnable {
                database.itemDao().update(itemEntity)
                // An empty list skips both the DAO call and its log line.
                if (relatedItemGroupsToDelete.isNotEmpty()) {
                    database.relatedItemGroupDao().delete(relatedItemGroupsToDelete)
                    Logger.debug(
                        "InternalRepository",
                        "items groups to delete: ${relatedItemGroupsToDelete.size} for item: ${itemEntity.name}"
                    )
                }

                if (relatedItemGroupsToAdd.isNotEmpty()) {
                    database.relatedItemGroupDao().insert(relatedItemGroupsToAdd)
                    Logger.debug(
                        "InternalRepository",
                        "items groups to add: ${relatedItemGroupsToAdd.size} for item: ${itemEntity.name}"
                    )
                }
            })
        } catch (e: Exception) {
            Logger.error("InternalRepository", "Error saving a complete item to DB; Error : ${e.localizedMessage}")
        } finally {
            Logger.debug("InternalRepository", "Finishing transaction to save all item data and relations")
        }
    }

    /**
     * Saves a single media
     */
    fun saveMedia(media: Media) {
        database.mediaDao().save(media)
    }

    /**
     * Inserts the group when it is missing in the database, or updates it when it has changed
     */
    fun saveItemGroup(itemGroup: ItemGroup) {
        // Any exception in the lookup or the write is logged with only the group name and then
        // dropped.
        try {
            Logger.debug("InternalRepository", "Verifying the itemGroup: ${itemGroup.name}")
            val dbGroup = database.itemGroupDao().getById(itemGroup.id)

            // A missing row is inserted. An existing row is updated only when needsUpdate on the
            // stored copy, given the incoming group, returns true; otherwise nothing is written.
            if (dbGroup == null) {
                Logger.debug("InternalRepository", "Adding itemGroup: ${itemGroup.name}")
                database.itemGroupDao().insert(itemGroup)
            } else if (dbGroup.needsUpdate(itemGroup)) {
                Logger.debug("InternalRepository", "Updating itemGroup: ${itemGroup.name}")
                database.itemGroupDao().update(itemGroup)
            } else {
                Logger.debug("InternalRepository", "Nothing to do with itemGroup: ${itemGroup.name}")
            }
        } catch (e: Exception) {
            Logger.error("InternalRepository", "Error inserting or updating the itemGroup: ${itemGroup.name}")
        }
    }

    fun deleteItemEntity(item: CatalogItem) {
        // Deletes by entity, while deleteItem deletes by id alone.
        database.itemDao().delete(item)
    }

    fun updateItem(item: CatalogItem) {
        database.itemDao().update(item)
    }

    fun deleteItem(itemId: String) {
        database.itemDao().deleteById(itemId)
    }

    /**
     * Delete multiples items references in the list
     */
    fun deleteItems(itemEntities: List<CatalogItem>) {
        // Issues one delete per entity outside any transaction, so a failure part way through
        // leaves the earlier items deleted.
        itemEntities.forEach { itemEntity ->
            database.itemDao().delete(itemEntity)
        }
    }

    fun deleteInteractEvents(interactEvents: List<InteractEvent>) {
        // Deletes by the ids of the given events; runCatching discards any failure, so a failed
        // delete leaves no trace.
        runCatching {
            database.interactEventDao().deleteByIds(interactEvents.map { interactEvent ->
                interactEvent.id
            })
        }
    }

    /**
     * Add a language if not exist. if exists is ignored
     * @return The given language code
     */
    fun ensureLanguage(languageCode: String): String {
        // Inserts only when the lookup finds no row. The code is returned unchanged so a call can
        // be used inline wherever the code is needed.
        if (database.languageDao().getByCode(languageCode) == null) {
            database.languageDao().insert(Language(languageCode))
        }

        return languageCode
    }

    /* ### Download Process Management Methods */
    fun getAllItems(): MutableList<CatalogItem> {
        return database.itemDao().getAllItems()
    }

    fun getComponentsForMedia(mediaId: String): MutableList<Component> {
        return database.componentDao().getByMedia(mediaId)
    }

    fun insertComponent(component: Component) {
        database.componentDao().insert(component)
    }

    fun updateComponents(components: MutableList<Component>) {
        // Each component is saved on its own and its id is replaced by the value save returns, so
        // callers keep using the same objects.
        components.forEach { updatingComponent ->
            updatingComponent.id = database.componentDao().save(updatingComponent)
        }
    }

    fun deleteComponents(components: MutableList<Component>) {
        components.forEach { deletingComponent ->
            database.componentDao().delete(deletingComponent)
        }
    }

    fun deleteMediaInfo(info: DownloadInfo) {
        database.downloadInfoDao().delete(info)
    }

    fun insertMediaInfo(info: DownloadInfo) {
        database.downloadInfoDao().insert(info)
    }

    /**
     * Both lists are filled only after every query inside the transaction has run. When anything
     * fails, a warning is logged and two empty lists are returned.
     */
    fun loadEvents(): Pair<MutableList<SessionEvent>, MutableList<InteractEvent>> {
        val sessions = mutableListOf<SessionEvent>()
        val interacts = mutableListOf<InteractEvent>()

        try {
            database.runInTransaction(object : Runnable {
                override fun run() {
                    // The ids of downloaded sessions drive two queries: their interact events
                    // here, and the session rows themselves further down.
                    val sessionEventsDownloaded = database.sessionEventDao().getDownloadedIds()
                    val sessionEventsOpened = database.interactEventDao().getBySessions(sessionEventsDownloaded)
                    val interactEventsOldest = database.interactEventDao().getOldest()
                    // The set merges the events of those sessions with the oldest events, so an
                    // event returned by both queries is kept once, as far as InteractEvent
                    // equality recognises it.
                    val allInteractEvents = mutableSetOf<InteractEvent>().apply {
                        addAll(sessionEventsOpened)
                        addAll(interactEventsOldest)
                    }

                    // The merged events are marked as loaded by id within the same transaction
                    // that read them.
                    database.interactEventDao().markAsLoaded(allInteractEvents.map { interactEvent ->
                        interactEvent.id
                    })

                    val sessionEventsUsed = database.sessionEventDao().getByIds(sessionEventsDownloaded)

                    sessions.addAll(sessionEventsUsed)
                    interacts.addAll(allInteractEvents.toList())
                }
            })
        } catch (e: Exception) {
            Logger.warn("InternalRepository", "${e.localizedMessage ?: "Load events fail"}")
        }

        return Pair(sessions, interacts)
    }

    fun saveInteractEvents(interactEvents: List<InteractEvent>) {
        runCatching {
            // Marks the given events as saved by id; runCatching discards any failure.
            database.interactEventDao().markAsSaved(interactEvents.map { interactEvent ->
                interactEvent.id
            })
        }
    }

    fun insertSessionEvent(sessionEvent: SessionEvent) {
        database.sessionEventDao().insert(sessionEvent)
    }

    fun insertInteractEvent(interactEvent: InteractEvent) {
        database.interactEventDao().insert(interactEvent)
    }

    fun deleteEventsOlderThan(timestamp: Long) {
        runCatching {
            // Runs SaveRunnable in one transaction so the id lookup and the delete go together;
            // runCatching drops any failure.
            database.runInTransaction(SaveRunnable(database, timestamp))
        }
    }

    fun logItemGroupsCleanup() {
        // Deletes item groups with no catalog first and those with no items second, logging the
        // value each DAO call returns.
        val deletedItemGroupsByContentNull = database.itemGroupDao().deleteWithoutCatalog()
        Logger.debug("InternalRepository", "Items groups with catalog null deleted : $deletedItemGroupsByContentNull")
        val deletedItemGroupsWithoutItems = database.itemGroupDao().deleteWithoutItems()
        Logger.debug("InternalRepository", "Items groups with 0 items deleted : $deletedItemGroupsWithoutItems")
    }

    /**
     * Deletes the session events older than the given timestamp
     */
    private class SaveRunnable(private val database: PaxDatabase, private val timestamp: Long) : Runnable {

        override fun run() {
            // Reads the ids of session events older than timestamp and passes that same list to
            // deleteByIds; only session events are touched here.
            database.sessionEventDao().getIdsOlderThan(timestamp).also { expiredSessions ->
                database.sessionEventDao().deleteByIds(expiredSessions)
            }
        }
    }
}
