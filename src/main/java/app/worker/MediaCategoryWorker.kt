/*
 * Reads from the internal repository all medias of one item and category in download mode. It then
 * looks up each media's stored components and returns them keyed by media. Only repository data is
 * used, with no network request, and checkCancelled runs once, at the start.
 */
package app.worker

import app.repository.InternalRepositoryPool
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMediaOpenMode
import logging.Logger
import entities.Component
import entities.Media

internal class MediaCategoryWorker(
    private val item: APXItem,
    private val mediaCategory: String
) : BaseWorker<MediaCategoryWorker.MediasResult>() {

    override fun call(): MediasResult {

        Logger.debug("GetMediasForCategoryWorker", "call start")

        checkCancelled()

        // This check only logs. A null internal repository still makes the !! below throw
        // NullPointerException, and a missing external repository alone does not stop the call.
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null
        ) {
            Logger.error(
                "RepositoriesPool",
                "You need to configure the Repository Pool before use it"
            )
        }

        val medias =
            InternalRepositoryPool.getInternalRepository()!!.getMedias(
                item.uuid,
                mediaCategory,
                APXMediaOpenMode.DOWNLOAD
            )

        // Map keys depend on Media's equals and hashCode; if two medias are equal, only the
        // components of the last one are kept.
        val mediasAndComponents = hashMapOf<Media, List<Component>>()
        for (media in medias) {

            // This repeats on every iteration, so the same error can be logged once per media.
            if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }

            val components =
                InternalRepositoryPool.getInternalRepository()!!.getComponentsForMedia(
                    media.id
                )
            mediasAndComponents[media] = components

        }
        Logger.debug("GetMediasForCategoryWorker", "call end")
        return MediasResult(mediasAndComponents)

    }

    internal class MediasResult(val mediasAndComponentsMap: HashMap<Media, List<Component>>)

}
