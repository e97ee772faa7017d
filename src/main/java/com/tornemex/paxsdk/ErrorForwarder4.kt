/*
 * Passes the received APXError to the listener's onError unchanged.
 */
package com.tornemex.paxsdk

class ErrorForwarder4(
    private val listener: APXCallbackListener<Any?>
) : (APXError) -> Unit {
    override fun invoke(it: APXError) {
        listener.onError(it)
    }
}
