/*
 * Models one content item: its fixed metadata, its list of medias and a few cached flags such as
 * the read state and right-to-left layout. Download progress, download state and item listeners
 * are handled by APXManager, keyed by this item and a media category that defaults to MAIN. The
 * read flag, groups and visuals come from the external repository of InternalRepositoryPool,
 * through both blocking and callback methods, so the pool must be configured before any of those
 * calls. Local media filtering by category and open mode drives the choice of reader type and the
 * size calculation. OpenInfo is a chainable builder for open options, and APXDownloadState maps
 * stored integers back to enum values.
 */
package com.tornemex.paxsdk.model

import logging.Logger
import app.repository.InternalRepositoryPool
import com.tornemex.paxsdk.APXCompletionListener
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import com.tornemex.paxsdk.APXItemListener
import com.tornemex.paxsdk.APXManager
import com.tornemex.paxsdk.model.medias.APXArticleMedia
import com.tornemex.paxsdk.model.medias.APXAudioMedia
import com.tornemex.paxsdk.model.medias.APXDocumentMedia
import com.tornemex.paxsdk.model.medias.APXThumbsMedia
import com.tornemex.paxsdk.model.medias.APXTileMedia
import com.tornemex.paxsdk.model.medias.APXVideoMedia
import java.io.Serializable
import java.util.Date
import kotlin.reflect.KClass

/**
 * Identity rests on uuid: equals and compareTo look only at uuid, so two instances with the same
 * uuid but different titles or medias count as equal and sort together.
 */
