/*
 * Relays the given APXError to the listener's onError without changing it.
 */
package com.tornemex.paxsdk

class ErrorForwarder2(
    private val listener: APXCallbackListener<Any?>
) : (APXError) -> Unit {
    override fun invoke(error: APXError) {
        listener.onError(error)
    }
}
