/*
 * Prepares one download: loads the item's record of a download under way for the media category,
 * or makes a new one (Pending), saves it and hands it to the callback, which starts the task.
 * Run on the SDK's background threads (ApxExecutors.enqueue).
 */
package request

import app.repository.InternalRepositoryPool
import com.tornemex.paxsdk.model.APXItem
import entities.DownloadInfo

class DownloadRequest(
    private val itemUuid: String,
    private val mediaCategory: String,
    private val callback: RequestCallback
) : Runnable {

    override fun run() {
        val repository = InternalRepositoryPool.getInternalRepository()
        val info = repository.getMediaInfo(itemUuid, mediaCategory) ?: DownloadInfo().apply {
            itemUuid = this@DownloadRequest.itemUuid
            mediaCategory = this@DownloadRequest.mediaCategory
        }
        info.state = APXItem.APXDownloadState.Pending.value
        repository.refreshMediaInfo(info)
        callback.onInfoReady(info)
    }

    interface RequestCallback {
        fun onInfoReady(info: DownloadInfo)
    }
}
