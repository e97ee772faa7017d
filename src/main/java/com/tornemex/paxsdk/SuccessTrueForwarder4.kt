/*
 * Converts a bare completion into the listener's onSuccess with the value true.
 */
package com.tornemex.paxsdk

class SuccessTrueForwarder4(
    private val listener: APXCallbackListener<Any?>
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess(true)
    }
}
