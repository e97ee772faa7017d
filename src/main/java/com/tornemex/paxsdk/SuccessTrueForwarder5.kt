/*
 * Reports a no-argument completion as the listener's onSuccess with true.
 */
package com.tornemex.paxsdk

class SuccessTrueForwarder5(
    private val listener: APXCallbackListener<Any?>
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess(true)
    }
}
