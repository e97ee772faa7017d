/*
 * Runnable that passes an empty list to an item-groups callback when scheduling fails.
 */
package com.tornemex.paxsdk.internal.repository

import com.tornemex.paxsdk.model.APXItemGroup

internal class EmptyItemGroupsNotifier(private val callback: (groups: List<APXItemGroup>) -> Unit) : Runnable {
    override fun run() = callback(emptyList())
}
