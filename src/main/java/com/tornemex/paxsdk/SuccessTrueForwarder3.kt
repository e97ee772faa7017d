/*
 * Maps a plain completion signal to the listener's onSuccess carrying true.
 */
package com.tornemex.paxsdk

class SuccessTrueForwarder3(
    private val listener: APXCallbackListener<Any?>
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess(true)
    }
}
