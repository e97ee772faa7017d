/*
 * Forwards a possibly null advertisement action to the listener's onSuccess, so a missing action
 * is still reported as success.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.items.APXAdvertisementItem

class AdvertisementActionForwarder(
    private val listener: APXCompletionListener<Any?>
) : (APXAdvertisementItem.APXAdvertisementAction?) -> Unit {
    override fun invoke(action: APXAdvertisementItem.APXAdvertisementAction?) {
        listener.onSuccess(action)
    }
}
