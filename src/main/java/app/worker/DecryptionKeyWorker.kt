/*
 * Requests a clear decryption key from encryptionUrl with an authenticated, cookie-enabled GET and
 * returns the string stored under "key". Status handling matches the other fetch workers: a
 * 401/403 is an expired session, and other failures or a missing body are network errors. A body
 * that lacks "key" is a DATA_FORMAT_ERROR. checkCancelled runs before the request and after the
 * response.
 */
package app.worker

import app.network.RequestCallable
import auth.AuthToken
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import logging.Logger
import org.json.JSONObject
import java.net.URL

internal class DecryptionKeyWorker(
    private val encryptionUrl: URL,
    private val repository: AuthToken?,
    private val applicationId: String,
    private val timeout: Int
) : BaseWorker<DecryptionKeyWorker.KeyResult>() {

    override fun call(): KeyResult {

        Logger.debug("FetchDecryptionKeyWorker", "call start")

        checkCancelled()

        // Unlike MediaFetchWorker, this request also enables cookies. repository may be null and
        // is passed to setAuthToken as it is.
        val request =
            RequestCallable.RequestBuilder(encryptionUrl, "GET", applicationId, timeout)
                .setAuthToken(repository)
                .enableCookies()
                .build()

        val response = request.call()
        checkCancelled()

        if (response.success) {
            if (response.body != null) {

                // The cast requires a JSON object body; a JSON array would throw
                // ClassCastException rather than one of the APXExceptions below.
                val responseData = response.body as JSONObject
                if (responseData.has("key")) {
                    val clearKey = responseData.getString("key");
                    Logger.debug("FetchDecryptionKeyWorker", "call end")
                    return KeyResult(clearKey)
                } else {
                    throw APXException(
                        "Invalid server response. Missing \"key\" key",
                        APXErrorKind.DATA_FORMAT_ERROR
                    )
                }

            } else {
                throw APXException(
                    "request succeeded but without response body.",
                    APXErrorKind.NETWORK_ERROR
                )
            }
        } else if (response.code == 401 || response.code == 403) {
            throw APXException("User session expired.", APXErrorKind.INVALID_TOKEN_ERROR)
        } else {
            throw APXException(
                "request failed with http code " + response.code,
                APXErrorKind.NETWORK_ERROR
            )
        }

    }

    /**
     * Holds the key exactly as read from the response, with no further processing.
     */
    internal class KeyResult(
        val clearKey: String
    )

}
