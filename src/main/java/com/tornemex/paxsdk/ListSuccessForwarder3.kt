/*
 * Reports a list of items through the listener's onSuccess, passing the list reference unchanged.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

class ListSuccessForwarder3(
    private val listener: APXCompletionListener<Any?>
) : (List<APXItem>) -> Unit {
    override fun invoke(it: List<APXItem>) {
        listener.onSuccess(it)
    }
}
