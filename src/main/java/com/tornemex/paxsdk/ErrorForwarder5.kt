/*
 * Forwards the given APXError directly to the listener's onError.
 */
package com.tornemex.paxsdk

class ErrorForwarder5(
    private val listener: APXCallbackListener<Any?>
) : (APXError) -> Unit {
    override fun invoke(error: APXError) {
        listener.onError(error)
    }
}
