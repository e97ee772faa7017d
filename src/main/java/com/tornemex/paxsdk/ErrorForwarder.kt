/*
 * Passes an APXError unchanged to the listener's onError on the calling thread.
 */
package com.tornemex.paxsdk

class ErrorForwarder(
    private val listener: APXCallbackListener<Any?>
) : (APXError) -> Unit {
    override fun invoke(error: APXError) {
        listener.onError(error)
    }
}
