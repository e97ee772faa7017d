/*
 * Resolves an advertisement's Uri on the thread running this task, then delivers it on the
 * main-thread executor.
 */
package com.tornemex.paxsdk

import android.net.Uri
import com.tornemex.paxsdk.model.items.APXAdvertisementItem

class AdvertisementUriTask(
    private val item: APXAdvertisementItem,
    private val callback: (Uri?) -> Unit
) : Runnable {
    override fun run() {
        val uri = APXManager.instance.adsSynchronizer.getUri(item)
        APXManager.instance.apxContext.executors().mainThread().execute {
            callback.invoke(uri)
            // Usage is recorded only after the callback has run, and only for a non-null Uri.
            uri?.apply {
                APXManager.instance.adsManager.notifyAdvertisementUsed()
            }
        }
    }
}
