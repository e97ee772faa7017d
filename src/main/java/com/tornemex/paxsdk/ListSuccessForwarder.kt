/*
 * Forwards a list of item groups straight to the listener's onSuccess on the calling thread.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItemGroup

class ListSuccessForwarder(
    private val listener: APXCompletionListener<Any?>
) : (List<APXItemGroup>) -> Unit {
    override fun invoke(it: List<APXItemGroup>) {
        listener.onSuccess(it)
    }
}
