/*
 * Wraps a media category list callback as its own function type and calls it directly on the same
 * thread, with no dispatch.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXMediaCategory

class ListResultForwarder(
    private val callback: (List<APXMediaCategory>) -> Unit
) : (List<APXMediaCategory>) -> Unit {

    override fun invoke(items: List<APXMediaCategory>) {
        callback.invoke(items)
    }

}
