/*
 * The SDK's read side of its local store, as the public model (APXItem, APXItemGroup, APXVisual)
 * sees it: item, group and visual look-ups, criteria queries and download states, each blocking or
 * with a callback on the main thread. ApxExtRepository implements it over PaxDatabase.
 */
package app.repository

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItem.APXDownloadState
import com.tornemex.paxsdk.model.APXItemGroup
import com.tornemex.paxsdk.model.APXVisual
import com.tornemex.paxsdk.model.items.APXAdvertisementItem

interface ApxRepository {
    /**
     * The result is nullable, so callers must handle a missing item; getItemAsync passes the same
     * nullable value to its callback.
     */
    fun getItem(itemId: String): APXItem?
    fun getItemAsync(itemId: String, callback: (item: APXItem?) -> Unit)
    /**
     * Download state is keyed by both item id and media category, so one item can be downloaded in
     * one category and not in another.
     */
    fun getDownloadState(itemId: String, mediaCategory: String): APXDownloadState
    fun getDownloadStateAsync(itemId: String, mediaCategory: String, callback: (APXDownloadState) -> Unit)
    /**
     * Progress has only this callback form; the interface has no blocking getter for it.
     */
    fun getDownloadProgressAsync(itemId: String, mediaCategory: String, callback: (Float) -> Unit)
    fun getDownloadingItems(mediaCategory: String): List<APXItem>
    fun getDownloadedItems(mediaCategory: String): List<APXItem>
    fun getDownloadingItemsAsync(mediaCategory: String, callback: (items: List<APXItem>) -> Unit)
    fun getDownloadedItemsAsync(mediaCategory: String, callback: (items: List<APXItem>) -> Unit)
    /**
     * Selects by catalog id instead of by media category, and exists only in callback form.
     */
    fun getCatalogDownloadingItemsAsync(catalogId: String, callback: (items: List<APXItem>) -> Unit)
    fun queryItemsOfType(criteriaQuery: String): List<APXItem>
    fun queryItemsAsync(criteriaQuery: String, callback: (List<APXItem>) -> Unit)
    /**
     * The callback receives APXAdvertisementItem values rather than the general APXItem.
     */
    fun queryAdvertisementsAsync(criteriaQuery: String, callback: (List<APXAdvertisementItem>) -> Unit)
    /**
     * language may be null. The result type is a non-null Kotlin List, so callers get a list,
     * possibly empty, and never null.
     */
    fun getVisuals(itemId: String, language: String?): List<APXVisual>
    fun getVisualsAsync(itemId: String, language: String?, callback: (visuals: List<APXVisual>) -> Unit)
    /**
     * Gives ids only, for callers that do not need whole visuals; getMediaVisualIdsAsync does the
     * same for a media id.
     */
    fun getItemVisualIdsAsync(itemId: String, callback: (List<String>) -> Unit)
    fun getMediaVisualsAsync(mediaId: String, language: String?, callback: (visuals: List<APXVisual>) -> Unit)
    fun getMediaVisualIdsAsync(mediaId: String, callback: (List<String>) -> Unit)
    fun hasNoRecords(itemId: String): Boolean
    fun getItemGroups(itemId: String, groupId: String?): List<APXItemGroup>
    fun getItemGroupsAsync(itemId: String, groupId: String?, callback: (groups: List<APXItemGroup>) -> Unit)
    /**
     * Declared as ArrayList rather than List, so the caller receives a mutable list. The async
     * form's callback gets a plain List.
     */
    fun getCatalogItemGroups(catalogId: String, groupId: String?): ArrayList<APXItemGroup>
    fun getCatalogItemGroupsAsync(catalogId: String, groupId: String?, callback: (groups: List<APXItemGroup>) -> Unit)
}
