/*
 * Fetches items' cover images: the item's first cover visual, downloaded once into the SDK's temp
 * folder (covers/) and decoded from there; clearCache empties that folder (at logout).
 */
package com.tornemex.paxsdk.internal.managers.cover

import android.graphics.BitmapFactory
import adaptive.sdk.util.ConnectionFactory
import app.repository.InternalRepositoryPool
import com.tornemex.paxsdk.APXDownloadVisualListener
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.model.APXVisualCategory
import core.ApxContext
import logging.Logger
import java.io.File
import java.net.URL
import java.security.MessageDigest

class CoverManager(private val apxContext: ApxContext) {

    /**
     * Needs the setup parameter to be set, else the !! throws; clearCache deletes this same
     * folder.
     */
    private fun cacheFolder(): File = File(apxContext.setupParameter()!!.tempFolderPath, "covers")

    fun fetchCover(itemId: String, listener: APXDownloadVisualListener) {
        // Runs on a background executor and reports every outcome to the listener from there: a
        // failure with a null visual when there is no cover, else onDownloadVisualStart followed
        // by exactly one success or failure.
        apxContext.executors().runInBackground(Runnable {
            // A repository error is treated the same as an item with no cover visual.
            val visual = try {
                InternalRepositoryPool.getExternalRepository().getVisuals(itemId, APXVisualCategory.COVER.value).firstOrNull()
            } catch (e: Exception) {
                null
            }
            if (visual == null) {
                listener.onDownloadVisualFailed(APXError("The item $itemId has no cover.", APXErrorKind.FETCH_DATA_ERROR), null)
                return@Runnable
            }
            listener.onDownloadVisualStart(visual)
            try {
                // The file is named by the SHA-1 of the URL, so every fetch of the same URL reuses
                // one cached file.
                val file = File(cacheFolder(), sha1(visual.url))
                if (!file.exists()) {
                    val parameter = apxContext.setupParameter()!!
                    val connection = ConnectionFactory.openConnection(URL(visual.url), parameter.applicationId, parameter.requestTimeout)
                    try {
                        // A status outside 2xx, such as 404, becomes an APXErrorException, which
                        // the catch below reports with NETWORK_ERROR.
                        if (connection.responseCode !in 200..299) {
                            throw APXErrorException(APXError("Cover request failed with http code ${connection.responseCode}", APXErrorKind.NETWORK_ERROR))
                        }
                        file.parentFile?.mkdirs()
                        // The download goes to a .part file that is renamed only after a full
                        // copy, so an interrupted copy never leaves a file that the exists() check
                        // would take as cached.
                        val part = File(file.path + ".part")
                        connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                        part.renameTo(file)
                    } finally {
                        connection.disconnect()
                    }
                }
                val bitmap = BitmapFactory.decodeFile(file.path)
                // A file that will not decode is deleted so the next fetch downloads it again.
                if (bitmap == null) {
                    file.delete()
                    listener.onDownloadVisualFailed(APXError("The cover could not be decoded.", APXErrorKind.DATA_FORMAT_ERROR), visual)
                } else {
                    listener.onDownloadVisualSuccess(bitmap, visual)
                }
            } catch (e: APXErrorException) {
                listener.onDownloadVisualFailed(e.error, visual)
            } catch (e: Exception) {
                Logger.warn(TAG, "Cover fetch failed: $e")
                listener.onDownloadVisualFailed(APXError(e.localizedMessage, APXErrorKind.NETWORK_ERROR, e), visual)
            }
        })
    }

    fun clearCache() {
        cacheFolder().deleteRecursively()
    }

    /**
     * Carries an APXError through the try block so it keeps its own kind rather than reaching the
     * generic catch.
     */
    private class APXErrorException(val error: APXError) : Exception(error.cause)

    /**
     * Each digest byte becomes two lowercase hex digits, so the byte 0x0a becomes "0a".
     */
    private fun sha1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val TAG = "CoverManager"
    }
}
