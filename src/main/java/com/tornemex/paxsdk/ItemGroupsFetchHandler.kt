/*
 * Delivers a fetched list of item groups to the wrapped callback by posting it to the main-thread
 * executor from APXManager's context, so the callback runs there and not on the calling thread.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItemGroup

class ItemGroupsFetchHandler(
    @JvmField val function: (List<APXItemGroup>) -> Unit
) : (List<APXItemGroup>) -> Unit {

    override fun invoke(itemGroups: List<APXItemGroup>) {
        APXManager.instance.apxContext.executors().mainThread().execute {
            function(itemGroups)
        }
    }
}
