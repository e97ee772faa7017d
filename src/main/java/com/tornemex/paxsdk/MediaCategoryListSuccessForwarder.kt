/*
 * Hands a list of media categories unchanged to the listener's onSuccess, without switching
 * threads.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXMediaCategory

class MediaCategoryListSuccessForwarder(
    private val listener: APXCompletionListener<Any?>
) : (List<APXMediaCategory>) -> Unit {
    override fun invoke(it: List<APXMediaCategory>) {
        listener.onSuccess(it)
    }
}
