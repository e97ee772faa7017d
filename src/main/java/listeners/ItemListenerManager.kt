/*
 * Keeps the host's APXItemListeners per item and media category, and tells them of read, progress
 * and download-state changes on the main thread.
 */
package listeners

import com.tornemex.paxsdk.APXItemListener
import com.tornemex.paxsdk.model.APXItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor

/**
 * Listeners are kept per pair of item uuid and media category. A listener added for one category
 * hears nothing about another category of the same item, and adding the same listener twice to one
 * pair keeps a single entry.
 */
class ItemListenerManager(private val callbackExecutor: Executor) {
    /**
     * The concurrent map and copy-on-write sets let add, remove and notify run on different
     * threads. Each forEach walks a snapshot of its set, so a listener removed during a round of
     * callbacks still gets that round.
     */
    private val listeners = ConcurrentHashMap<Pair<String, String>, CopyOnWriteArraySet<APXItemListener>>()

    fun addListener(itemUuid: String, mediaCategory: String, listener: APXItemListener) {
        // On a concurrent map, getOrPut never replaces a set that is already stored for the pair.
        // So two racing first adds end up in one set.
        listeners.getOrPut(itemUuid to mediaCategory) { CopyOnWriteArraySet() }.add(listener)
    }

    fun removeListener(itemUuid: String, mediaCategory: String, listener: APXItemListener) {
        // An unknown pair is ignored. The set stays in the map even when this empties it.
        listeners[itemUuid to mediaCategory]?.remove(listener)
    }

    fun notifyProgress(itemUuid: String, mediaCategory: String, progress: Float) {
        // When no set exists for the pair, nothing is posted. The lookup runs on the caller's
        // thread, and the callbacks run on callbackExecutor.
        val set = listeners[itemUuid to mediaCategory] ?: return
        callbackExecutor.execute { set.forEach { it.onProgressDidChange(itemUuid, mediaCategory, progress) } }
    }

    fun notifyStateChanged(itemUuid: String, mediaCategory: String, state: APXItem.APXDownloadState) {
        val set = listeners[itemUuid to mediaCategory] ?: return
        callbackExecutor.execute { set.forEach { it.onStateDidChange(itemUuid, mediaCategory, state) } }
    }

    fun updateReadState(itemUuid: String, mediaCategory: String, isRead: Boolean) {
        val set = listeners[itemUuid to mediaCategory] ?: return
        // mediaCategory picks which listeners are told, but onIsReadDidChange gets only the item
        // uuid and the flag.
        callbackExecutor.execute { set.forEach { it.onIsReadDidChange(itemUuid, isRead) } }
    }
}
