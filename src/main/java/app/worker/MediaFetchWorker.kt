/*
 * Fetches the component list of one media from its componentsUrl with an authenticated GET and
 * pairs the media with the returned JSON array. A success without a body and any other failure
 * status become NETWORK_ERROR, while a 401/403 is an INVALID_TOKEN_ERROR. checkCancelled runs
 * before the request and again after the response.
 */
package app.worker

import app.network.RequestCallable
import auth.AuthToken
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import logging.Logger
import entities.Media
import org.json.JSONArray
import java.net.URL

internal class MediaFetchWorker(
    private val media: Media,
    private val repository: AuthToken?,
    private val applicationId: String,
    private val timeout: Int
) : BaseWorker<MediaFetchWorker.MediaResult>() {

    override fun call(): MediaResult {

        Logger.debug("FetchComponentsWorker", "call start")

        checkCancelled()

        val url = URL(media.componentUrl)

        val request =
            RequestCallable.RequestBuilder(url, "GET", applicationId, timeout)
                .setAuthToken(repository)
                .build()

        val response = request.call()
        checkCancelled()

        if (response.success) {
            if (response.body != null) {
                // The cast requires a body that was parsed as a JSON array; a JSON object here
                // throws ClassCastException instead of APXException.
                val components = response.body as JSONArray
                Logger.debug("FetchComponentsWorker", "call end")
                return MediaResult(Pair(media, components))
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
     * Its pair has the same shape that ComponentsUpdateWorker takes as input, so that worker can
     * consume this result directly.
     */
    internal class MediaResult(
        val mediaComponentsJSONArray: Pair<Media, JSONArray>
    )

}