open class APXItem(
    val uuid: String,
    internal val url: String,
    val title: String,
    val description: String?,
    val publishDate: Date,
    internal val hash: String,
    internal val catalogId: String?,
    internal val medias: List<APXMedia>
): Comparable<APXItem>, Serializable {

    companion object {
        private const val LOG_TAG = "APXItem"
    }

    /**
     * The item-based OpenInfo constructor copies this value into rightToLeft, so set it before
     * building OpenInfo.
     */
    var isRtl = false
        internal set
    internal var revision: Long = 0
    /**
     * Caches the read flag. Within this class it only changes inside getIsRead, and only while it
     * is false, so once it becomes true later calls never reach the repository again.
     */
    internal var isRead = false
    var catalogIndex = 0
        internal set

    /**
     * Listener overloads wrap the listener in a lambda and fall back to the MAIN category, so
     * every progress variant ends in the two-argument lambda form below.
     */
    fun getDownloadProgress(completionListener: APXCompletionListener<Float>) = getDownloadProgress(APXMediaCategory.MAIN.category) { completionListener.onSuccess(it) }

    fun getDownloadProgress(mediaCategory: String, completionListener: APXCompletionListener<Float>) = getDownloadProgress(mediaCategory) { completionListener.onSuccess(it) }

    /**
     * APXManager works out the progress; this method only passes the item and category along and
     * forwards the Float to the caller.
     */
    fun getDownloadProgress(mediaCategory: String, completion: (Float) -> Unit) = APXManager.getDownloadProgress(this, mediaCategory) { completion(it) }

    fun getDownloadProgress(completion: (Float) -> Unit) = getDownloadProgress(APXMediaCategory.MAIN.category) { completion(it) }

    fun getDownloadState(completionListener: APXCompletionListener<APXDownloadState>) = getDownloadState(APXMediaCategory.MAIN.category, completionListener)

    fun getDownloadState(mediaCategory: String, completionListener: APXCompletionListener<APXDownloadState>) = getDownloadState(mediaCategory) { completionListener.onSuccess(it) }

    fun getDownloadState(mediaCategory: String, completion: (APXDownloadState) -> Unit) = APXManager.getDownloadState(this, mediaCategory) { completion(it) }

    fun getDownloadState(completion: (APXDownloadState) -> Unit) = getDownloadState(APXMediaCategory.MAIN.category) { completion(it) }

    /**
     * Blocking counterpart of the getDownloadState callbacks; with no argument it reports the MAIN
     * category.
     */
    fun getDownloadStateSync(mediaCategory: String = APXMediaCategory.MAIN.category): APXDownloadState = APXManager.getDownloadStateSync(this, mediaCategory)

    fun getIsRead(completionListener: APXCompletionListener<Boolean>) = getIsRead { completionListener.onSuccess(it) }

    /**
     * A cached true answers at once. Otherwise the item is fetched from the external repository,
     * and the completion runs inside that callback.
     */
    fun getIsRead(completion: (Boolean) -> Unit) {
        if (!isRead) {
            // This check only logs and does not return, so with no external repository the
            // following !! throws NullPointerException. Every repository-backed method in this
            // class repeats this pattern.
            if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }
            InternalRepositoryPool.getExternalRepository()!!.getItemAsync(this.uuid) {
                (it as? APXItem)?.isRead?.also {
                    // Only a result that is an APXItem updates the cache. A null or other result
                    // leaves isRead as it is, so the completion then receives false.
                    this.isRead = it
                }
                // Called inside the fetch callback so the caller sees the fetched value rather
                // than the value from before the fetch.
                completion(isRead)
            }
        } else {
            completion(isRead)
        }
    }

    fun getIsReadSync(): Boolean {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // Reads the stored item directly and never updates the cached isRead. An unknown uuid
        // yields false.
        return InternalRepositoryPool.getExternalRepository()!!.getItem(this.uuid)?.isRead ?: false
    }

    // listener
    fun addItemListener(listener: APXItemListener) = addItemListener(APXMediaCategory.MAIN.category, listener)

    /**
     * APXManager registers the listener per item and category, so removal must use the same
     * category, which removeItemListener defaults to MAIN in the same way.
     */
    fun addItemListener(mediaCategory: String, listener: APXItemListener) = APXManager.addItemListener(this, mediaCategory, listener)

    // --------- Groups methods

    fun getItemGroupsSync(): List<APXItemGroup> {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // A null category asks the repository for the item's groups of every category.
        return InternalRepositoryPool.getExternalRepository()!!.getItemGroups(uuid, null)
    }

    fun getItemGroupsSync(category: String): List<APXItemGroup> {
        // The try also covers the !! below, so a missing repository or a failing lookup returns an
        // empty list here instead of throwing.
        return try {
            if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }
            InternalRepositoryPool.getExternalRepository()!!.getItemGroups(uuid, category)
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.localizedMessage ?: "Not message")
            emptyList<APXItemGroup>()
        }
    }

    fun getItemGroups(completionListener: APXCompletionListener<List<APXItemGroup>>) = getItemGroups { completionListener.onSuccess(it) }

    fun getItemGroups(category: String, completionListener: APXCompletionListener<List<APXItemGroup>>) = getItemGroups(category) { completionListener.onSuccess(it) }

    /**
     * Repository errors, including a missing repository, reach the completion as an empty list.
     * Errors thrown later inside fetchGroups' own callback are outside this try.
     */
    fun getItemGroups(category: String, completion: (List<APXItemGroup>) -> Unit) {
        try {
            if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }
            InternalRepositoryPool.getExternalRepository()!!.getItemGroupsAsync(this.uuid, category) { completion(it) }
        } catch (e: Exception) {
            // The caller is answered first, then the error is logged.
            completion(mutableListOf())
            Logger.error(LOG_TAG, e.localizedMessage ?: "Not message")
        }
    }

    /**
     * Unlike the category overload, this one has no try, so a missing repository or a failing
     * fetch throws to the caller.
     */
    fun getItemGroups(completion: (List<APXItemGroup>) -> Unit) {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        InternalRepositoryPool.getExternalRepository()!!.getItemGroupsAsync(this.uuid, null) { completion(it) }
    }

    /**
     * Language is modelled as the item's groups whose category is the LANGUAGE value, so the
     * result may hold zero, one or several groups.
     */
    fun getLanguageSync(): List<APXItemGroup> = getItemGroupsSync(APXItemGroupCategory.LANGUAGE.value)

    fun getLanguage(completion: (List<APXItemGroup>) -> Unit) = getItemGroups(APXItemGroupCategory.LANGUAGE.value) { completion(it) }

    // ---------- Visual sync methods

    fun getItemVisualsSync(): List<APXVisual> {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // A null category asks for the item's visuals of every category.
        return InternalRepositoryPool.getExternalRepository()!!.getVisuals(uuid, null)
    }

    // ---------- Visual async Methods

    fun getItemVisuals(completionListener: APXCompletionListener<List<APXVisual>>) = getItemVisuals { completionListener.onSuccess(it) }

    fun getItemVisuals(completion: (List<APXVisual>) -> Unit) {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // A null category again means all visuals, delivered through the repository's async
        // callback.
        InternalRepositoryPool.getExternalRepository()!!.getVisualsAsync(uuid, null) { completion(it) }
    }

    fun visualsOfType(category: String, completionListener: APXCompletionListener<List<APXVisual>>) = visualsOfType(category) { completionListener.onSuccess(it) }

    fun visualsOfType(category: String, completion: (List<APXVisual>) -> Unit) {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // The completion is handed on unchanged, so it runs on whatever thread the repository uses
        // for its callback.
        InternalRepositoryPool.getExternalRepository()!!.getVisualsAsync(uuid, category, completion)
    }

    fun visualTypes(completionListener: APXCompletionListener<List<String>>) = visualTypes { completionListener.onSuccess(it) }

    fun visualTypes(completion: (List<String>) -> Unit) {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // Returns the distinct visual categories the repository knows for this item. Each one can
        // be passed to visualsOfType.
        InternalRepositoryPool.getExternalRepository()!!.getItemVisualIdsAsync(uuid, completion)
    }

    fun coverVisuals(): List<APXVisual> {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // Blocking lookup limited to the COVER visual category.
        return InternalRepositoryPool.getExternalRepository()!!.getVisuals(uuid, APXVisualCategory.COVER.value)
    }

    fun coverVisuals(completionListener: APXCompletionListener<List<APXVisual>>) = coverVisuals { completionListener.onSuccess(it) }

    fun coverVisuals(completion: (List<APXVisual>) -> Unit) {
        if (InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        InternalRepositoryPool.getExternalRepository()!!.getVisualsAsync(uuid, APXVisualCategory.COVER.value, completion)
    }

    // ----------- Utility methods

    open fun getOpenInfoUsingReaderType(readerType: APXReaderType): OpenInfo = OpenInfo(this).setPreferredReaderType(readerType)

    fun mainMedias(): List<APXMedia> = mediasForCategory(APXMediaCategory.MAIN.category)

    /**
     * Collects the distinct media categories in first-seen order. For example, medias in main,
     * extra, main give [main, extra].
     */
    fun mediaCategories(): List<String> {

        val result = mutableListOf<String>()

        // An item with no medias returns an empty list.
        if (this.medias.isEmpty())
            return result

        for (media in this.medias) {
            if (!result.contains(media.category)) {
                result.add(media.category)
            }
        }
        return result
    }

    /**
     * Return all medias that matches the category.
     *
     * @param category media category
     * @return available medias
     */
    @JvmOverloads
    fun mediasForCategory(category: String, openMode: String = APXMediaOpenMode.ALL.mode): List<APXMedia> {
        // Filters in two stages: first an exact category match, then the open mode's MIME types.
        // ALL skips the second stage.
        val result = mutableListOf<APXMedia>()

        if (this.medias.isEmpty())
            return result

        // compareTo == 0 is an exact, case-sensitive string match, so MAIN and main count as
        // different categories here.
        val filterMedias = this.medias.filter { it.category.compareTo(category) == 0 }

        val openModeMedias = mutableListOf<APXMedia>()
        if (openMode != APXMediaOpenMode.ALL.mode) {
            // An open mode with no entry in openModeByMimeType, or with an empty MIME list, skips
            // the filter block and so returns an empty list, not every media.
            val mimeTypes = APXMedia.OpenModeByMimeType[openMode]
            mimeTypes?.takeIf { it.isNotEmpty() }?.also { filter ->
                val actionFilter: (APXMedia) -> Boolean = {
                    if (openMode == APXMediaOpenMode.DOWNLOAD.mode) {
                        // DOWNLOAD also demands isDownloadable. For example, a matching PDF that
                        // is not downloadable is dropped here but kept under other modes that list
                        // its MIME type.
                        it.isDownloadable && filter.contains(it.mimeType)
                    } else {
                        filter.contains(it.mimeType)
                    }
                }
                filterMedias.filter { actionFilter(it) }.also { filtered ->
                    openModeMedias.addAll(filtered)
                }
            }
        } else {
            openModeMedias.addAll(filterMedias)
        }
        return openModeMedias
    }

    /**
     * Only the first matching media decides, so the order of medias in the list matters.
     */
    fun readerTypeForCategory(category: String): APXReaderType {
        val medias = mediasForCategory(category)
        return if (medias.isNotEmpty()) {
            // The exact runtime class is compared, not an is-check, so a subclass of
            // APXAudioMedia, for example, falls through to EXTERNAL_READER.
            val mClass: KClass<out APXMedia> = medias.first()::class
            when {
                mClass == APXDocumentMedia::class || mClass == APXArticleMedia::class || mClass == APXThumbsMedia::class || mClass == APXTileMedia::class -> APXReaderType.PRESS_READER
                mClass == APXAudioMedia::class -> APXReaderType.AUDIO_READER
                mClass == APXVideoMedia::class -> APXReaderType.VIDEO_READER
                else -> APXReaderType.EXTERNAL_READER
            }
        } else {
            Logger.warn(LOG_TAG, "Trying to obtain the type of readers in an empty media list for category: $category")
            // With no media in the category, the external reader is returned after a warning
            // rather than an error.
            APXReaderType.EXTERNAL_READER
        }
    }

    fun readerTypeForMainMedia() = readerTypeForCategory(APXMediaCategory.MAIN.category)

    fun removeItemListener(listener: APXItemListener) = removeItemListener(APXMediaCategory.MAIN.category, listener)

    fun removeItemListener(mediaCategory: String, listener: APXItemListener) = APXManager.removeItemListener(this, mediaCategory, listener)

    /**
     * Counts only MAIN medias that pass the DOWNLOAD filter: the right MIME type and downloadable.
     */
    fun size(): Int = sizeForMediaCategory(APXMediaCategory.MAIN)

    fun sizeForMediaCategory(category: APXMediaCategory): Int = sizeForMediaCategoryAndOpenMode(category, APXMediaOpenMode.DOWNLOAD)

    /**
     * Adds up totalSize over the filtered medias. For example, two qualifying medias of 100 and
     * 250 give 350, and an empty filter result gives 0.
     */
    fun sizeForMediaCategoryAndOpenMode(category: APXMediaCategory, openMode: APXMediaOpenMode): Int {

        return mediasForCategory(category.category, openMode.mode).map {
            if (it.category.compareTo(category.category, ignoreCase = true) == 0) {
                it.totalSize
            } else {
                0
            }
        }.sum()
    }

    override fun equals(other: Any?): Boolean {
        // Any APXItem subclass instance with the same uuid is equal, whatever its concrete type.
        return other is APXItem && compareTo(other) == 0
    }

    override fun hashCode(): Int {
        // Uses uuid alone, matching equals.
        return uuid.hashCode()
    }

    override fun toString(): String {
        return "uuid: $uuid, url : $url, title: $title, description: $description,publishDate: $publishDate, hash: $hash, catalogId: $catalogId, type : ${this.javaClass}"
    }

    /**
     * Lexicographic uuid order, so sorted lists of items follow their uuid strings, not
     * publishDate or catalogIndex.
     */
    override fun compareTo(other: APXItem): Int = uuid.compareTo(other.uuid)

    // Open info

    open class OpenInfo() {
        // The no-argument constructor keeps these defaults and leaves item uninitialised. Reading
        // item before it is assigned throws UninitializedPropertyAccessException.
        private var readerType = APXReaderType.EXTERNAL_READER
        private var readerTitle: String? = null
        private var openLastPosition = false
        private var rightToLeft: Boolean? = null
        internal lateinit var item: APXItem

        // Takes the title and isRtl from the item and turns on openLastPosition, but the reader
        // type stays EXTERNAL_READER until setPreferredReaderType is called.
        constructor(item: APXItem): this() {
            this.readerTitle = item.title
            this.openLastPosition = true
            this.rightToLeft = item.isRtl
            this.item = item
        }

        // getOpenLastPosition and isOpenLastPosition read the same field.
        fun getOpenLastPosition(): Boolean = openLastPosition

        fun getReaderTitle(): String? = readerTitle

        fun getReaderType(): APXReaderType = readerType

        fun getRightToLeft(): Boolean? = rightToLeft

        fun isOpenLastPosition(): Boolean = openLastPosition

        // Setters return this so calls chain, as getOpenInfoUsingReaderType does with
        // setPreferredReaderType.
        fun setOpenLastPosition(openLastPosition: Boolean): OpenInfo {
            this.openLastPosition = openLastPosition
            return this
        }

        /**
         * Sets the reader type preferred for opening the item.
         */
        fun setPreferredReaderType(readerType: APXReaderType): OpenInfo {
            this.readerType = readerType
            return this
        }

        fun setReaderTitle(readerTitle: String): OpenInfo {
            this.readerTitle = readerTitle
            return this
        }

        // Accepts null, which leaves the direction undecided, unlike the item constructor that
        // always sets true or false.
        fun setRightToLeft(rightToLeft: Boolean?): OpenInfo {
            this.rightToLeft = rightToLeft
            return this
        }
    }

    // ------------- DownloadState
    enum class APXDownloadState(val value: Int) {
        /**
         * Each value holds a stable integer for storage, and valueOf(Int) reverses that mapping.
         */
        NotDownloaded(0),
        Pending(1),
        PreparingDownload(2),
        Downloading(3),
        Finalizing(4),
        Paused(5),
        Downloaded(6);

        companion object {
            @Throws(APXException::class)
            fun valueOf(value: Int): APXDownloadState {
                return when (value) {
                    0 -> NotDownloaded
                    1 -> Pending
                    2 -> PreparingDownload
                    3 -> Downloading
                    4 -> Finalizing
                    5 -> Paused
                    6 -> Downloaded
                    else -> throw APXException("Unknown APXDownloadState: $value", APXErrorKind.INTERNAL_ERROR)
                }
            }
        }
    }
}
