/*
 * Parses the component JSON fetched for one media into Component objects and replaces that media's
 * stored components with them in the internal repository. Every entry must have "url", "extension"
 * and "size", and all entries are checked before any database change. A malformed entry therefore
 * aborts the whole update with DATA_FORMAT_ERROR and leaves the stored data as it was. Old
 * components are deleted first, then the new list is saved, and the result returns the same media
 * with that list.
 */
package app.worker

import app.repository.InternalRepositoryPool
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import dto.ComponentInfo
import logging.Logger
import entities.Component
import entities.Media
import org.json.JSONArray

internal class ComponentsUpdateWorker(
    private val componentsJsonForMedia: Pair<Media, JSONArray>
) : BaseWorker<ComponentsUpdateWorker.ComponentsResult>() {

    override fun call(): ComponentsResult {

        Logger.debug("UpdateComponentsWorker", "call start")

        checkCancelled()

        val componentsArray = componentsJsonForMedia.second
        // Every parsed component receives this media's uuid, so the delete loop below always
        // queries the components of this one media.
        val mediaUUid = componentsJsonForMedia.first.id

        val components = ArrayList<Component>()
        val length: Int = componentsArray.length()
        for (i in 0 until length) {
            // getJSONObject throws JSONException when an entry is not an object, which also
            // happens before the database is touched.
            val component = componentsArray.getJSONObject(i)

            if (!component.has("url")) {
                throw APXException(
                    "Component downloadPath is missing",
                    APXErrorKind.DATA_FORMAT_ERROR
                )
            }
            val downloadPath = component.getString("url")

            if (!component.has("extension")) {
                throw APXException(
                    "Component extension is missing",
                    APXErrorKind.DATA_FORMAT_ERROR
                )
            }
            val extension = component.getString("extension")

            if (!component.has("size")) {
                throw APXException("Component size is missing", APXErrorKind.DATA_FORMAT_ERROR)
            }
            val size = component.getLong("size")
            // ComponentInfo only carries the three parsed values into the Component constructor.
            val componentInfos: ComponentInfo =
                ComponentInfo(
                    downloadPath,
                    extension,
                    size
                )
            components.add(
                Component(
                    mediaUUid,
                    componentInfos.downloadPath,
                    componentInfos.extension,
                    componentInfos.size
                )
            )
        }

        // Delete the components currently stored in database for this media
        // (they are replaced by the new list at the end).
        run {

            // Like the other pool checks in this method, this one only logs; the !! that follows
            // still throws when the internal repository is missing.
            if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null
            ) {
                Logger.error(
                    "RepositoriesPool",
                    "You need to configure the Repository Pool before use it"
                )
            }

            // All components share one media uuid, so the stored list is queried once for this
            // media, even when the JSON array is empty.
            val dbComponent =
                InternalRepositoryPool.getInternalRepository()!!.getComponentsForMedia(
                    mediaUUid
                )

            if (!dbComponent.isEmpty()) {

                if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null
                ) {
                    Logger.error(
                        "RepositoriesPool",
                        "You need to configure the Repository Pool before use it"
                    )
                }

                InternalRepositoryPool.getInternalRepository()!!.deleteComponents(
                    dbComponent
                )
            }
        }

        // Save new components in database
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null
        ) {
            Logger.error(
                "RepositoriesPool",
                "You need to configure the Repository Pool before use it"
            )
        }

        // This runs only after the old components have been passed to deleteComponents, so the new
        // list is written last.
        InternalRepositoryPool.getInternalRepository()!!.updateComponents(
            components
        )

        // A cancellation detected here comes after the database has already been changed.
        checkCancelled()
        Logger.debug("UpdateComponentsWorker", "call end")
        return ComponentsResult(Pair(componentsJsonForMedia.first, components))
    }


    /**
     * Pairs the Media instance received as input with the newly parsed list.
     */
    internal class ComponentsResult(val componentsForMedia: Pair<Media, List<Component>>)

}
