/*
 * Runnable that passes null to an item callback, reporting no item.
 */
package com.tornemex.paxsdk.internal.repository

import com.tornemex.paxsdk.model.APXItem

internal class NullItemNotifier(private val callback: (item: APXItem?) -> Unit) : Runnable {
    override fun run() = callback(null)
}
