/*
 * Takes a fetched advertisement list and hands it, with the stored progress callback, to
 * APXManager.synchronizeAdvertisementItems.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.items.APXAdvertisementItem

class AdvertisementSyncHandler(
    private val callback: (Int, APXError?) -> Unit
) : (List<APXAdvertisementItem>) -> Unit {

    override fun invoke(resultList: List<APXAdvertisementItem>) {
        APXManager.synchronizeAdvertisementItems(resultList, callback)
    }
}
