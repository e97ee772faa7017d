/*
 * Downloads the catalog list, picks one catalog and extracts its items and groups links for the
 * later refresh steps. run() sends an authenticated GET, checks it with checkResponse, selects the
 * catalog and stores a CatalogResult before telling the listener the step succeeded. Any failure
 * is wrapped in an APXError and reported with the negated step code.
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

class CatalogFetchWorker
/**
 * @param catalogUuid  the environment default catalog uuid
 * @param catalogsUrl  the catalogs send point
 * @param httpClient   the auth token used for the request
 * @param defaultUuid  the default catalog or null if null, then we get the first one
 * @param applicationId  the application id
 * @param apiVersion  the api version
 * @param workerListener the listener for completion event
 */
(
    private val catalogUuid: String?,
    private val catalogsUrl: URL,
    private val httpClient: AuthToken?,
    private val defaultUuid: String?,
    private val applicationId: String,
    private val apiVersion: Int,
    workerListener: NetworkWorker.WorkerListener
) :
    NetworkWorker(workerListener) {
    /**
     * <p>Gives the result from this worker thread.</p>
     */
    var result: CatalogResult? = null
        private set

    override val taskKind: RefreshStep
        get() = RefreshStep.FETCH_CATALOG

    override fun run() {
        super.run()
        Logger.debug(TAG, "run start")
        try {
            checkInterrupted()
            val httpRequest = RequestCallable.RequestBuilder(catalogsUrl, "GET",
                applicationId, apiVersion)
                .setAuthToken(httpClient)
                .build()
            // This call blocks, and the interrupt check after it drops the response if the run was
            // cancelled in the meantime.
            val httpResult = httpRequest.call()
            checkInterrupted()
            checkResponse(httpResult)
            // A body that is not a JSONArray throws ClassCastException here, which is reported as
            // INTERNAL_ERROR, as the empty-list case is.
            val catalogsJson = httpResult.body as JSONArray
            if (catalogsJson.length() == 0) {
                throw Exception("No catalog has been found.")
            }

            // catalogUuid takes priority over defaultUuid, and an empty string skips the search.
            // Example: with catalogUuid null, defaultUuid "x" and no entry whose uuid is "x",
            // catalogJson stays null and the first catalog is used.
            val filterUuid = catalogUuid ?: (defaultUuid ?: "")
            var catalogJson: JSONObject? = null
            if (filterUuid != "") {
                for (i in 0 until catalogsJson.length()) {
                    val catalog = catalogsJson.getJSONObject(i)
                    // getString throws if an entry lacks a uuid, which fails the whole step.
                    if (catalog.getString("uuid") == filterUuid) {
                        // The catalog is the default catalog or in case default can't be determined the first catalog of the list
                        catalogJson = catalog
                        break
                    }
                }
            }
            if (catalogJson == null) {
                catalogJson = catalogsJson.getJSONObject(0)
            }

            // Both links must be present and must be valid URLs; a missing key or a malformed URL
            // fails the step.
            val catalogLinksJson = catalogJson!!.getJSONObject("links")
            val itemsLink = URL(catalogLinksJson.getString("items"))
            val itemGroupsLink = URL(catalogLinksJson.getString("groups"))
            // Assigned before the callback, so the listener can read result once it receives the
            // success code.
            result = CatalogResult(catalogJson, itemsLink, itemGroupsLink)
            listener.onTaskStateChanged(this, taskKind, taskKind.code,
                Thread.currentThread())
        } catch (e: InterruptedException) {
            // An interrupted run notifies no one and leaves both result and error null.
            Logger.debug(TAG, "run interrupted")
        } catch (e: Exception) {
            this.error = if (e is APXException) {
                APXError(e.message, e.errorKind, e)
            } else {
                APXError("Catalog fetch step failed.", APXErrorKind.INTERNAL_ERROR, e)
            }
            Logger.debug(TAG, "run ended with exception: " + e)
            listener.onTaskStateChanged(this, taskKind, taskKind.errorCode,
                Thread.currentThread())
        } finally {
            Logger.debug(TAG, "run ended")
            // Clears any pending interrupt so it does not carry over to later work on this thread.
            Thread.interrupted()
        }
    }

    /**
     * <p>This class represents the result that is generated after fetching the catalog
     * in this step.</p>
     */
    class CatalogResult(val catalogJson: JSONObject,
                        val itemsUrl: URL,
                        val itemGroupsUrl: URL)

    companion object {
        private val TAG = "FetchCatalogWorker"
    }

}
