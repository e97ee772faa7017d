/*
 * Calls the wrapped item-list callback with the same list, directly on the current thread.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

class ListForwarder(
    private val callback: (List<APXItem>) -> Unit
) : (List<APXItem>) -> Unit {
    override fun invoke(items: List<APXItem>) {
        callback.invoke(items)
    }
}
