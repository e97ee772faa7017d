/*
 * Runnable that passes an empty list to a downloading-items callback.
 */
package com.tornemex.paxsdk.internal.repository

import com.tornemex.paxsdk.model.APXItem

internal class EmptyDownloadingItemsNotifier(private val callback: (items: List<APXItem>) -> Unit) : Runnable {
    override fun run() = callback(emptyList())
}
