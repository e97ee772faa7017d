/*
 * What a download request does when the item is already downloaded or on its way: nothing to
 * start, only logged.
 */
package app.download

import com.tornemex.paxsdk.model.APXItem
import logging.Logger

internal class StateTask(private val state: APXItem.APXDownloadState) : Runnable {
    override fun run() {
        Logger.debug("DownloadManager", "Nothing to download in state $state")
    }
}
