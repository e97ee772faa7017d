/*
 * Downloads a component's file to its temp path, resuming a partial file with an HTTP Range
 * request and returning a file that already has the full size without any request. After every
 * read, the byte count is written into the component's downloadedSize and the component is passed
 * to the listener; checkCancelled runs before each read. A 401/403 becomes an INVALID_TOKEN_ERROR,
 * and any other non-2xx code becomes a NETWORK_ERROR.
 */
package app.worker

import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import adaptive.sdk.util.ConnectionFactory
import logging.Logger
import entities.Component
import java.io.File
import java.io.FileOutputStream
import java.net.URL

internal class FileDownloadWorker(
    private val component: Component,
    private val listener: ProgressListener,
    private val applicationId: String,
    private val timeout: Int
) : BaseWorker<File>() {

    override fun call(): File {

        Logger.debug("DownloadComponentWorker", "call start")

        // The caller must set tempLocalPath before this worker runs, because it is the only
        // destination the download can use.
        if (component.tempLocalPath == null) {
            throw APXException(
                "tempLocalPath should not be null at this point.",
                APXErrorKind.DATA_FORMAT_ERROR
            )
        }

        checkCancelled()

        val destinationPart = File(component.tempLocalPath!!)
        var current = destinationPart.length()
        var header: Pair<String, String>? = null
        // Example: with size 1000 and 400 bytes on disk, the header is "bytes=400-" and the file
        // is appended to. With 0 bytes, or a file larger than size, the download starts over and
        // overwrites the file.
        if (current > 0 && current < component.size) {
            header = Pair("Range", "bytes=" + current + "-")
        } else if (current == component.size) {
            // A full-size file that cannot be read is deleted, and the download then starts from
            // zero with no Range header.
            if (destinationPart.canRead() && destinationPart.exists()) {
                return destinationPart
            } else {
                destinationPart.delete()
            }
        }

        checkCancelled()

        val url = URL(component.downloadPath)
        val connection = ConnectionFactory.openConnection(url, applicationId, timeout)

        header?.let { connection.addRequestProperty(it.first, it.second) }

        val code = connection.getResponseCode()

        if (code in 200..299) {
            val `in` = connection.getInputStream()
            // The file is opened in append mode only when resuming, so the requested range follows
            // the bytes already on disk.
            val append = header != null && code == 206
            if (!append) {
                current = 0
            }
            val out = FileOutputStream(destinationPart, append)
            val data = ByteArray(16 * 1024)
            var nRead = 0
            try {
            while (nRead != -1) {
                checkCancelled()
                nRead = `in`.read(data)
                if (nRead > 0) {
                    out.write(data, 0, nRead)
                    current += nRead.toLong()
                }
                // This also runs after read returns -1, so the listener receives the final size
                // one last time.
                component.downloadedSize = current
                listener.onProgress(component)
            }
            } finally {
                try {
                    `in`.close()
                    out.close()
                    connection.disconnect()
                } catch (ignored: Exception) {
                }
            }

            Logger.debug("DownloadComponentWorker", "call end")
            return destinationPart
        } else if (connection.getResponseCode() == 401 || connection.getResponseCode() == 403) {
            throw APXException("User session expired.", APXErrorKind.INVALID_TOKEN_ERROR)
        } else {
            throw APXException(
                "Download request failed with http code " + connection.getResponseCode(),
                APXErrorKind.NETWORK_ERROR
            )
        }
    }

    interface ProgressListener {
        fun onProgress(component: Component)
    }

}
