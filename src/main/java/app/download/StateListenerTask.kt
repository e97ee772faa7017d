/*
 * What a download request does when the item is downloading already: tells the new listener that
 * its download has started.
 */
package app.download

import com.tornemex.paxsdk.APXDownloadListener
import com.tornemex.paxsdk.model.APXItem

internal class StateListenerTask(
    private val listener: APXDownloadListener,
    private val item: APXItem,
    private val mediaCategory: String,
    private val state: APXItem.APXDownloadState
) : Runnable {
    override fun run() {
        listener.onDownloadStart(item, mediaCategory)
    }
}
