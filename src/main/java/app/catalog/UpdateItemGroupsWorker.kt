/*
 * Catalog refresh step UPDATE_ITEM_GROUPS: stores the catalog's item groups fetched in
 * FETCH_ITEM_GROUPS, adding new ones and updating changed ones.
 */
package app.catalog

import app.repository.InternalRepositoryPool
import catalog.CatalogRefreshTask.RefreshStep
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import entities.Catalog
import logging.Logger
import org.json.JSONArray
import parser.CatalogParser

/**
 * Parses each element of itemGroupsJson into a group tied to catalog.id and saves it. It then
 * tells the listener taskKind with the step's code on success, or with its errorCode on failure.
 */
class UpdateItemGroupsWorker(
    private val itemGroupsJson: JSONArray,
    private val catalog: Catalog,
    listener: NetworkWorker.WorkerListener
) : NetworkWorker(listener) {

    override val taskKind: RefreshStep
        get() = RefreshStep.UPDATE_ITEM_GROUPS

    override fun run() {
        super.run()
        try {
            // This is the step's only interruption check, made before any group is saved. Once
            // saving starts, the loop runs to the end.
            checkInterrupted()
            val repository = InternalRepositoryPool.getInternalRepository()
            // An empty array saves nothing and still reports success. If an element is not a JSON
            // object, getJSONObject throws and the step takes the error path, with the groups of
            // earlier iterations already saved.
            for (i in 0 until itemGroupsJson.length()) {
                repository.saveItemGroup(CatalogParser.parseItemGroup(itemGroupsJson.getJSONObject(i), catalog.id))
            }
            listener.onTaskStateChanged(this, taskKind, taskKind.code, Thread.currentThread())
        } catch (e: InterruptedException) {
            Logger.debug(TAG, "run interrupted")
        } catch (e: Exception) {
            // The error is stored before the listener hears errorCode, so the listener can read
            // the cause.
            this.error = APXError("ItemGroups update step failed.", APXErrorKind.INTERNAL_ERROR, e)
            listener.onTaskStateChanged(this, taskKind, taskKind.errorCode, Thread.currentThread())
        } finally {
            // Clears the thread's interrupt flag on every path, so an interrupt aimed at this step
            // does not stop the next work run on the same thread.
            Thread.interrupted()
        }
    }

    companion object {
        private const val TAG = "UpdateItemGroupsWorker"
    }
}
