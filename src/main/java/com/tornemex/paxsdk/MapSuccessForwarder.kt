/*
 * Passes a category-to-groups map unchanged to the listener's onSuccess, on whatever thread
 * invokes it.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItemGroup

class MapSuccessForwarder(
    private val listener: APXCompletionListener<Any?>
) : (Map<String, List<APXItemGroup>>) -> Unit {
    override fun invoke(it: Map<String, List<APXItemGroup>>) {
        listener.onSuccess(it)
    }
}
