/*
 * Reports a list of advertisement items through the listener's onSuccess, unchanged and on the
 * calling thread.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.items.APXAdvertisementItem

class AdvertisementItemListSuccessForwarder(
    private val listener: APXCompletionListener<Any?>
) : (List<APXAdvertisementItem>) -> Unit {
    override fun invoke(it: List<APXAdvertisementItem>) {
        listener.onSuccess(it)
    }
}
