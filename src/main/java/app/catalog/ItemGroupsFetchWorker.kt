/*
 * Fetches a catalog's item groups from the groups link produced by the catalog fetch step and
 * keeps the raw array as an ItemGroupsResult. It follows the same sequence as the other fetch
 * workers: request, interrupt check, response check, then a report to the listener.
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

class ItemGroupsFetchWorker(private val itemGroupsUrl: URL,
                            private val httpClient: AuthToken?, private val applicationId: String, private val apiVersion: Int, workerListener: NetworkWorker.WorkerListener) : NetworkWorker(
    workerListener) {
    /**
     * <p>Gives the result from this worker thread.</p>
     */
    var result: ItemGroupsResult? = null
        private set

    override val taskKind: RefreshStep
        get() = RefreshStep.FETCH_ITEM_GROUPS

    override fun run() {
        super.run()
        Logger.debug(TAG, "run start")
        try {
            checkInterrupted()
            val httpRequest = RequestCallable.RequestBuilder(itemGroupsUrl, "GET", applicationId, apiVersion)
                .setAuthToken(httpClient)
                .build()
            val httpResult = httpRequest.call()
            checkInterrupted()
            checkResponse(httpResult)
            // A body that is not an array throws ClassCastException and is reported as
            // INTERNAL_ERROR. An empty array is accepted.
            val itemGroupsJson = httpResult.body as JSONArray
            // Set before the success callback so the listener can read it.
            result = ItemGroupsResult(itemGroupsJson)
            listener.onTaskStateChanged(this, taskKind, taskKind.code,
                Thread.currentThread())
        } catch (e: InterruptedException) {
            Logger.debug(TAG, "run interrupted")
        } catch (e: Exception) {
            Logger.debug(TAG, "run ended with exception: " + e)
            // An APXException keeps its own kind, such as INVALID_TOKEN_ERROR from checkResponse;
            // any other exception becomes INTERNAL_ERROR.
            this.error = if (e is APXException) {
                APXError(e.message, e.errorKind, e)
            } else {
                APXError("ItemGroups fetch step failed.", APXErrorKind.INTERNAL_ERROR, e)
            }
            listener.onTaskStateChanged(this, taskKind, taskKind.errorCode,
                Thread.currentThread())
        } finally {
            Logger.debug(TAG, "run ended")
            // Clears the interrupt flag so a cancellation does not carry over to the thread's next
            // task.
            Thread.interrupted()
        }
    }

    class ItemGroupsResult(val itemGroupsJson: JSONArray)

    companion object {
        private val TAG = "FetchItemGroupsWorker"
    }

}
