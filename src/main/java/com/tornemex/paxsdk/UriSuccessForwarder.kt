/*
 * Sends a nullable Uri to the listener's onSuccess, so null is also reported as success.
 */
package com.tornemex.paxsdk

import android.net.Uri

class UriSuccessForwarder(
    private val listener: APXCompletionListener<Any?>
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        listener.onSuccess(uri)
    }
}
