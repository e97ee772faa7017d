/*
 * Looks up an advertisement's action on the thread running this task, then posts the result to the
 * main-thread executor.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.items.APXAdvertisementItem

class AdvertisementActionTask(
    private val item: APXAdvertisementItem,
    private val callback: (APXAdvertisementItem.APXAdvertisementAction?) -> Unit
) : Runnable {
    override fun run() {
        val action = APXManager.instance.adsSynchronizer.getAction(item)
        APXManager.instance.apxContext.executors().mainThread().execute {
            // The callback receives the action first, and the advertisement is marked used only
            // when the action is non-null.
            callback(action)
            action?.apply {
                APXManager.instance.adsManager.notifyAdvertisementUsed()
            }
        }
    }
}
