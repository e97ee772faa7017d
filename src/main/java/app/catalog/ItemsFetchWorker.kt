/*
 * Fetches the items of one catalog from its items link, adds fixed media filter parameters to the
 * request and wraps the returned array in an ItemsResult. Success and failure reach the listener
 * as in the other fetch workers, but this run logs no start message.
 */
package app.catalog

import app.network.RequestCallable
import auth.AuthToken
import catalog.CatalogRefreshTask.RefreshStep
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import java.net.URL
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * This class describes the items fetch task of the synchronization flow.
 */
class ItemsFetchWorker
/**
 * <p>Creates a new instance of [ItemsFetchWorker].</p>
 * @param itemsUrl      the items send point for the catalog
 * @param httpClient    the auth token used for the request
 * @param workerListener the listener for completion event
 */
(private val itemsUrl: URL,
 private val httpClient: AuthToken?,
 private val applicationId: String,
 private val apiVersion: Int,
 workerListener: NetworkWorker.WorkerListener) : NetworkWorker(workerListener) {
    /**
     * <p>Gives the result from this worker thread.</p>
     */
    var result: ItemsResult? = null
        private set

    override val taskKind: RefreshStep
        get() = RefreshStep.FETCH_ITEMS

    override fun run() {
        super.run()
        try {
            checkInterrupted()
            val httpRequest = RequestCallable.RequestBuilder(itemsUrl, "GET", applicationId, apiVersion)
                .setAuthToken(httpClient)
                .setUrlParams(itemFilters)
                .build()
            val httpResult = httpRequest.call()
            checkInterrupted()
            checkResponse(httpResult)
            // Unlike the catalog fetch, an empty array is not an error here; it yields an empty
            // item list.
            val itemsJson = httpResult.body as JSONArray
            result = ItemsResult(itemsJson)
            listener.onTaskStateChanged(this, taskKind, taskKind.code,
                Thread.currentThread())
        } catch (e: InterruptedException) {
            Logger.debug(TAG, "run interrupted")
        } catch (e: Exception) {
            Logger.debug(TAG, "run ended with exception: " + e)
            this.error = if (e is APXException) {
                APXError(e.message, e.errorKind, e)
            } else {
                APXError("Items fetch step failed.", APXErrorKind.INTERNAL_ERROR, e)
            }
            listener.onTaskStateChanged(this, taskKind, taskKind.errorCode,
                Thread.currentThread())
        } finally {
            Logger.debug(TAG, "run ended")
            Thread.interrupted()
        }
    }

    /**
     * <p>Contains the results of fetching the catalog's items on this step.</p>
     */
    class ItemsResult
    /**
     * Constructor
     * @param itemsJson the json result
     */
        (private val itemsJson: JSONArray) {
        /**
         * @return an array with the json of all items
         */
        val items: ArrayList<JSONObject>
            get() {
                // Builds a new list on every read by walking the whole array, so each access costs
                // a full pass. An element that is not a JSON object makes getJSONObject throw.
                val items = ArrayList<JSONObject>()
                for (i in 0 until itemsJson.length()) {
                    items.add(itemsJson.getJSONObject(i))
                }
                return items
            }
    }

    companion object {
        private val TAG = "FetchItemsWorker"
        /**
         * These are kept as a list of pairs rather than a map because all three share the key
         * "mf", and a map would keep only one of them.
         */
        private val itemFilters = listOf<Pair<String, String>>(
            Pair("mf", "documentMedia,pdf"),
            Pair("mf", "articlesMedia,zip"),
            Pair("mf", "imageMedia,image")
        )
    }

}
