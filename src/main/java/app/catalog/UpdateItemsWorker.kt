/*
 * Catalog refresh step UPDATE_ITEMS: stores each new or changed item of the catalog (as
 * UPDATE_CATALOG listed them) with its medias, visuals and groups, keeping the catalog's order.
 */
package app.catalog

import app.repository.InternalRepositoryPool
import catalog.CatalogRefreshTask.RefreshStep
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import entities.Catalog
import logging.Logger
import org.json.JSONObject
import parser.CatalogParser

/**
 * itemUuids is the catalog's whole item order, while itemsToFetch holds only the JSON of the items
 * to store. Each of those must carry a "uuid" key.
 */
class UpdateItemsWorker(
    private val catalog: Catalog,
    private val itemUuids: List<String>,
    private val itemsToFetch: List<JSONObject>,
    listener: NetworkWorker.WorkerListener
) : NetworkWorker(listener) {

    override val taskKind: RefreshStep
        get() = RefreshStep.UPDATE_ITEMS

    override fun run() {
        super.run()
        try {
            val repository = InternalRepositoryPool.getInternalRepository()
            for (json in itemsToFetch) {
                // Checked before each item, so a cancel stops between saves. Items already saved
                // stay saved, and the listener is not called.
                checkInterrupted()
                // The item's position is the index of its uuid in itemUuids. With [a, b, c] and
                // uuid "c", that is 2; a uuid absent from the list gives -1. A missing "uuid" key
                // makes getString throw, and the step fails.
                val parsed = CatalogParser.parseItem(json, catalog.id, itemUuids.indexOf(json.getString("uuid")))
                // The item, its medias, its visuals and its groups go to the repository in one
                // call.
                repository.saveItemWithMedias(parsed.item, parsed.medias, parsed.visuals, parsed.groups)
            }
            listener.onTaskStateChanged(this, taskKind, taskKind.code, Thread.currentThread())
        } catch (e: InterruptedException) {
            Logger.debug(TAG, "run interrupted")
        } catch (e: Exception) {
            // Stored before the listener hears errorCode, so the cause is readable from this
            // worker.
            this.error = APXError("Items update step failed.", APXErrorKind.INTERNAL_ERROR, e)
            listener.onTaskStateChanged(this, taskKind, taskKind.errorCode, Thread.currentThread())
        } finally {
            // Clears any pending interrupt on every path before the thread takes other work.
            Thread.interrupted()
        }
    }

    companion object {
        private const val TAG = "UpdateItemsWorker"
    }
}
