/*
 * Sends the received APXError on to the listener's onError, as is.
 */
package com.tornemex.paxsdk

class ErrorForwarder3(
    private val listener: APXCallbackListener<Any?>
) : (APXError) -> Unit {
    override fun invoke(error: APXError) {
        listener.onError(error)
    }
}
