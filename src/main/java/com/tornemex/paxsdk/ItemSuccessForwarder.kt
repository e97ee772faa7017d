/*
 * Adapts a nullable item result into the listener's onSuccess, passing the item, or null,
 * unchanged.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

class ItemSuccessForwarder(
    private val listener: APXCompletionListener<Any?>
) : (APXItem?) -> Unit {
    override fun invoke(item: APXItem?) {
        listener.onSuccess(item)
    }
}
