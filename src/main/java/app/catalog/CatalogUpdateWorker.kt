/*
 * Applies a freshly fetched catalog to local storage and works out which items must be downloaded.
 * run() parses and saves the catalog metadata and deletes stored items that belong to no catalog and
 * have no records. It
 * then has collectItemsToFetch compare each fetched item with its stored copy by hash and by item
 * group uuids. Stored items of this catalog that the backend no longer lists are either removed
 * along with their files under dataFolder or detached from the catalog. The resulting UpdatePlan
 * holds the items to fetch, every valid uuid and the saved catalog, and is set before the success
 * callback.
 */
package app.catalog

import app.repository.InternalRepositoryPool
import catalog.CatalogRefreshTask.RefreshStep
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import java.io.File
import logging.Logger
import entities.Catalog
import org.json.JSONObject
import parser.CatalogParser

/**
 * This class describes the update catalog task of the synchronization flow.
 */
class CatalogUpdateWorker(private val catalogJson: JSONObject,
                          /**
                           * <p>Gets the list of items fetched from the server.</p>
                           * @return the list of items
                           */
                          private val items: List<JSONObject>,
                          private val dataFolder: File, listener: NetworkWorker.WorkerListener) : NetworkWorker(listener) {

    /**
     * <p>Gives the result from this worker thread.</p>
     * @return the result of the worker
     */
    var result: UpdatePlan? = null
        private set

    override val taskKind: RefreshStep
        get() = RefreshStep.UPDATE_CATALOG

    /**
     * <p>Collects the items associated e.g the uuids that need to be downloaded.</p>
     * @param allItemsUuid the list of all items referenced on the catalog's item summary request
     * @param result       the list where the items will be added
     */
    private fun collectItemsToFetch(allItemsUuid: ArrayList<String>, result: ArrayList<JSONObject>) {
        // Fills both output lists: every item that has a uuid goes into allItemsUuid, and only new
        // or changed items go into result.
        for (item in items) {
            // Items without a usable uuid are skipped entirely, so they are neither fetched nor
            // counted as part of the catalog.
            if (!item.has("uuid") || item.isNull("uuid")) {
                Logger.error("UpdateItemsWorker", "We have detect and internal server error. We have an item without uuid")
                continue
            }

            val uuid = item.getString("uuid")
            // Starts as true, so any comparison below that cannot prove the stored copy is current
            // leaves the item marked for download.
            var needsFetch = true

            allItemsUuid.add(uuid)
            if (InternalRepositoryPool.getInternalRepository() == null ||
                InternalRepositoryPool.getExternalRepository() == null) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }
            val existingItem = InternalRepositoryPool.getInternalRepository()!!.getItem(uuid)
            // An item with no stored copy is new and is always fetched.
            if (existingItem != null) {
                // This read is outside the inner try, so a missing hash throws out of this method
                // and fails the whole step.
                val backendHash = item.getString("hash")

                // The hashes are compared ignoring case; a different hash keeps needsFetch true.
                if (existingItem.hash.compareTo(backendHash,
                    true) == 0) {

                    //If the hashes are equals then we need to handle the item groups
                    if (item.has("groups")) {
                        // Any failure while comparing groups is only logged as a warning, which
                        // leaves needsFetch true, so the item is fetched again.
                        try {
                            //Get all the uuid that are on the databse
                            if (InternalRepositoryPool.getInternalRepository() == null ||
                                InternalRepositoryPool.getExternalRepository() == null) {
                                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
                            }
                            val dbItemGroupsUuidList = InternalRepositoryPool.getInternalRepository()!!.getRelatedItemGroups(existingItem.id)
                                .map { itemGroup -> itemGroup.itemGroupId }
                            //Get all the uuid that are on the backend
                            val backendItemGroupsUuid = item.getJSONArray("groups")

                            //If the backend has different values count then we download and update

                            if (backendItemGroupsUuid.length() == dbItemGroupsUuidList.size) {

                                // Reached only when the counts are equal, e.g. three stored groups
                                // and three on the backend; two against three keeps needsFetch
                                // true. This copies the backend uuids into a list so they can be
                                // compared with the stored ones.
                                val backendItemGroupUuidList = ArrayList<String>()

                                for (i in 0 until backendItemGroupsUuid.length()) {
                                    backendItemGroupUuidList.add(backendItemGroupsUuid.getString(i))
                                }
                                //If we have all the related item groups for the current item and the content of the related item groups is the same in both sides
                                if (!dbItemGroupsUuidList.isEmpty() || !backendItemGroupUuidList.isEmpty()) {
                                    //Both lists hold the same uuids when their intersection is as large as them
                                    if (dbItemGroupsUuidList.size == backendItemGroupUuidList.size) {
                                        val commonItemGroupUuids = dbItemGroupsUuidList
                                            .intersect(backendItemGroupUuidList)
                                        // intersect returns a set, so duplicates collapse.
                                        // Example: stored [a, b] and backend [b, a] intersect to
                                        // {a, b}, size 2, so there is no fetch. Stored [a, b] and
                                        // backend [a, c] give {a}, size 1, so the item is fetched.
                                        if (!commonItemGroupUuids.isEmpty() && (commonItemGroupUuids.size == backendItemGroupUuidList.size || commonItemGroupUuids.size == dbItemGroupsUuidList.size)) {
                                            needsFetch = false
                                        }
                                    }
                                } else {
                                    // Neither side has any groups, so the groups already agree.
                                    needsFetch = false
                                }
                            }
                        } catch (e: Exception) {
                            Logger.warn(TAG, e.localizedMessage
                                ?: "")
                        }

                    } else {
                        // A matching hash with no groups array on the backend item keeps the
                        // stored copy.
                        needsFetch = false
                    }
                }

                if (needsFetch) {
                    result.add(item)
                }
            } else {
                result.add(item)

            }
        }
    }

    override fun run() {
        super.run()
        Logger.debug("FetchItemGroupsWorker", "run start")
        try {
            checkInterrupted()

            // create or update catalog metadata on database
            Logger.debug(TAG, "parsing catalog metadata")
            // Parsing and saving come first so that catalog.id is available for the cleanup
            // query below.
            val catalog = CatalogParser.parse(catalogJson)
            Logger.debug(TAG, "save or updating catalog metadata")
            InternalRepositoryPool.getInternalRepository().saveCatalog(catalog)

            // clean old data
            Logger.debug(TAG, "cleaning old items")
            // Runs before collectItemsToFetch, so the stored-item lookups there see the repository
            // as it is after this deletion.
            InternalRepositoryPool.getInternalRepository().deleteItems(InternalRepositoryPool.getInternalRepository().getAllItems()
                .filter { item -> item.catalogId == null && InternalRepositoryPool.getExternalRepository()!!.hasNoRecords(item.id) })

            // compare hashes to verify if an item needs to be downloaded
            Logger.debug(TAG, "listing items to be fetched")
            val itemsToFetch = ArrayList<JSONObject>()
            val allItemsUuid = ArrayList<String>()
            collectItemsToFetch(allItemsUuid, itemsToFetch)

            // Checked after the comparison and before any files are deleted.
            checkInterrupted()

            // For all items on database check if a file needs to be removed
            val cleanItems = InternalRepositoryPool.getInternalRepository().getItemsByCatalog(catalog.id)
                .filter { item -> !allItemsUuid.contains(item.id) }

            for (item in cleanItems) {
                if (InternalRepositoryPool.getInternalRepository() == null ||
                    InternalRepositoryPool.getExternalRepository() == null) {
                    Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
                }
                // Removable items lose their local path under dataFolder and their database
                // entity. Other items stay on the device but are detached by clearing catalogUuid.
                if (InternalRepositoryPool.getExternalRepository()!!.hasNoRecords(item.id)) {

                    val localFile = File(dataFolder, item.id)

                    // deleteRecursively removes either a single file or a whole directory tree at
                    // that path.
                    if (localFile.exists()) {
                        localFile.deleteRecursively()
                    }

                    if (InternalRepositoryPool.getInternalRepository() == null ||
                        InternalRepositoryPool.getExternalRepository() == null) {
                        Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
                    }
                    InternalRepositoryPool.getInternalRepository()!!.deleteItemEntity(item)
                } else if (item.catalogId != null) {
                    // Items that are already detached are left alone; only items still linked to a
                    // catalog are updated.
                    item.catalogId = null
                    if (InternalRepositoryPool.getInternalRepository() == null ||
                        InternalRepositoryPool.getExternalRepository() == null) {
                        Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
                    }
                    InternalRepositoryPool.getInternalRepository()!!.updateItem(item)
                }
            }

            result = UpdatePlan(itemsToFetch, allItemsUuid, catalog)

            listener.onTaskStateChanged(this, taskKind, taskKind.code,
                Thread.currentThread())
        } catch (e: InterruptedException) {
            Logger.debug(TAG, "run interrupted")
        } catch (e: Exception) {
            Logger.debug(TAG, "run ended with exception: " + e)
            // Unlike the fetch workers, this reports every exception as INTERNAL_ERROR, including
            // an APXException.
            this.error = APXError("Update/Clean catalog step failed.", APXErrorKind.INTERNAL_ERROR, e)
            listener.onTaskStateChanged(this, taskKind, taskKind.errorCode,
                Thread.currentThread())
        } finally {
            Logger.debug(TAG, "run ended")
            // Clears the interrupt flag so a cancellation does not carry over on this thread.
            Thread.interrupted()
        }
    }

    /**
     * Built once, at the end of a successful run. itemUuids also includes unchanged items, so it
     * covers the whole catalog and not only the items that must be downloaded.
     */
    class UpdatePlan
    /**
     * <p>Constructs a new plan to update and clean data stored on the device.</p>
     * @constructor
     * @param itemsToFetch  the list of items that needs to be fetched
     * @param itemUuids     the list of all items of current catalog
     * @param catalog       the catalog that has been saved/replaced from this task execution
     */
    (
            /**
             * <p>Gets the list of items that needs to be fetched.</p>
             * @return the list of items that needs to be fetched
             */
            val itemsToFetch: List<JSONObject>,
            /**
             * <p>Gets an array with all items uuid of an catalog.</p>
             * @return the list of all items uuid
             */
            val itemUuids: List<String>,
            /**
             * <p>Gets the catalog that has been saved/replaced from this task execution.</p>
             * @return the catalog that has been saved/replaced from this task execution
             */
            val catalog: Catalog
    )

    companion object {
        private val TAG = "UpdateAndCleanCatalogWorker"
    }
}
