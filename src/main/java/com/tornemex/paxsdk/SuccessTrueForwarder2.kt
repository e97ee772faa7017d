/*
 * Reports a no-argument completion to the listener as onSuccess with true.
 */
package com.tornemex.paxsdk

class SuccessTrueForwarder2(
    private val listener: APXCallbackListener<Any?>
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess(true)
    }
}
