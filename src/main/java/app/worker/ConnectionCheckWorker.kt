/*
 * Checks that a URL answers a single GET with a 2xx status, without following redirects or using
 * caches; the connection is disconnected in every case, even when connecting or reading throws.
 */
package app.worker

import adaptive.sdk.util.ConnectionFactory
import java.net.URL

internal class ConnectionCheckWorker(
    private val path: String,
    private val applicationId: String,
    private val timeout: Int
) : BaseWorker<Boolean>() {

    override fun call(): Boolean {

        val url = URL(path)

        val connection = ConnectionFactory.openConnection(url, applicationId, timeout)
        connection.setRequestMethod("GET")
        connection.setInstanceFollowRedirects(false)
        connection.setUseCaches(false)
        try {
            connection.connect()
            val code = connection.getResponseCode()
            // A 3xx is not followed, so a redirect counts as failure, as do 1xx, 4xx and 5xx
            // codes.
            val success = (code >= 200 && code <= 299)
            checkCancelled()
            if (success) connection.getInputStream().close()
            return success
        } finally {
            connection.disconnect()
        }
    }

}
