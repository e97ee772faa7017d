/*
 * Runs a catalog refresh as a chain of network workers, one per RefreshStep. Each worker reports
 * back through onTaskStateChanged, and handleWorkerResult stores that worker's result and builds
 * the worker for the next step. Results are kept in fields because later steps need them; for
 * example, the catalog result supplies both the item-groups URL and the items URL. start creates
 * only the first worker, and onError or onSuccess ends the chain. State changes are handled while
 * holding the task's monitor, so the result fields are written one step at a time.
 */
package catalog

import logging.Logger
import app.catalog.CatalogFetchWorker
import app.catalog.CatalogUpdateWorker
import app.catalog.ItemGroupsFetchWorker
import app.catalog.ItemsFetchWorker
import app.catalog.NetworkWorker
import app.catalog.UpdateItemGroupsWorker
import app.catalog.UpdateItemsWorker
import core.ApxContext
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import java.net.URL
import java.util.HashMap

open class CatalogRefreshTask(
    private val requestedCatalogId: String?,
    private val apxContext: ApxContext,
    private val listener: CatalogRefreshTask.RefreshListener
) : NetworkWorker.WorkerListener {

    /**
     * Follows java.net.URL rules: a relative path with no leading slash replaces the last segment
     * of the base path, so whether the base URL ends with a slash changes the result.
     */
    private val catalogsUrl = URL(apxContext.baseUrl(), "content/catalogs/")
    /**
     * Written and cleared only while holding the task's monitor.
     */
    private val threadsByStep: HashMap<RefreshStep, List<Thread>> = HashMap()

    private var catalogResult: CatalogFetchWorker.CatalogResult? = null
    private var itemGroupsResult: ItemGroupsFetchWorker.ItemGroupsResult? = null
    private var itemsResult: ItemsFetchWorker.ItemsResult? = null
    private var updateResult: CatalogUpdateWorker.UpdatePlan? = null
    private var catalogId: String? = null

    /**
     * Both getters assert that setup parameters exist and throw a NullPointerException when they
     * are absent.
     */
    private fun getApplicationId(): String = apxContext.setupParameter()!!.applicationId

    private fun getRequestTimeout(): Int = apxContext.setupParameter()!!.requestTimeout

    /**
     * Codes run from 1 to 6 in execution order, and errorCode negates them; for example,
     * FETCH_ITEMS (3) gives -3, so every error code is negative.
     */
    enum class RefreshStep(val code: Int) {
        FETCH_CATALOG(1),
        FETCH_ITEM_GROUPS(2),
        FETCH_ITEMS(3),
        UPDATE_CATALOG(4),
        UPDATE_ITEM_GROUPS(5),
        UPDATE_ITEMS(6);

        val errorCode: Int
            get() = -code
    }

    interface RefreshListener {
        fun onWorkerAdded(worker: NetworkWorker)

        fun onWorkerRemoved(worker: NetworkWorker)

        fun onError(error: APXError)

        fun onSuccess(catalogId: String)
    }

    /**
     * Called only after a successful state change. Each fetch step checks its result first; if the
     * result is null, it reports the worker's error or an INTERNAL_ERROR fallback and stops the
     * chain.
     */
    private fun handleWorkerResult(step: RefreshStep, worker: NetworkWorker) {
        when (step) {
            RefreshStep.FETCH_CATALOG -> {
                val catalogWorker = worker as CatalogFetchWorker
                catalogResult = catalogWorker.result

                if (catalogResult == null) {
                    listener.onError(
                        catalogWorker.error
                            ?: APXError("FetchCatalogWorker, but no error message was found", APXErrorKind.INTERNAL_ERROR)
                    )
                    return
                }

                // The assertion holds because the null case returned above.
                val newWorker = ItemGroupsFetchWorker(catalogResult!!.itemGroupsUrl,
                        apxContext.getAuthToken(), getApplicationId(), getRequestTimeout(), this)

                listener.onWorkerAdded(newWorker)
            }
            RefreshStep.FETCH_ITEM_GROUPS -> {
                val itemGroupsWorker = worker as ItemGroupsFetchWorker
                itemGroupsResult = itemGroupsWorker.result

                if (itemGroupsResult == null) {
                    listener.onError(
                        itemGroupsWorker.error
                            ?: APXError("FetchItemGroupsWorker, but no error message was found", APXErrorKind.INTERNAL_ERROR)
                    )
                    return
                }

                // Relies on catalogResult from FETCH_CATALOG still being set; it is cleared only
                // at the end of UPDATE_CATALOG.
                val newWorker = ItemsFetchWorker(catalogResult!!.itemsUrl,
                    apxContext.getAuthToken(), getApplicationId(), getRequestTimeout(), this)

                listener.onWorkerAdded(newWorker)
            }
            RefreshStep.FETCH_ITEMS -> {
                val itemsWorker = worker as ItemsFetchWorker
                itemsResult = itemsWorker.result

                if (itemsResult == null) {
                    listener.onError(
                        itemsWorker.error
                            ?: APXError("FetchItemsWorker, but no error message was found", APXErrorKind.INTERNAL_ERROR)
                    )
                    return
                }

                // Combines the catalog JSON and the fetched items with the data folder path from
                // the setup parameters.
                val newWorker = CatalogUpdateWorker(catalogResult!!.catalogJson,
                    itemsResult!!.items, apxContext.setupParameter()!!.dataFolderPath, this)

                listener.onWorkerAdded(newWorker)
            }
            RefreshStep.UPDATE_CATALOG -> {
                // Assumes a successful update worker always carries a result; updateResult!!
                // throws otherwise.
                updateResult = (worker as CatalogUpdateWorker).result
                catalogId = updateResult!!.catalog.id

                // An empty itemsToFetch list means nothing changed, so the chain ends here with
                // the updated catalog's id and no further workers.
                if (updateResult!!.itemsToFetch.isEmpty()) {
                    Logger.info(TAG, "Catalog hasn't changed, ending catalog refresh")
                    listener.onSuccess(catalogId!!)
                } else {
                    val newWorker = UpdateItemGroupsWorker(
                        itemGroupsResult!!.itemGroupsJson,
                        updateResult!!.catalog,
                        this
                    )

                    listener.onWorkerAdded(newWorker)
                }

                // The fetch results are dropped on both branches. The itemGroupsJson needed by
                // UPDATE_ITEM_GROUPS was already passed to its worker above, and later steps read
                // only updateResult and catalogId.
                catalogResult = null
                itemGroupsResult = null
                itemsResult = null
            }
            RefreshStep.UPDATE_ITEM_GROUPS -> {
                // Uses only updateResult, which is not cleared at the end of UPDATE_CATALOG.
                val newWorker = UpdateItemsWorker(
                    updateResult!!.catalog,
                    updateResult!!.itemUuids,
                    updateResult!!.itemsToFetch,
                    this
                )

                listener.onWorkerAdded(newWorker)
            }
            RefreshStep.UPDATE_ITEMS -> {
                // catalogId outlives updateResult, so it can still be passed to onSuccess after
                // the plan is released.
                updateResult = null
                listener.onSuccess(catalogId!!)
            }
            else ->
                return
        }
    }

    /**
     * Records the finishing thread as a one-element list and replaces any earlier entry for the
     * same step.
     */
    override fun onTaskCompleted(step: RefreshStep, thread: Thread) {
        synchronized(this) {
            threadsByStep[step] = listOf(thread)
        }
    }

    /**
     * Removes the step's entry before dispatching, so after a state change no thread is recorded
     * for that step. A negative code such as -3 reports the worker's error; zero or any positive
     * code runs handleWorkerResult while still holding the monitor.
     */
    override fun onTaskStateChanged(worker: NetworkWorker, step: RefreshStep, code: Int, thread: Thread) {
        synchronized(this) {

            threadsByStep.remove(step)

            if (code < 0) {
                //failure
                listener.onError(
                    worker.error
                        ?: APXError("Catalog refresh failed, but no error message was found.", APXErrorKind.INTERNAL_ERROR)
                )
            } else {
                //success
                handleWorkerResult(step, worker)
            }
        }
    }

    /**
     * Creates only the FETCH_CATALOG worker, and every later worker comes from callbacks;
     * requestedCatalogId may be null.
     */
    open fun start() {
        Logger.info(TAG, "Starting catalog refresh")

        val newWorker = CatalogFetchWorker(requestedCatalogId, catalogsUrl, apxContext.getAuthToken(),
            apxContext.getDefaultUuid(), getApplicationId(), getRequestTimeout(), this)

        listener.onWorkerAdded(newWorker)
    }

    companion object {
        private const val TAG = "CatalogRefreshTask"
    }

}
