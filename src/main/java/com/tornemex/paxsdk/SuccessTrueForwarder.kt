/*
 * Turns a no-argument completion into the listener's onSuccess with the value true.
 */
package com.tornemex.paxsdk

class SuccessTrueForwarder(
    private val listener: APXCallbackListener<Any?>
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess(true)
    }
}
