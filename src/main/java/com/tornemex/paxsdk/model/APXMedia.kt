/*
 * Models one media asset of an item: its id, category, mime type, size and protection. It fetches
 * the asset's visuals through the external repository of the RepositoriesPool singleton. Each
 * fetch has a lambda form and a listener overload that forwards the result to onSuccess. The pool
 * must be configured before any fetch. A missing repository is only logged, and then the `!!`
 * dereference throws. Ordering and equality go by mediaId.
 */
package com.tornemex.paxsdk.model

import com.tornemex.paxsdk.APXCompletionListener
import logging.Logger
import app.repository.InternalRepositoryPool
import java.io.Serializable

open class APXMedia : Comparable<APXMedia>, Serializable {
    companion object {
        /**
         * Maps an open-mode string to its mime types. For example, "application/pdf" is listed
         * under DOWNLOAD and "application/json" under STREAM. Finding the mode for a mime type
         * means scanning the lists.
         */
        internal val OpenModeByMimeType = hashMapOf(
                APXMediaOpenMode.DOWNLOAD.mode to listOf("application/zip", "application/pdf", "image/jpeg", "image/png", "image/webp"),
                APXMediaOpenMode.STREAM.mode to listOf("application/json")
        )
    }

    internal val protection: String?
    val mediaId: String
    val category: String
    val mimeType: String
    val totalSize: Int
    internal val itemId: String

    constructor(mediaId: String,
                category: String,
                mimeType: String,
                totalSize: Int,
                protection: String?,
                itemId: String) {
        this.mediaId = mediaId
        this.category = category
        this.mimeType = mimeType
        this.totalSize = totalSize
        this.protection = protection
        this.itemId = itemId
    }

    override fun compareTo(other: APXMedia): Int {
        return mediaId.compareTo(other.mediaId)
    }

    /**
     * Defaults to true here. It is open so that subclasses can change the answer.
     */
    internal open val isDownloadable: Boolean get() = true

    fun visualsOfType(category: String, completionListener: APXCompletionListener<List<APXVisual>>){
        // The listener overload only ever calls onSuccess. It has no failure path of its own.
        visualsOfType(category = category){ result ->
            completionListener.onSuccess(result)
        }
    }

    fun visualsOfType(category: String, completion: (List<APXVisual>) -> Unit){
        if(InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // The caller's category is passed as the visualType filter for this mediaId.
        InternalRepositoryPool.getExternalRepository()!!.getMediaVisualsAsync(mediaId, category, completion)
    }

    fun coverVisuals(completionListener: APXCompletionListener<List<APXVisual>>){
        coverVisuals { result ->
            completionListener.onSuccess(result)
        }
    }

    fun coverVisuals(completion: (List<APXVisual>) -> Unit){
        if(InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // Same fetch as visualsOfType, but with the category fixed to the COVER value.
        InternalRepositoryPool.getExternalRepository()!!.getMediaVisualsAsync(mediaId, APXVisualCategory.COVER.value, completion)
    }

    fun visualTypes(completionListener: APXCompletionListener<List<String>>){
        visualTypes { result ->
            completionListener.onSuccess(result)
        }
    }

    fun visualTypes(completion: (List<String>) -> Unit){
        if(InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // Asks for the visual type names available for this mediaId rather than for the visuals
        // themselves.
        InternalRepositoryPool.getExternalRepository()!!.getMediaVisualIdsAsync(mediaId, completion)
    }

    fun getVisuals(completionListener: APXCompletionListener<List<APXVisual>>){
        getVisuals { result ->
            completionListener.onSuccess(result)
        }
    }

    fun getVisuals(completion: (List<APXVisual>) -> Unit){
        if(InternalRepositoryPool.getInternalRepository() == null || InternalRepositoryPool.getExternalRepository() == null) {
            Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
        }
        // Passes null as visualType, unlike visualsOfType and coverVisuals, which each pass a
        // category.
        InternalRepositoryPool.getExternalRepository()!!.getMediaVisualsAsync(mediaId, null, completion)
    }

    /**
     * Two media are equal when their mediaId strings compare as equal.
     */
    override fun equals(other: Any?): Boolean = other is APXMedia && compareTo(other) == 0
    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    /**
     * Null, empty or blank protection gives false, so "  " is treated as unprotected. Any other
     * value is protected unless it equals NONE's protection string.
     */
    fun hasProtection(): Boolean =
            if (protection.isNullOrBlank()) false
            else protection != APXMediaProtection.NONE.protection

    override fun toString(): String {
        // this::class names the runtime class, so subclasses show their own type.
        return "APXMedia data. Type: ${this::class}, category: $category, mimeType: $mimeType, totalSize: $totalSize, belongToItem: $itemId"
    }
}
